/*
 * Describes one ticket comment from JSON and makes it Parcelable. Fields are written in
 * declaration order and read back in that same order in createFromParcel. The nullable creator and
 * public fields each get a leading 0/1 presence flag. The date, strings and image list rely on the
 * Parcel's own null handling.
 */
package cz.jalmevel.et_kutils.tickets

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date

data class TicketComment(
    @Json(name = "creator")
    var creator: cz.jalmevel.et_kutils.tickets.Creator?,

    @Json(name = "date")
    var date: Date?,

    @Json(name = "id")
    var id: String?,

    @Json(name = "public")
    var public: Boolean?,

    @Json(name = "text")
    var text: String?,

    @Json(name = "title")
    var title: String?,

    @Json(name = "images")
    var images: List<String>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (creator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            creator!!.writeToParcel(dest, flags)
        }

        dest.writeSerializable(date)
        dest.writeString(id)

        // A nullable Boolean takes up to two ints: a present false writes 1 then 0, and null
        // writes just 0.
        if (public == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (public!!) 1 else 0)
        }

        dest.writeString(text)
        dest.writeString(title)
        dest.writeStringList(images)
    }

    companion object CREATOR : Parcelable.Creator<TicketComment> {
        override fun createFromParcel(parcel: Parcel): TicketComment {
            // Argument order matches writeToParcel, because each read consumes the next value from
            // the Parcel.
            return TicketComment(
                if (parcel.readInt() == 0) null else cz.jalmevel.et_kutils.tickets.Creator.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<TicketComment?> {
            return arrayOfNulls(size)
        }
    }
}
