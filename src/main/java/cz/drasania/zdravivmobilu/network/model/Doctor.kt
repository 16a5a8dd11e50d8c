/*
 * Holds one doctor's listing, with address, name, phone, hours and coordinates kept as nullable
 * strings, as parsed by Moshi. It turns the coordinate strings into a map LatLng on demand, and it
 * is Parcelable so lists of doctors can travel inside DoctorClusterItem.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json

data class Doctor(
    @Json(name = "adresa") val adresa : String?,
    @Json(name = "delka") val delka : String?,
    @Json(name = "doba" ) val doba  : String?,
    @Json(name = "jmeno") val jmeno : String?,
    @Json(name = "sirka") val sirka : String?,
    @Json(name = "telefon") val telefon :String?
) : Parcelable {

    /**
     * JvmName renames the getter so it does not clash with the explicit getPosition() method on
     * the JVM.
     */
    @get:JvmName("positionProp") val position: LatLng? get() = getPosition()
    /**
     * Reads sirka as latitude and delka as longitude. For example "50.08" and "14.42" give
     * LatLng(50.08, 14.42), while a null or non-numeric value throws, which is caught, so the
     * method returns null.
     */
    fun getPosition():LatLng?{
        try {
            val lat = sirka!!.toDouble()
            val lng = delka!!.toDouble()
            return LatLng(lat,lng)
        } catch (e:Exception){
        }
        return null
    }

    /**
     * The order here must match the constructor order that Creator reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(adresa)
        out.writeString(delka)
        out.writeString(doba)
        out.writeString(jmeno)
        out.writeString(sirka)
        out.writeString(telefon)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Doctor> {
        override fun createFromParcel(parcel: Parcel): Doctor {
            return Doctor(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Doctor?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Doctor> = Creator()
    }

}
