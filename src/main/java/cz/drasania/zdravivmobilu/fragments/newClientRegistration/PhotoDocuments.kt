/*
 * Holds a flag and five nullable image source paths, and passes them through a Parcel with
 * hand-written code. writeToParcel and createFromParcel must handle the fields in the same order,
 * because a Parcel has no field names.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcel
import android.os.Parcelable

data class PhotoDocuments(
    var opChecked: Boolean = true,
    var faceImageSrc: String? = null,
    var op1ImageSrc: String? = null,
    var op2ImageSrc: String? = null,
    var passportImageSrc: String? = null,
    var rlImageSrc: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0, because createFromParcel reads it back with readInt
        // and treats any nonzero value as true.
        parcel.writeInt(if (opChecked) 1 else 0)
        parcel.writeString(faceImageSrc)
        parcel.writeString(op1ImageSrc)
        parcel.writeString(op2ImageSrc)
        parcel.writeString(passportImageSrc)
        parcel.writeString(rlImageSrc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoDocuments> {
        override fun createFromParcel(parcel: Parcel): PhotoDocuments {
            // These reads follow the write order: the flag, then face, op1, op2, passport and rl.
            // Adding or reordering a field means changing both methods the same way.
            return PhotoDocuments(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PhotoDocuments?> {
            return arrayOfNulls(size)
        }
    }
}
