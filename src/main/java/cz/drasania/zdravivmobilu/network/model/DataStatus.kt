/*
 * Lists the statuses decoded from JSON, each JSON name equal to its constant name. It is parcelled
 * as the constant's name and restored with valueOf.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

enum class DataStatus(val str: String) : Parcelable {
    @Json(name = "DONE")
    DONE("DONE"),
    @Json(name = "ERROR")
    ERROR("ERROR"),
    @Json(name = "FORWARDED")
    FORWARDED("FORWARDED"),
    @Json(name = "IN_PROGRESS")
    IN_PROGRESS("IN_PROGRESS"),
    @Json(name = "PARTIAL_DONE")
    PARTIAL_DONE("PARTIAL_DONE"),
    @Json(name = "NONE")
    NONE("NONE");

    companion object CREATOR : Parcelable.Creator<DataStatus> {
        override fun createFromParcel(parcel: Parcel): DataStatus {
            // valueOf throws for a name that matches no constant, and the !! throws if a null
            // string was read.
            return DataStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DataStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel carries name, not str, which is what valueOf above needs.
        parcel.writeString(this.name)
    }
}
