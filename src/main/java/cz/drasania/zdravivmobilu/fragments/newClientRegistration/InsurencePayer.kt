/*
 * Records which payer categories apply, using four booleans plus an optional state CodeName. It
 * renders the set flags as a comma-separated label and parcels itself by hand. Booleans are
 * written as ints, 1 or 0. state gets a presence flag before its value, so createFromParcel must
 * read in the exact write order.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class InsurencePayer(
    var isObzp:Boolean=false,
    var isOsvc:Boolean=false,
    var isState:Boolean=false,
    var state: CodeName?=null,
    var isEmployer:Boolean=false
): Parcelable {
    /**
     * Example: isObzp and isEmployer set give "OBZP, Zaměstnanec". The state CodeName never
     * appears in the label.
     */
    override fun toString(): String {
        val list = mutableListOf<String>()
        if(isObzp) list.add("OBZP")
        if(isOsvc) list.add("OSVC")
        if(isState) list.add("Stát")
        if(isEmployer) list.add("Zaměstnanec")

        return list.joinToString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isObzp) 1 else 0)
        parcel.writeInt(if (isOsvc) 1 else 0)
        parcel.writeInt(if (isState) 1 else 0)
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            state?.writeToParcel(parcel, flags)
        }
        // isEmployer is written after state, so the reader must consume state's flag and value
        // before reading it.
        parcel.writeInt(if (isEmployer) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsurencePayer> {
        override fun createFromParcel(parcel: Parcel): InsurencePayer {
            return InsurencePayer(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcelableCreator<CodeName>().createFromParcel(parcel) else null,
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<InsurencePayer?> {
            return arrayOfNulls(size)
        }
    }

}
