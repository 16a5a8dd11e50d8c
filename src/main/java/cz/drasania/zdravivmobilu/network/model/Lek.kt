/*
 * Drug record that Moshi fills from JSON and Room stores in the drug table. The fields rc, count
 * and note are not in the JSON mapping, and isFromServer defaults to true. It is Parcelable by
 * hand, writing seven values in a fixed order that the creator reads back.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * Rows are keyed by the non-null sukl.
 */
@Entity(tableName = "drug")
data class Lek(
        @Json(name = "sukl")
        @PrimaryKey var sukl: String,
        @Json(name = "nazev")
        var nazev: String?,
        @Json(name = "datumPredepsani")
        var datumPredepsani: String?,
        var rc: String? = null,
        var count: String? = null,
        var note: String? = null,
        var isFromServer: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sukl)
        dest.writeString(nazev)
        dest.writeString(datumPredepsani)
        dest.writeString(rc)
        dest.writeString(count)
        dest.writeString(note)
        // Parcel has no boolean write here, so true goes out as 1 and false as 0; the creator maps
        // any non-zero int back to true.
        dest.writeInt(if (isFromServer) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Lek> {
        override fun createFromParcel(parcel: Parcel): Lek {
            // The !! throws only if the first string read is null, which writeToParcel never
            // produces because sukl is non-null.
            return Lek(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Lek?> {
            return arrayOfNulls(size)
        }
    }
}
