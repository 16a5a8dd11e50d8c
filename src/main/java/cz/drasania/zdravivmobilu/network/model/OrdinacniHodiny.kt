/*
 * Holds seven nullable strings, each bound by Moshi to a two-letter JSON key, and implements
 * Parcelable by hand so an instance can be written to and rebuilt from an Android Parcel.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class OrdinacniHodiny(
    @Json(name = "ct") var ct: String?,
    @Json(name = "ne") var ne: String?,
    @Json(name = "pa") var pa: String?,
    @Json(name = "po") var po: String?,
    @Json(name = "so") var so: String?,
    @Json(name = "st") var st: String?,
    @Json(name = "ut") var ut: String?
) : Parcelable {

    /**
     * Writes the fields in the fixed order ct, ne, pa, po, so, st, ut; null strings are written
     * too, so a round trip keeps them null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ct)
        parcel.writeString(ne)
        parcel.writeString(pa)
        parcel.writeString(po)
        parcel.writeString(so)
        parcel.writeString(st)
        parcel.writeString(ut)
    }

    /**
     * Returns 0 because only strings are written and there are no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrdinacniHodiny> {
        /**
         * Reads seven strings by position into the constructor, so it works only while the
         * parameter order matches the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): OrdinacniHodiny {
            return OrdinacniHodiny(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OrdinacniHodiny?> {
            return arrayOfNulls(size)
        }
    }
}
