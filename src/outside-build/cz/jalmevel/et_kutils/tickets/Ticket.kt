/*
 * Holds one ticket as read from JSON by Moshi, with each property bound to its snake_case key, and
 * lets it pass between Android components as a Parcelable. Only id is a constructor parameter, so
 * every other property starts null and is set after construction. writeToParcel and
 * createFromParcel share one layout: id as a string, then seventeen tagged values in a fixed
 * order. TickerListBody writes and reads tickets back to back through these two methods, so a
 * change to the order on one side misreads every later ticket.
 */
package cz.jalmevel.et_kutils.tickets

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date

/**
 * Because only id is in the primary constructor, the generated equals, hashCode, copy and toString
 * use id alone, so two tickets with the same id are equal whatever their other fields hold.
 */
data class Ticket(
    @Json(name = "id")
    var id: String,
) : Parcelable {

    @Json(name = "assignee")
    var assignee: Assignee? = null

    @Json(name = "created")
    var created: Date? = null

    @Json(name = "category")
    var category: TicketCategory? = null

    @Json(name = "creator")
    var creator: TicketCreator? = null

    @Json(name = "description")
    var description: String? = null

    @Json(name = "images")
    var images: List<String>? = null

    @Json(name = "importance")
    var importance: Int? = null

    @Json(name = "last_modified")
    var lastModified: String? = null

    @Json(name = "latitude")
    var latitude: Double? = null

    @Json(name = "longitude")
    var longitude: Double? = null

    @Json(name = "mobile_user")
    var mobileUser: MobileUser? = null

    @Json(name = "public")
    var public: Boolean? = null

    @Json(name = "status")
    var status: Int? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "watched")
    var watched: Boolean? = null

    @Json(name = "watchers")
    var watchers: List<Watcher>? = null

    @Json(name = "comments")
    var comments: List<TicketComment>? = null

    /**
     * Returns the first TicketStatus constant whose status equals this status, or null when none
     * matches.
     */
    fun ticketStatus(): TicketStatus? {
        // values() returns a new array on each call, and the constants are scanned in declaration
        // order.
        for (value in TicketStatus.values()) {
            if (value.status == status) {
                return value
            }
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * id first, then every other property in declaration order; createFromParcel reads the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // writeValue puts a type tag before each value, so nulls and non-null values come back
        // through readValue without the manual presence flags that TickerListBody uses.
        listOf(assignee, created, category, creator, description, images, importance, lastModified, latitude, longitude,
            mobileUser, public, status, title, watched, watchers, comments).forEach { parcel.writeValue(it) }
    }

    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            // The !! holds for parcels written by writeToParcel, because id is a non-null String
            // there.
            return Ticket(parcel.readString()!!).apply {
                // readValue uses this loader to resolve the class of any Parcelable value it
                // meets, and the reads below must follow the list in writeToParcel one for one.
                val loader = Ticket::class.java.classLoader
                assignee = parcel.readValue(loader) as Assignee?
                created = parcel.readValue(loader) as Date?
                category = parcel.readValue(loader) as TicketCategory?
                creator = parcel.readValue(loader) as TicketCreator?
                description = parcel.readValue(loader) as String?
                images = parcel.readValue(loader) as List<String>?
                importance = parcel.readValue(loader) as Int?
                lastModified = parcel.readValue(loader) as String?
                latitude = parcel.readValue(loader) as Double?
                longitude = parcel.readValue(loader) as Double?
                mobileUser = parcel.readValue(loader) as MobileUser?
                this.public = parcel.readValue(loader) as Boolean?
                status = parcel.readValue(loader) as Int?
                title = parcel.readValue(loader) as String?
                watched = parcel.readValue(loader) as Boolean?
                watchers = parcel.readValue(loader) as List<Watcher>?
                comments = parcel.readValue(loader) as List<TicketComment>?
            }
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }
    }
}
