/*
 * Holds an insurer event's name and URL as read from JSON. Both nullable strings pass through a
 * Parcel name first, and createFromParcel reads them in the same order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Data class obsahujici informace o akcich pojistovny
 */
data class Event(
    @Json(name = "name")
    var name: String?,
    @Json(name = "url")
    var url: String?
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeString(url)
	}

	companion object CREATOR : Parcelable.Creator<Event> {
		override fun createFromParcel(parcel: Parcel): Event {
			return Event(parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<Event?> {
			return arrayOfNulls(size)
		}
	}
}
