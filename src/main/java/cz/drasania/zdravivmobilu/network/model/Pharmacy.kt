/*
 * Describes one pharmacy parsed from JSON and passed between Android components as a Parcelable,
 * turning its raw gps and pohotovost strings into a map position and a flag.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Pharmacy(
    @Json(name = "doba") val doba: Doba?,
    @Json(name = "gps") val gps: String?,
    @Json(name = "mesto") val mesto: String?,
    @Json(name = "nazev") val nazev: String?,
    @Json(name = "pohotovost") val pohotovost: String?,
    @Json(name = "psc") val psc: String?,
    @Json(name = "tel") val tel: String?,
    @Json(name = "ulice") val ulice: String?,
    @Json(name = "web") val web: String?
) : Parcelable {

    /**
     * True only for the exact text "1"; null or anything else gives false.
     */
    val isDifferent: Boolean get() {
        return pohotovost == "1"
    }

    // gps holds "lat,lng"; null when missing or not parseable
    val position: LatLng?
        get() {
            // Spaces go first, so "50.1, 14.4" splits into two numbers; a bad number throws and
            // yields null.
            val coords = gps?.replace(" ", "")?.split(",")
            try {
                if (coords?.size == 2)
                    return LatLng(coords[0].toDouble(), coords[1].toDouble())
            } catch (ignored: Exception) {}
            return null
        }
}
