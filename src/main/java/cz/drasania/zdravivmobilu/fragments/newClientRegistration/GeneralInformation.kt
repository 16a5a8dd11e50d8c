/*
 * Bundles three optional CodeName values and an optional integer, and writes them to an Android
 * Parcel by hand. Each nullable field is written as an int flag, 0 for absent or 1 for present.
 * The value follows only when the field is present. createFromParcel then reads the flags and
 * values back in the same field order.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data    class GeneralInformation (
    var question: CodeName?= null,
    var currentInsuranceCompany: CodeName?= null,
    var branch: CodeName?=null,
    var osvcAmount: Int?=null
    ): Parcelable {

    /**
     * Field order here must match the constructor argument order in createFromParcel, or values
     * land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (question == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            question?.writeToParcel(parcel, flags)
        }
        if (currentInsuranceCompany == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentInsuranceCompany?.writeToParcel(parcel, flags)
        }

        if (branch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            branch?.writeToParcel(parcel, flags)
        }

        // Example: osvcAmount = 500 writes 1 and then 500, while null writes only 0, so the reader
        // does not take a second int.
        if (osvcAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            osvcAmount?.let { parcel.writeInt(it) }
        }


    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeneralInformation> {
        override fun createFromParcel(parcel: Parcel): GeneralInformation {
            // Each nullable value is preceded by a presence flag
            return GeneralInformation(
                if (parcel.readInt() != 0) parcelableCreator<CodeName>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcelableCreator<CodeName>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcelableCreator<CodeName>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<GeneralInformation?> {
            return arrayOfNulls(size)
        }
    }
}
