package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

@Entity
data class Name(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    var name: String?
) : Parcelable {

    /**
     * Concatenates name and id and uppercases the result, so name "Jan" with id 5 gives "JAN5",
     * and a null id or name shows up as the text "NULL".
     */
    fun getSpinnerKey(): String {
        return (name+id).uppercase()
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Name> {
            override fun createFromParcel(parcel: Parcel): Name {
                // Reads the presence marker first, then the id only when the marker is non-zero,
                // then the name, matching the write order.
                return Name(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Name?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence marker precedes the id so that null can be restored
        val id = id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
    }
}
