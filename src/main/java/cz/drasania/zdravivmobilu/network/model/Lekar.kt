/*
 * Moshi-mapped record of nullable strings, a nested OrdinacniHodiny and a Double naklady,
 * Parcelable by hand. Each of the two non-string values is preceded by an int flag, 0 for null and
 * 1 for present, and the creator reads that flag before deciding whether to read the value, so
 * writer and creator must keep the same order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Lekar(
        @Json(name = "mesto")
        var mesto: String?,
        @Json(name = "nazev")
        var nazev: String?,
        @Json(name = "odbornostKod")
        var odbornostKod: String?,
        @Json(name = "odbornostNazev")
        var odbornostNazev: String?,
        @Json(name = "ordinacniHodiny")
        var ordinacniHodiny: OrdinacniHodiny?,
        @Json(name = "psc")
        var psc: String?,
        @Json(name = "telefon")
        var telefon: String?,
        @Json(name = "ulice")
        var ulice: String?,
        @Json(name = "naklady")
        val naklady: Double?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mesto)
        dest.writeString(nazev)
        dest.writeString(odbornostKod)
        dest.writeString(odbornostNazev)
        if (ordinacniHodiny == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested object writes its fields inline into this same parcel, and
            // OrdinacniHodiny.CREATOR must read them back in that order.
            ordinacniHodiny?.writeToParcel(dest, flags)
        }
        dest.writeString(psc)
        dest.writeString(telefon)
        dest.writeString(ulice)
        if (naklady == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A primitive double cannot hold null, hence the flag: naklady = 250.0 writes 1 then
            // 250.0, while null writes only 0.
            dest.writeDouble(naklady)
        }
    }

    companion object CREATOR : Parcelable.Creator<Lekar> {
        override fun createFromParcel(parcel: Parcel): Lekar {
            return Lekar(
                    mesto = parcel.readString(),
                    nazev = parcel.readString(),
                    odbornostKod = parcel.readString(),
                    odbornostNazev = parcel.readString(),
                    ordinacniHodiny = if (parcel.readInt() == 0) null else OrdinacniHodiny.CREATOR.createFromParcel(parcel),
                    psc = parcel.readString(),
                    telefon = parcel.readString(),
                    ulice = parcel.readString(),
                    naklady = if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<Lekar?> {
            return arrayOfNulls(size)
        }
    }
}
