/*
 * Groups a list of doctors under one map position as a cluster item for the map widgets, and
 * supplies a fixed title, an empty snippet and the stored position. It is Parcelable by writing a
 * doctor count, then each Doctor, then the position, and Creator reads the parcel back in exactly
 * that order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.widgets.MyClusterItem

data class DoctorClusterItem (
    var arrayList: ArrayList<Doctor>,
    var pos:LatLng
    ) : MyClusterItem(), Parcelable {

    override fun getTitle(): String {
        return "Lékař, Aktivací se zobrazí informace ve spodní části obrazovky"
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

    /**
     * For two doctors the parcel holds the int 2, then twelve strings, then the LatLng. An empty
     * list writes just 0 before the position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(arrayList.size)
        arrayList.forEach {
            it.writeToParcel(out,flags)
        }
        out.writeParcelable(pos, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DoctorClusterItem> {
        override fun createFromParcel(parcel: Parcel): DoctorClusterItem {
            // The count read first tells how many Doctor records follow before the LatLng. The !!
            // throws if no position was written.
            val size = parcel.readInt()
            val list = ArrayList<Doctor>(size)
            repeat(size) {
                list.add(Doctor.CREATOR.createFromParcel(parcel))
            }
            return DoctorClusterItem(
                list,
                parcel.readParcelable(DoctorClusterItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<DoctorClusterItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoctorClusterItem> = Creator()
    }
}
