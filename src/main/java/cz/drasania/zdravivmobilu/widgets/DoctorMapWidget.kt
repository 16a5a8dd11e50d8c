/*
 * Handles marker clicks on the doctor map by showing the info window container and putting in it a
 * MapInfoFragment built from the clicked cluster's arrayList.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.DoctorClusterItem

class DoctorMapWidget(fragment: BaseFragment) : MapWidget(fragment) {

    override fun markerClicked(item: MyClusterItem) {
        // The cast throws ClassCastException for any item that is not a DoctorClusterItem.
        val doctorClusterItem = item as DoctorClusterItem
        infoWindowFrameLayout_?.visibility = View.VISIBLE
        fragment?.childFragmentManager?.beginTransaction()?.replace(R.id.infoWindowFrameLayout, MapInfoFragment.newInstance(null, null, null, doctorClusterItem.arrayList))?.commit()
    }
}
