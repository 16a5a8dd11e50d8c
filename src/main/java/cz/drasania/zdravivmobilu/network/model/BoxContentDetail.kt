/*
 * Holds one box content item as Moshi maps it from JSON by the @Json names, and lets Android pass
 * it between components as a Parcelable. writeToParcel and the Parcel constructor form a pair:
 * they must handle the same nineteen fields in the same order, or every later field is read from
 * the wrong bytes. Strings go through writeString and the Date goes through Serializable, while
 * each nullable Int and the DataStatus use the flag scheme noted at the constructor.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date

data class BoxContentDetail(@Json(name = "dataCreatedAt") var dataCreatedAt: Date?,
                              @Json(name = "dataDescription") var dataDescription: String?,
                              @Json(name = "dataDescriptionMerged") var dataDescriptionMerged: String?,
                              @Json(name = "dataFilename") var dataFilename: String?,
                              @Json(name = "dataNote") var dataNote: String?,
                              @Json(name = "dataOpravneniPzsId") var dataOpravneniPzsId: String?,
                              @Json(name = "dataProgressStatus") var dataProgressStatus: Int?,
                              @Json(name = "dataStatus") var dataStatus: DataStatus?,
                              @Json(name = "eklientId") var eklientId: Int?,
                              @Json(name = "ezasahId") var ezasahId: Int?,
                              @Json(name = "id") var id: String?,
                              @Json(name = "markedAsDeleteAt") var markedAsDeleteAt: String?,
                              @Json(name = "markedAsReadAt") var markedAsReadAt: String?,
                              @Json(name = "protocolStoredAs") var protocolStoredAs: String?,
                              @Json(name = "referenceEntity") var referenceEntity: String?,
                              @Json(name = "referenceId") var referenceId: String?,
                              @Json(name = "referenceLabel") var referenceLabel: String?,
                              @Json(name = "schrankaPolId") var schrankaPolId: Int?,
                              @Json(name = "storedAs") var storedAs: String?) : Parcelable {

    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else DataStatus.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        ) {
    }

    // Mirrors the constructor step for step. For example, a null dataProgressStatus writes just 0,
    // while a value of 5 writes 1 then 5, so the reader takes one int, sees 1, and only then reads
    // the 5.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeSerializable accepts null, so dataCreatedAt needs no flag; the constructor casts
        // the readSerializable result back to Date?.
        parcel.writeSerializable(dataCreatedAt)
        // writeString stores null itself and readString returns it, so strings skip the flag.
        parcel.writeString(dataDescription)
        parcel.writeString(dataDescriptionMerged)
        parcel.writeString(dataFilename)
        parcel.writeString(dataNote)
        parcel.writeString(dataOpravneniPzsId)
        if (dataProgressStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Kotlin will not smart-cast a mutable var property after a null check, hence the !!
            // on the value just tested.
            parcel.writeInt(dataProgressStatus!!)
        }
        if (dataStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // DataStatus writes its own fields here, and the constructor passes the same parcel to
            // DataStatus.CREATOR at this position, so both sides must agree on its layout.
            dataStatus!!.writeToParcel(parcel, flags)
        }
        if (eklientId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(eklientId!!)
        }
        if (ezasahId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ezasahId!!)
        }
        parcel.writeString(id)
        parcel.writeString(markedAsDeleteAt)
        parcel.writeString(markedAsReadAt)
        parcel.writeString(protocolStoredAs)
        parcel.writeString(referenceEntity)
        parcel.writeString(referenceId)
        parcel.writeString(referenceLabel)
        if (schrankaPolId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(schrankaPolId!!)
        }
        // storedAs is the last value read, so any new field must be added to both ends in matching
        // places.
        parcel.writeString(storedAs)
    }

    override fun describeContents(): Int {
        return 0
    }

    // A companion object named CREATOR gives the class the static CREATOR field that Android looks
    // up to rebuild instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<BoxContentDetail> {
        override fun createFromParcel(parcel: Parcel): BoxContentDetail {
            return BoxContentDetail(parcel)
        }

        /**
         * Array slots start as null until the caller fills them.
         */
        override fun newArray(size: Int): Array<BoxContentDetail?> {
            return arrayOfNulls(size)
        }
    }
}
