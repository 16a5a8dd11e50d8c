/*
 * Enum whose JSON form is the string "1" or "0", made Parcelable by writing its constant name and
 * reading it back through valueOf.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

enum class Povoleno(val str: String) : Parcelable {
    @Json(name = "1")
    POVOLENO("1"),
    @Json(name = "0")
    ZAKAZANO("0"),
    NONE("none");


    override fun describeContents()=0

    class Creator : Parcelable.Creator<Povoleno> {
        /**
         * valueOf throws for a name that is not a constant, and !! throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel)= valueOf(parcel.readString()!!)

        override fun newArray(size: Int):Array<Povoleno?> =arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) =parcel.writeString(name)

    companion object  {
        @JvmField val CREATOR: Parcelable.Creator<Povoleno> = Creator()
    }

}
