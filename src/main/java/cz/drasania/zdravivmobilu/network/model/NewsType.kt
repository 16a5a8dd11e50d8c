/*
 * Enum of news categories that Moshi maps from the JSON strings soutez and novinky, and that is
 * parcelled by its constant name.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

enum class NewsType(val str: String) : Parcelable {
    @Json(name = "soutez")
    SOUTEZ("soutez"),
    @Json(name = "novinky")
    NOVINKY("novinky"),
    NONE("none");

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsType> = object : Parcelable.Creator<NewsType> {
            // valueOf throws if the string matches no constant, but a name written by
            // writeToParcel always matches one.
            override fun createFromParcel(source: Parcel): NewsType = NewsType.valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<NewsType?> = arrayOfNulls(size)
        }
    }
}
