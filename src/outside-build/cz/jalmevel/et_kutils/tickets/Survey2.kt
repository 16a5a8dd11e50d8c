/*
 * Survey2 holds one survey as decoded from JSON by Moshi, using the names in each @Json
 * annotation, and can be written into an Android Parcel and rebuilt from it. writeToParcel and
 * CREATOR.createFromParcel must stay in step: fields are read back in exactly the order they were
 * written. Each nullable number, boolean, nested object or list is preceded by an int flag, 0 for
 * null and 1 for present, followed by the value only when present. Strings and dates are written
 * directly. Nested DateRange and Question objects write and read their own data inline within the
 * same parcel.
 */
package cz.jalmevel.et_kutils.tickets

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date

data class Survey2(
    @Json(name = "id")var id:String,
    @Json(name = "created") var created:Date?,
    @Json(name = "answer_status") var answerStatus: String?,
    @Json(name = "date_range") var dateRange: DateRange?,
    @Json(name = "description") var description: String?,
    @Json(name = "is_geolocated") var isGeolocated:Boolean?,
    @Json(name = "is_login_required") var isLoginRequired:Boolean?,
    @Json(name = "last_modified")var lastModified:Date?,
    @Json(name = "latitude")var latitude:Double?,
    @Json(name = "longitude")var longitude:Double?,
    @Json(name = "questions")var questions: List<Question>?,
    @Json(name = "radius")var radius:Int?,
    @Json(name = "show_results") var showResults:Boolean?,
    @Json(name = "status")var status:Int?,
    @Json(name = "title")var title:String?,
    @Json(name = "transformed_description") var transformedDescription:String?,
    var geolocationUnlocked: Boolean = false
) : Parcelable {

    /**
     * Sorts ascending by each question's order and builds a new list on every access; it is null
     * when questions is null.
     */
    val sortedQuestion: List<Question>? get() = questions?.sortedBy { it.order }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeSerializable(created)
        out.writeString(answerStatus)

        // A null dateRange writes only a 0, so the reader sees 0, skips DateRange parsing and
        // reads description next.
        if (dateRange == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            dateRange!!.writeToParcel(out, flags)
        }
        out.writeString(description)

        if (isGeolocated == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            // A boolean takes two ints, the presence flag and then its value: true is written as
            // 1,1 and false as 1,0.
            out.writeInt( if (isGeolocated!!) 1 else 0)
        }

        if (isLoginRequired == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt( if (isLoginRequired!!) 1 else 0)
        }
        out.writeSerializable(lastModified)
        if (latitude == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(latitude!!)
        }
        if (longitude == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(longitude!!)
        }
        if (questions == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            // The count goes before the elements so the reader loops exactly that many times; an
            // empty list writes 1 then 0 and comes back as an empty list, not null.
            out.writeInt(questions!!.size)
            for (q in questions!!) {
                q .writeToParcel(out, flags)
            }
        }
        if (radius == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(radius!!)
        }
        if (showResults == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (showResults!!) 1 else 0)
        }
        if (status == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(status!!)
        }
        out.writeString(title)
        out.writeString(transformedDescription)
        // This field is not nullable, so it gets one int with no presence flag.
        out.writeInt(if (geolocationUnlocked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Survey2> {
        override fun createFromParcel(parcel: Parcel): Survey2 {
            val id = parcel.readString()
            // Gives back the Date written by writeSerializable, or null if null was written.
            val created = parcel.readSerializable() as Date?
            val answerStatus = parcel.readString()
            val dateRange = if (parcel.readInt() == 0) null else DateRange.CREATOR.createFromParcel(parcel)
            val description = parcel.readString()
            // The second int is read only when the flag is nonzero, mirroring the write order for
            // isGeolocated.
            val isGeolocated = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isLoginRequired = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val lastModified = parcel.readSerializable() as Date?
            val latitude = if (parcel.readInt() == 0) null else parcel.readDouble()
            val longitude= if (parcel.readInt() == 0) null else parcel.readDouble()
            var questions: ArrayList<Question>? = null
            // When the flag is 0, no count follows and questions stays null.
            if (parcel.readInt() != 0) {
                val size  = parcel.readInt()
                questions = ArrayList<Question>(size)
                for (i in 0 until size) {
                    // Each Question consumes its own fields from the parcel, so they must be read
                    // in the same order they were written.
                    questions!!.add(Question.CREATOR.createFromParcel(parcel))
                }

            }

            val radius= if (parcel.readInt() == 0) null else parcel.readInt()
            val showResults = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val status = if (parcel.readInt() == 0) null else parcel.readInt()
            val title = parcel.readString()
            val transformedDescription = parcel.readString()
            // A single int with no flag; any nonzero value reads as true.
            val geolocationUnlocked = parcel.readInt() != 0
            return Survey2(id, created, answerStatus,dateRange,description, isGeolocated, isLoginRequired,lastModified, latitude, longitude
                    , questions,radius, showResults,status,title,transformedDescription,geolocationUnlocked)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Survey2?> {
            return Array(size, {i -> null})
        }
    }
}
