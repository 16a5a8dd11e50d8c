/*
 * Holds one medical emergency entry read from JSON, works out map coordinates from its gps text on
 * each access, and writes its six nullable strings to a Parcel and back in one fixed order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json

/**
 * Data class pro lekarske pohotovosti
 */
data class Emergency(
    @Json(name = "adresa")
    val adresa: String?,
    @Json(name = "doba")
    val doba: String?,
	@Json(name = "gps")
	val gps: String?,
    @Json(name = "nazev")
    val nazev: String?,
    @Json(name = "poznamka")
    val poznamka: String?,
    @Json(name = "telefon")
    val telefon: String?
) : Parcelable {

	val position: LatLng? get() {
		// Spaces are removed before splitting, so gps "50.1, 14.4" gives LatLng(50.1, 14.4). A
		// null gps, a part count other than two, or a non-numeric part (caught below) gives null.
		val array = gps?.replace(" ", "")?.split(",")
		return try {
			if (array?.size == 2) {
				LatLng(array[0].toDouble(), array[1].toDouble())
			} else {
				null
			}
		} catch (e: Exception) {
			null
		}

	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(adresa)
		parcel.writeString(doba)
		parcel.writeString(gps)
		parcel.writeString(nazev)
		parcel.writeString(poznamka)
		parcel.writeString(telefon)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Emergency> {
		override fun createFromParcel(parcel: Parcel): Emergency {
			// Reads in the same order that writeToParcel writes, because Parcel values are read
			// back by position.
			return Emergency(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Emergency?> {
			return arrayOfNulls(size)
		}
	}
}
