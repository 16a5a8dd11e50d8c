/*
 * Makes a map cluster item from a list of Pharmacy entries at one LatLng and lets it be parcelled.
 * writeToParcel and Creator.createFromParcel must keep the same field order: count, each Pharmacy,
 * position, then the flag.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.widgets.MyClusterItem
import kotlinx.parcelize.parcelableCreator

data class PharmacyClusterItem(var arrayList: ArrayList<Pharmacy>, var pos: LatLng,var hot: Boolean) : MyClusterItem(),
        Parcelable {
    /**
     * Only hot decides isDifferent; pos and the list play no part in it.
     */
    override fun isDifferent()=hot
    override fun getSnippet() = ""
    override fun getTitle() = "Lékárna, aktivací se zobrazí informace ve spodní části obrazovky"
    override fun getPosition() = pos
    override fun describeContents()=0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(arrayList.size)
        arrayList.forEach {
            it.writeToParcel(this,flags)
        }
        writeParcelable(pos,flags)
        // compareTo(false) gives 1 for true and 0 for false, and createFromParcel turns this back
        // with readInt()!=0.
        writeInt(hot.compareTo(false))
    }

    class Creator : Parcelable.Creator<PharmacyClusterItem> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            val size = readInt()
            val arrayList = arrayListOf<Pharmacy>()
            repeat(size){
                arrayList.add(parcelableCreator<Pharmacy>().createFromParcel(this))
            }
            // The position is read only after every Pharmacy record. The !! throws if a null
            // LatLng was written.
            PharmacyClusterItem(arrayList,readParcelable(PharmacyClusterItem::class.java.classLoader)!!,readInt()!=0)
        }

        override fun newArray(size: Int): Array<PharmacyClusterItem?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<PharmacyClusterItem> = Creator()
    }


}
