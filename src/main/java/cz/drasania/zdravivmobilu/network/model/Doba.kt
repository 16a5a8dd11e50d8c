/*
 * Holds one nullable string per weekday-style JSON key, filled by Moshi through the @Json names,
 * and carries it between Android components as a Parcelable. writeToParcel and Creator must agree
 * on field order, because a Parcel stores only the values in sequence.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Doba (
    @Json(name = "Po") val po : String?,
    @Json(name = "Pá") val pa : String?,
    @Json(name = "St") val st : String?,
    @Json(name = "Út") val ut : String?,
    @Json(name = "Čt") val ct : String?,
    @Json(name = "So") var so : String?,
    @Json(name = "Ne") var ne : String?,
    @Json(name = "Sv") var sv : String?
) : Parcelable {

    /**
     * Writes the eight strings in constructor order, so Creator can pass them straight back as
     * positional arguments; reordering either side shifts every value into the wrong field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(po)
        out.writeString(pa)
        out.writeString(st)
        out.writeString(ut)
        out.writeString(ct)
        out.writeString(so)
        out.writeString(ne)
        out.writeString(sv)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Doba> {
        override fun createFromParcel(parcel: Parcel): Doba {
            return Doba(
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

        override fun newArray(size: Int): Array<Doba?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Doba> = Creator()
    }
}
