/*
 * Groups several Cpzp records under one map position so they can be shown as one cluster item and
 * passed between components as a Parcelable. Parcel data is the record count, then each record in
 * Cpzp's own format, then the position.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.widgets.MyClusterItem

/**
 * The JvmName "pos" keeps this property's accessors from clashing with the overridden
 * getPosition() below.
 */
data class CpzpClusterItem(var arrayList: ArrayList<Cpzp> , @get:JvmName("pos") @set:JvmName("pos") var position : LatLng) : MyClusterItem(), Parcelable {
    companion object CREATOR : Parcelable.Creator<CpzpClusterItem> {
        override fun createFromParcel(parcel: Parcel): CpzpClusterItem {
            // The count is read first so exactly that many records are consumed before the
            // position.
            val size = parcel.readInt()
            val array = ArrayList<Cpzp>(size)
            for (i in 0 until size) {
                array.add(Cpzp.createFromParcel(parcel))
            }
            // The !! throws if no position was written; writeToParcel always writes one because
            // position is non-null.
            return CpzpClusterItem(array, parcel.readParcelable(CpzpClusterItem::class.java.classLoader)!!)

        }

        override fun newArray(size: Int): Array<CpzpClusterItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(arrayList.size)
        for (cpzp in arrayList) {
            cpzp.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(position, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getSnippet(): String {
        return ""
    }

    override fun isDifferent(): Boolean = false

    override fun getTitle(): String  = "Pobočka, aktivací se zobrazí informace ve spodní části obrazovky"

    override fun getPosition(): LatLng = position
}
