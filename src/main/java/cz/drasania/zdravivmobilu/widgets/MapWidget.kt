/*
 * Hosts a Google map inside a list row and keeps its markers in a cluster manager. bind starts the
 * row's MapView, destroying any earlier one, and asks for the map asynchronously. onMapReady then
 * builds the cluster manager, wires the clicks and adds whatever list was set before the map
 * existed. addMarkers stores the list before it checks for the manager, so a call made too early
 * is replayed from onMapReady. onSaveInstanceState keeps savedState, which goes to the next
 * MapView's onCreate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetMapBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import pub.devrel.easypermissions.EasyPermissions

/**
 * A Google map with clustered markers and an info panel (infoWindowFrameLayout) that a subclass
 * fills in markerClicked. The owning fragment forwards its lifecycle (onCreate ... onDestroy).
 */
abstract class MapWidget(var fragment: BaseFragment?) : MyNoIdDynamicWidget<DynamicViewHolder>(), OnMapReadyCallback {

    override val viewLayoutId: Int = R.layout.widget_map

    /**
     * Pending or current markers, read by onMapReady. addMarkers overwrites it too.
     */
    @set:JvmName("listValue") var list: List<MyClusterItem>? = null
    fun setList(value: List<MyClusterItem>?) { list = value }

    var infoWindowFrameLayout_: FrameLayout? = null
    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<MyClusterItem>? = null
    private var savedState: Bundle? = null

    abstract fun markerClicked(item: MyClusterItem)

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetMapBinding.bind(holder.itemView)
        infoWindowFrameLayout_ = binding.infoWindowFrameLayout
        // A rebind of the same view keeps the running map. Only a different view makes the old
        // MapView get paused and destroyed, and the new one created, resumed and asked for its
        // map.
        if (mapView !== binding.mapView) {
            mapView?.apply { onPause(); onDestroy() }
            binding.infoWindowFrameLayout.visibility = View.GONE
            mapView = binding.mapView
            binding.mapView.onCreate(savedState)
            binding.mapView.onResume()
            binding.mapView.getMapAsync(this)
        }
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // Without a fragment context, no cluster manager is made. googleMap is still set, but
        // addMarkers then returns right after remembering the list.
        val context = fragment?.context ?: return
        clusterManager = ClusterManager<MyClusterItem>(context, map).also { manager ->
            manager.renderer = MyClusterRenderer(context, map, manager,
                BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE),
                BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            // Returning true marks the click as handled, so the map's default marker-click
            // handling is skipped and only markerClicked reacts.
            manager.setOnClusterItemClickListener { markerClicked(it); true }
            // The manager gets camera-idle events so it can recluster after zooms, and marker
            // clicks so it can route them to the item listener above.
            map.setOnCameraIdleListener(manager)
            map.setOnMarkerClickListener(manager)
        }
        // A tap on the map itself hides the info panel of the last marker.
        map.setOnMapClickListener { infoWindowFrameLayout_?.visibility = View.GONE }
        enampleMyLocation()
        list?.let { addMarkers(it) }
    }

    /**
     * Replaces all markers; a non-empty list moves the camera so every marker is in view.
     */
    fun addMarkers(items: List<MyClusterItem>) {
        list = items
        // Before onMapReady there is no manager, so the items are only kept in list.
        val manager = clusterManager ?: return
        manager.clearItems()
        manager.addItems(items)
        manager.cluster()
        if (items.isNotEmpty()) {
            val bounds = LatLngBounds.builder().apply { items.forEach { include(it.position) } }.build()
            // 100 is the padding in pixels kept between the outermost markers and the map edge.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        }
    }

    /**
     * Shows the user's position once the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    fun enampleMyLocation() {
        val context = fragment?.context ?: return
        // Without the fine-location permission, the location layer stays off. The method can be
        // called again once the permission is granted.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            googleMap?.isMyLocationEnabled = true
        }
    }

    fun onCreate() {}
    fun onResume() { mapView?.onResume() }
    fun onPause() { mapView?.onPause() }
    fun onLowMemory() { mapView?.onLowMemory() }
    fun onDestroy() { mapView?.onDestroy() }
    fun onSaveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
        // Kept so that a MapView bound later is created with this state.
        savedState = outState
    }
}
