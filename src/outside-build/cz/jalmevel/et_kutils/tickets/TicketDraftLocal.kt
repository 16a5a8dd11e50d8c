/*
 * A locally stored ticket draft that can be serialized to JSON with Moshi and passed through an
 * Android Parcel. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order: marker int, id, address, then the Uri list.
 */
package cz.jalmevel.et_kutils.tickets

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import java.util.UUID

class TicketDraftLocal : TicketDraft(), Parcelable {
    @Json(name = "local_id")
    var id = UUID.randomUUID().toString()

    @Json(name = "address")
    var address: String? = null

    @Json(name = "image_local_url")
    var imagesPath: List<Uri> = mutableListOf()

    // A marker is written, followed by the id, address and image paths.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
        out.writeString(id)
        out.writeString(address)
        out.writeTypedList(imagesPath)
    }

    class Creator : Parcelable.Creator<TicketDraftLocal> {
        override fun createFromParcel(parcel: Parcel): TicketDraftLocal {
            // Discards the marker int written by writeToParcel, so the reads that follow line up
            // with id, address and the image list.
            parcel.readInt()
            // The parcelled id, address and image paths are restored onto a new instance.
            val draft = TicketDraftLocal()
            // If the parcel holds a null id, the random id from the constructor is kept.
            draft.id = parcel.readString() ?: draft.id
            draft.address = parcel.readString()
            draft.imagesPath = parcel.createTypedArrayList(Uri.CREATOR) ?: mutableListOf()
            return draft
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
