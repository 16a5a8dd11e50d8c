/*
 * Moshi-mapped category of three nullable strings, made Parcelable by hand so it can be passed in
 * a Parcel; the creator rebuilds it by reading the strings back positionally.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Kategorie(
        @Json(name = "kod")
        var kod: String?,
        @Json(name = "popis")
        var popis: String?,
        @Json(name = "popisSouboru")
        var popisSouboru: String?
) : Parcelable {

    /**
     * Parcel stores no field names, so this write order must match the argument order in
     * createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(kod)
        dest.writeString(popis)
        dest.writeString(popisSouboru)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Kategorie> {
        override fun createFromParcel(parcel: Parcel): Kategorie {
            return Kategorie(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Kategorie?> {
            return arrayOfNulls(size)
        }
    }
}
