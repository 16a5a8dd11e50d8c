/*
 * Holds one article record that Moshi decodes from the JSON keys annotation, date, name and url,
 * and lets it travel through an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * handle the four strings in the same order, because a Parcel stores no field names.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Article (
    @Json(name = "annotation")
    var annotation: String?,

    @Json(name = "date")
    var date: String?,

    @Json(name = "name")
    var name: String?,

    @Json(name = "url")
    var url: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null strings survive the round trip, because writeString records null and readString returns
     * it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(annotation)
        parcel.writeString(date)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Article> {
        override fun createFromParcel(parcel: Parcel): Article {
            return Article(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Article?> {
            return arrayOfNulls(size)
        }
    }
}
