/*
 * Holds a registration code and its description from JSON and flattens them into a Parcel as two
 * strings.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class NewRegistrationCodes(
    @Json(name = "kod") val kod: String?,
    @Json(name = "popis") val popis: String?
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<NewRegistrationCodes> {
            // Strings are read back in the order writeToParcel wrote them, kod then popis, so
            // changing either order alone would swap the two fields.
            override fun createFromParcel(parcel: Parcel): NewRegistrationCodes {
                return NewRegistrationCodes(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<NewRegistrationCodes?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kod)
        parcel.writeString(popis)
    }
}
