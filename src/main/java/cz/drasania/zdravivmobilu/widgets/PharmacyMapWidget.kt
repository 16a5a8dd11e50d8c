/*
 * Handles marker clicks on a pharmacy map. The clicked item is cast to PharmacyClusterItem, the
 * info-window frame is made visible, and the frame's content is replaced with a MapInfoFragment
 * built from the item's arrayList. An item of any other type makes the cast throw.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.PharmacyClusterItem

class PharmacyMapWidget(fragment: BaseFragment) :
    MapWidget(fragment) {
    override fun markerClicked(item: MyClusterItem) {
        item as PharmacyClusterItem
        infoWindowFrameLayout_?.visibility = View.VISIBLE
        fragment?.childFragmentManager?.beginTransaction()?.replace(
            R.id.infoWindowFrameLayout,
            MapInfoFragment.newInstance(
                item.arrayList
            )
        )?.commit()
    }
}
