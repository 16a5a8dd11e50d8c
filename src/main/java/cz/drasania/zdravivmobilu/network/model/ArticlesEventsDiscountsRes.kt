/*
 * Models a JSON response with a nested ActionsEventsSalesData payload and an integer status, and
 * makes it Parcelable. Each nullable field is written as an int flag, 1 when present, followed by
 * its value, and createFromParcel reads the flags and values back in the same order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class ArticlesEventsDiscountsRes (
    @Json(name = "data")
    var data: ActionsEventsSalesData?,

    @Json(name = "status")
    var status: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The payload writes itself inline, so its own creator must consume exactly what this
            // call wrote.
            data?.writeToParcel(parcel, flags)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<ArticlesEventsDiscountsRes> {
        override fun createFromParcel(parcel: Parcel): ArticlesEventsDiscountsRes {
            // Example: status 7 is stored as 1 then 7 and read back as 7. A null status is stored
            // as a lone 0 and gives null without reading another int.
            return ArticlesEventsDiscountsRes(
                if (parcel.readInt() == 0) null else parcelableCreator<ActionsEventsSalesData>().createFromParcel(parcel),
                if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<ArticlesEventsDiscountsRes?> {
            return arrayOfNulls(size)
        }
    }
}
