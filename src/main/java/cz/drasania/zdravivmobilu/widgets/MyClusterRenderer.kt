/*
 * Renders map cluster items as markers, choosing between two supplied icons. Items whose
 * isDifferent() is true get bimapImportant, and all others get bimap. Each marker also takes the
 * item's title.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class MyClusterRenderer(context: Context, map: GoogleMap, clusterManager: ClusterManager<MyClusterItem>, val bimap: BitmapDescriptor, val bimapImportant: BitmapDescriptor
): DefaultClusterRenderer<MyClusterItem>(context, map, clusterManager) {
    override fun onBeforeClusterItemRendered(
        clusterItem: MyClusterItem,
        markerOptions: MarkerOptions
    ) {
        markerOptions?.also {
            // The icon choice happens before the marker is created, so it follows isDifferent() at
            // render time.
            if (clusterItem.isDifferent()) {
                it.icon(bimapImportant)
            } else {
                it.icon(bimap)
            }

            it.title(clusterItem.title)
        }
    }
}
