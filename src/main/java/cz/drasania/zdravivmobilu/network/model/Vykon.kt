/*
 * Holds one service record that Moshi maps from JSON, with every field a nullable string, and
 * makes it Parcelable so Android can pass it between components. writeToParcel writes the ten
 * fields in constructor order, and Creator.createFromParcel reads them back in that same order.
 * The two lists must stay matched: a parcel stores no field names, so swapping two entries would
 * silently put values into the wrong properties.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Vykon(
        @Json(name = "datum") var datum: String?,
        @Json(name = "idzdroj") var idzdroj: String?,
        @Json(name = "typ") var typ: String?,
        @Json(name = "icz") var icz: String?,
        @Json(name = "k_typvykon") var kTypvykon: String?,
        @Json(name = "k_vykon") var kVykon: String?,
        @Json(name = "kc_pece") var kcPece: String?,
        @Json(name = "nazev") var nazev: String?,
        @Json(name = "pocet") var pocet: String?,
        @Json(name = "popis") var popis: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so absent fields come back as null after the round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(this@Vykon.datum)
            writeString(this@Vykon.idzdroj)
            writeString(this@Vykon.typ)
            writeString(this@Vykon.icz)
            writeString(this@Vykon.kTypvykon)
            writeString(this@Vykon.kVykon)
            writeString(this@Vykon.kcPece)
            writeString(this@Vykon.nazev)
            writeString(this@Vykon.pocet)
            writeString(this@Vykon.popis)
        }
    }

    class Creator : Parcelable.Creator<Vykon> {
        override fun createFromParcel(parcel: Parcel): Vykon {
            return Vykon(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Vykon?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vykon> = Creator()
    }
}
