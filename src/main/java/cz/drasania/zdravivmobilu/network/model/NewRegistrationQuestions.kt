/*
 * Holds a pair of nullable strings that Moshi reads from the JSON keys hodnota and otazka, and
 * makes them Parcelable so they can travel between Android components.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class NewRegistrationQuestions(
        @Json(name = "hodnota") val hodnota: String?,
        @Json(name = "otazka") val otazka: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes hodnota before otazka, and createFromParcel reads them back in that same order, so
     * the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(hodnota)
        writeString(otazka)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewRegistrationQuestions> = object : Parcelable.Creator<NewRegistrationQuestions> {
            override fun createFromParcel(source: Parcel): NewRegistrationQuestions =
                    NewRegistrationQuestions(source.readString(), source.readString())
            override fun newArray(size: Int): Array<NewRegistrationQuestions?> = arrayOfNulls(size)
        }
    }
}
