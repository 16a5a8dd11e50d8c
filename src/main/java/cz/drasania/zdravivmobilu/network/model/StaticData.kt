/*
 * Describes one static resource, stored as a Room row keyed by its StaticDataType and parsed from
 * JSON, together with a local needUpdate flag. It parcels its fields in the fixed order type, url,
 * lastModified, needUpdate, and the Parcel constructor reads them back in that same order.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date

@Entity
data class StaticData(
    @PrimaryKey @Json(name = "type") var type: StaticDataType = StaticDataType.NONE,
    @Json(name = "url") var url: String?,
    @Json(name = "lastModified") var lastModified: Date,
    var needUpdate: Boolean = false
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. Any mismatch would misread every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        StaticDataType.createFromParcel(parcel),
        parcel.readString(),
        parcel.readSerializable() as Date,
        parcel.readInt() != 0
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type.writeToParcel(parcel, flags)
        parcel.writeString(url)
        parcel.writeSerializable(lastModified)
        // The Boolean is stored as an int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        parcel.writeInt(if (needUpdate) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<StaticData> {
        override fun createFromParcel(parcel: Parcel): StaticData {
            return StaticData(parcel)
        }

        override fun newArray(size: Int): Array<StaticData?> {
            return arrayOfNulls(size)
        }
    }
}
