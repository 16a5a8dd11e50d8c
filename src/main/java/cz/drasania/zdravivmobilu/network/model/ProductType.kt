/*
 * Lists two product kinds that Moshi reads by their @Json names and that pass through a Parcel as
 * their constant name.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

enum class ProductType(val str: String) : Parcelable {
    @Json(name = "POJISTNE") POJISTNE("POJISTNE"),
    @Json(name = "PENALE") PENALE("PENALE");

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    companion object CREATOR : Parcelable.Creator<ProductType> {
        // Throws if the parcel holds null or a name that matches no constant.
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ProductType>(size)
    }
}
