/*
 * Room entity for a medical report that is also a Parcelable, with helpers that derive a file
 * name, a string property map and a sha1() hash from its fields. Creator rebuilds an instance by
 * reading fields in exactly the order writeToParcel writes them.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable
import cz.jalmevel.et_kutils.sha1
import java.util.Date

/**
 * Trieda medicinskej spravy
 */
@Entity
data class MedicalReport(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    var nameId: Int?,
    var name: String?,
    var imageBlob: ByteArray?,
    var pdfBlob: ByteArray?,
    var isPdf: Boolean = false,
    var imageUrl: String?,
    var note: String?,
    var loginName: String?,
    var createdate: Date = Date()
) : Parcelable {

    /**
     * Joins name and creation time in epoch millis: a name of "scan" at 1000 ms gives "scan_1000",
     * and a null name gives "null_1000".
     */
    fun fileNameForDrive(): String {
        return "${name}_${createdate.time}"
    }

    fun propertiesForDrive(): Map<String, String> {
        return mapOf(
            "name" to (this.name ?: ""),
            "note" to (this.note ?: ""),
            "createdate" to "${this.createdate.time}"
        )
    }

    /**
     * Leaves out id, both blobs and isPdf, so reports that differ only in those fields get the
     * same hash. Null fields become empty segments between the pipes.
     */
    val hash: String get() {
        return "${this.nameId ?: ""}|${this.name ?: ""}|${this.note ?: ""}|${this.loginName ?: ""}|${this.createdate.time}|${this.imageUrl ?: ""}".sha1()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0/1 flag comes before each nullable int so Creator can tell null from a stored value.
        // Every read in Creator must match these writes in order.
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        if (nameId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(nameId!!)
        }
        parcel.writeString(name)
        parcel.writeByteArray(imageBlob)
        parcel.writeByteArray(pdfBlob)
        parcel.writeInt(if (isPdf) 1 else 0)
        parcel.writeString(imageUrl)
        parcel.writeString(note)
        parcel.writeString(loginName)
        parcel.writeSerializable(createdate)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MedicalReport> {
        override fun createFromParcel(parcel: Parcel): MedicalReport {
            return MedicalReport(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.createByteArray(),
                parcel.createByteArray(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<MedicalReport?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicalReport> = Creator()
    }
}
