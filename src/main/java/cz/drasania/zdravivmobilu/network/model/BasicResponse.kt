/*
 * Wraps the optional client object found under the JSON key klient and makes it Parcelable: one
 * flag int says whether a client follows, and the BaseKlient data comes right after it.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BasicResponse(
    @Json(name = "klient") val klient: BaseKlient?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else BaseKlient.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val klient = this.klient
        if (klient == null) {
            parcel.writeInt(0)
            // Stopping after the 0 keeps the parcel in step with the constructor, which reads
            // nothing more when it sees 0.
            return
        }
        parcel.writeInt(1)
        klient.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasicResponse> {
        override fun createFromParcel(parcel: Parcel): BasicResponse {
            return BasicResponse(parcel)
        }

        override fun newArray(size: Int): Array<BasicResponse?> {
            return arrayOfNulls(size)
        }
    }
}
