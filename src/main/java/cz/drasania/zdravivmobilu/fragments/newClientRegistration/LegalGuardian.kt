/*
 * Carries one legal guardian's six nullable text values, each paired with a flag saying whether it
 * is required, and makes the set Parcelable so it can pass between Android components. Fields are
 * matched by position only, so createFromParcel must read in exactly the order writeToParcel
 * writes.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcel
import android.os.Parcelable

/**
 * Only email and phone default to required; the other four flags default to false.
 */
data class LegalGuardian(
    var isNameRequired: Boolean = false,
    var name: String? = null,
    var isSurameRequired: Boolean = false,
    var surname: String? = null,
    var isRcRequired: Boolean = false,
    var rc: String? = null,
    var isTitulRequired: Boolean = false,
    var titul: String? = null,
    var isEmailRequired: Boolean = true,
    var email: String? = null,
    var isPhoneRequired: Boolean = true,
    var phoneNumber: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean is stored as an int, 1 for true and 0 for false, followed by its possibly
        // null string.
        parcel.writeInt(if (isNameRequired) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(if (isSurameRequired) 1 else 0)
        parcel.writeString(surname)
        parcel.writeInt(if (isRcRequired) 1 else 0)
        parcel.writeString(rc)
        parcel.writeInt(if (isTitulRequired) 1 else 0)
        parcel.writeString(titul)
        parcel.writeInt(if (isEmailRequired) 1 else 0)
        parcel.writeString(email)
        parcel.writeInt(if (isPhoneRequired) 1 else 0)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LegalGuardian> {
        override fun createFromParcel(parcel: Parcel): LegalGuardian {
            // Any nonzero int reads back as true, and the arguments follow the constructor's
            // parameter order.
            return LegalGuardian(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Slots start null, hence the nullable element type.
         */
        override fun newArray(size: Int): Array<LegalGuardian?> {
            return arrayOfNulls(size)
        }
    }

}
