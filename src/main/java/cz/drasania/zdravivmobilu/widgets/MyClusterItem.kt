package cz.drasania.zdravivmobilu.widgets

import com.google.maps.android.clustering.ClusterItem

/**
 * A map marker of one place (doctors, pharmacies, branches, emergencies at one position).
 * isDifferent items get the highlighted marker icon.
 */
abstract class MyClusterItem : ClusterItem {
    abstract fun isDifferent(): Boolean
    override fun getZIndex(): Float? = null
}
