/*
 * Groups several Emergency entries under one map position as a cluster item, with a fixed Czech
 * title, an empty snippet and isDifferent always false. In parcel form it writes the list size,
 * then each entry as Emergency writes it, then the position, and createFromParcel reads them back
 * in that order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.widgets.MyClusterItem

data class EmergencyClusterItem(
	var arrayList: ArrayList<Emergency>,
	var pos: LatLng
) : MyClusterItem(), Parcelable {

	override fun getTitle(): String {
		return "Lékařská pohotovost, aktivací se zobrazí informace ve spodní části obrazovky"
	}

	override fun getSnippet(): String {
		return ""
	}

	override fun getPosition(): LatLng {
		return pos
	}

	override fun isDifferent(): Boolean {
		return false
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The count goes first so the reader knows how many entries follow. For example, a 3 is
		// followed by three Emergency records.
		parcel.writeInt(arrayList.size)
		arrayList.forEach {
			it.writeToParcel(parcel, flags)
		}
		parcel.writeParcelable(pos, flags)

	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<EmergencyClusterItem> {
		override fun createFromParcel(parcel: Parcel): EmergencyClusterItem {
			val size = parcel.readInt()
			val list = ArrayList<Emergency>(size)
			for (i in 0 until size) {
				list.add(Emergency.CREATOR.createFromParcel(parcel))
			}
			// pos is a non-null field, so the value written here is never null, and the read
			// asserts that.
			val pos = parcel.readParcelable<LatLng>(EmergencyClusterItem::class.java.classLoader)!!
			return EmergencyClusterItem(list, pos)
		}

		override fun newArray(size: Int): Array<EmergencyClusterItem?> {
			return arrayOfNulls(size)
		}
	}
}
