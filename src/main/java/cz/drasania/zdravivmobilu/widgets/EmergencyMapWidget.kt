/*
 * Map widget for emergencies: tapping a marker shows the info window frame and puts a
 * MapInfoFragment for the tapped item into it.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.EmergencyClusterItem

class EmergencyMapWidget(fragment: BaseFragment) : MapWidget(fragment) {

    override fun markerClicked(item: MyClusterItem) {
        // Only EmergencyClusterItem markers are expected; any other item type fails this cast.
        val emergencyItem = (item as EmergencyClusterItem)

        infoWindowFrameLayout_?.visibility = View.VISIBLE

        fragment?.childFragmentManager?.beginTransaction()?.apply {
            replace(
                R.id.infoWindowFrameLayout,
                MapInfoFragment.newInstance(null, emergencyItem.arrayList)
            )
            commit()
        }
    }
}
