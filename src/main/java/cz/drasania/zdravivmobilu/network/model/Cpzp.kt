/*
 * Holds one record decoded from JSON by Moshi, with each JSON key bound to a property by its @Json
 * name, and passes it between Android components as a Parcelable. Parcel writing and reading
 * follow one fixed field order, with a flag int marking whether the nested Doba is present. The
 * map position is not stored but derived on demand from the gps string.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import java.util.Date

data class Cpzp (
    @Json(name = "deti")
    val deti: String?,
    @Json(name = "do")
    val doX: Date?,
    @Json(name = "doba")
    val doba: Doba?,
    @Json(name = "gps")
    val gps: String?, // two comma-separated coordinates, parsed by getPosition()
    @Json(name = "invalide")
    val invalide: String?,
    @Json(name = "karta")
    val karta: String?,
    @Json(name = "mesto")
    val mesto: String?,
    @Json(name = "od")
    val od: Date?,
    @Json(name = "poznamka")
    val poznamka: String?,
    @Json(name = "psc")
    val psc: String?,
    @Json(name = "tel")
    val tel: String?,
    @Json(name = "tisk")
    val tisk: String?,
    @Json(name = "ulice")
    val ulice: String?,
    @Json(name = "wifi")
    val wifi: String?,
    @Json(name = "rezervace")
    val rezervace: String?
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<Cpzp> {
        override fun createFromParcel(parcel: Parcel): Cpzp {
            // Arguments are read in the exact order writeToParcel writes them, so adding or moving
            // a field means changing both places at the same position.
            return Cpzp(
                parcel.readString(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Doba.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Cpzp?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Dates go through writeSerializable; doba is written as a 0/1 flag followed, when present, by
     * Doba's own fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deti)
        parcel.writeSerializable(doX)
        if (doba == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            doba.writeToParcel(parcel, flags)
        }
        parcel.writeString(gps)
        parcel.writeString(invalide)
        parcel.writeString(karta)
        parcel.writeString(mesto)
        parcel.writeSerializable(od)
        parcel.writeString(poznamka)
        parcel.writeString(psc)
        parcel.writeString(tel)
        parcel.writeString(tisk)
        parcel.writeString(ulice)
        parcel.writeString(wifi)
        parcel.writeString(rezervace)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The JvmName is needed because this property's default getter would get the same JVM
     * signature as getPosition() below.
     */
    @get:JvmName("positionProp") val position: LatLng? get() = getPosition()
    fun getPosition() : LatLng? {
        // Spaces are removed before splitting, so "50.1, 14.4" becomes ["50.1", "14.4"] and yields
        // LatLng(50.1, 14.4); a null gps gives a null list.
        val list = this.gps?.replace(" ", "")?.split(",")
        return try {
            // Any count other than two parts, such as "50.1" or "1,2,3", gives null rather than a
            // partial position.
            if (list != null && list.size == 2) {
                LatLng(list[0].toDouble(), list[1].toDouble())
            } else {
                null
            }
        } catch (exception: Exception) {
            null
        }
    }
}
