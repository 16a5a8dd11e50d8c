package cz.jalmevel.et_kutils.tickets

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import java.util.UUID

/**
 * Every new instance gets a fresh random UUID as its id.
 */
class TicketDraftLocal : TicketDraft(), Parcelable {
    /**
     * TicketPrefs finds and replaces stored drafts by this id. Because it is written as local_id,
     * the id survives a JSON round trip.
     */
    @Json(name = "local_id")
    var id = UUID.randomUUID().toString()

    @Json(name = "address")
    var address: String? = null

    @Json(name = "image_local_url")
    var imagesPath: List<Uri> = mutableListOf()

    // Only a marker is written; the properties are not parcelled.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<TicketDraftLocal> {
        override fun createFromParcel(parcel: Parcel): TicketDraftLocal {
            parcel.readInt()
            // A fresh instance is returned, so a parcelled draft comes back with a new id and
            // empty fields.
            return TicketDraftLocal()
        }

        override fun newArray(size: Int): Array<TicketDraftLocal?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketDraftLocal> = Creator()
    }
}
