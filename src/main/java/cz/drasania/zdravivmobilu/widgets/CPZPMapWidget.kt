/*
 * On a marker click, shows the inherited info window frame and puts a MapInfoFragment for the
 * clicked item's list into it, replacing any earlier one.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.CpzpClusterItem

class CPZPMapWidget(fragment: BaseFragment) : MapWidget(fragment)
{
    override fun markerClicked(item: MyClusterItem) {
        // Any item that is not a CpzpClusterItem throws here.
        val clusterItem = item as CpzpClusterItem
        infoWindowFrameLayout_?.visibility = View.VISIBLE

        infoWindowFrameLayout_?.layoutParams.apply {
        }

        this.fragment?.childFragmentManager?.beginTransaction()
            ?.replace(R.id.infoWindowFrameLayout, MapInfoFragment.newInstance(
                cpzp = clusterItem.arrayList)
            )?.commit()
    }
}
