/*
 * Carries an employer's name, address and ico as nullable strings, and flattens them into an
 * Android Parcel and back.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcel
import android.os.Parcelable

data class Employer(
    var name: String?=null,
    var address:String?=null,
    var ico:String?=null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(ico)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Employer> {
        /**
         * Reads the strings in exactly the order writeToParcel wrote them, so reordering either
         * side would silently swap fields.
         */
        override fun createFromParcel(parcel: Parcel): Employer {
            return Employer(
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Employer?> {
            return arrayOfNulls(size)
        }
    }

}
