/*
 * Discount model that Moshi decodes and that also implements Parcelable by hand, so it can be
 * written to and rebuilt from a Parcel. writeToParcel and Creator.createFromParcel must handle the
 * six strings in the same order, because a Parcel is read back by position.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * Model holding discount data
 */
data class Discount(

    @Json(name="condition")
    var condition: String?,

    @Json(name="imageUrl")
    var imageUrl: String?,

    @Json(name="partner")
    var partner: String?,

    @Json(name="subtitle")
    var subtitle: String?,

    @Json(name="title")
    var title: String?,

    @Json(name="url")
    var url: String?

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order (condition, imageUrl, partner, subtitle, title, url) must match the
        // order of the constructor arguments in createFromParcel.
        parcel.writeString(condition)
        parcel.writeString(imageUrl)
        parcel.writeString(partner)
        parcel.writeString(subtitle)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Discount> {
        override fun createFromParcel(parcel: Parcel): Discount {
            return Discount(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Discount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Discount> = Creator()
    }

}
