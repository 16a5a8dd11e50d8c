/*
 * Holds the heslo, login, status and text strings decoded by Moshi and passes them through a
 * Parcel. writeToParcel writes the four strings in declaration order and createFromParcel reads
 * them back in that order, so the two must change together.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BaseKlient(
        @Json(name = "heslo")
        var heslo: String?,
        @Json(name = "login")
        var login: String?,
        @Json(name = "status")
        var status: String?,
        @Json(name = "text")
        var text: String?
) : Parcelable {

    /**
     * Null values are kept, since writeString and readString both accept null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(heslo)
        dest.writeString(login)
        dest.writeString(status)
        dest.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseKlient> {
        override fun createFromParcel(parcel: Parcel): BaseKlient {
            return BaseKlient(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BaseKlient?> {
            return arrayOfNulls(size)
        }
    }
}
