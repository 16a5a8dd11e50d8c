/*
 * Abstract base fragment that shows a Google map in a MapView, with an optional places panel next
 * to it. It inflates the view binding, forwards the fragment's lifecycle calls to the MapView and
 * asks for the GoogleMap asynchronously. When the map arrives in onMapReady, it turns on the
 * my-location layer if fine location permission is held. Otherwise it asks for that permission
 * through EasyPermissions, and a grant runs enampleMyLocation again. The zoom helpers do nothing
 * until the map is ready.
 */
package cz.drasania.zdravivmobilu.fragments

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.databinding.FragmentMapBinding

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

abstract class MapFragment : BaseFragment(), OnMapReadyCallback, EasyPermissions.PermissionCallbacks {

  private var _binding: FragmentMapBinding? = null
  /**
   * Subclasses override this to show the places frame; prepare copies it onto placesFrameLayout,
   * and the default GONE hides the frame.
   */
  open var placesFragmentVisible: Int = View.GONE
  // This property is only valid between onCreateView and onDestroyView.
  protected val binding get() = _binding!!

  /**
   * Stays null until onMapReady, so zoom and location calls made before then are silently skipped.
   */
  protected var googleMap: GoogleMap? = null
  var rootView: View? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    _binding = FragmentMapBinding.inflate(inflater, container, false)
    rootView = binding.root

    return binding.root

  }

  override fun prepare(savedInstanceState: Bundle?) {
    super.prepare(savedInstanceState)

    // The MapView needs onCreate with the saved state before getMapAsync, which later hands the
    // map to onMapReady.
    binding.mapView.onCreate(savedInstanceState)
    binding.mapView.getMapAsync(this)

    binding.placesFrameLayout.visibility = placesFragmentVisible
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // EasyPermissions sends the result on to onPermissionsGranted or onPermissionsDenied, and to
    // the method annotated with the matching request code.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    // Enables the location layer once access is granted; running it a second time only sets the
    // same flags again.
    enampleMyLocation()
  }

  /**
   * On denial the map stays without the my-location layer.
   */
  override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
  }

  override fun onResume() {
    super.onResume()
    binding.mapView.onResume()
  }

  override fun onPause() {
    binding.mapView.onPause()
    super.onPause()
  }

  /**
   * onDestroy runs after onDestroyView has destroyed the MapView and set _binding to null, so
   * _binding is normally null here; the catch logs any NullPointerException so super.onDestroy
   * still runs.
   */
  override fun onDestroy() {
    try {
      _binding?.mapView?.onDestroy()
    } catch (npe: NullPointerException) {
      Log.e("MapFragment", "Error while attempting MapView.onDestroy(), ignoring exception", npe)
    }
    super.onDestroy()
  }

  /**
   * With null location or no map yet this is a no-op; otherwise the camera animates to the point
   * at the given zoom, 12 by default.
   */
  fun zoomToLocation(location: Location?, zoom: Float = 12f) {

    location?.let {
      val lng = LatLng(it.latitude, it.longitude)
      googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, zoom))
    }
  }

  fun zoomToLatLng(latLng: LatLng?, zoom: Float = 12f) {

    latLng?.let {
      googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(it, zoom))
    }
  }

  override fun onLowMemory() {
    super.onLowMemory()
    _binding?.mapView?.onLowMemory()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    _binding?.mapView?.onSaveInstanceState(outState)
  }

  /**
   * Request code 112 ties this annotation to the requestPermissions call below, so a grant for
   * code 112 runs this method again.
   */
  @AfterPermissionGranted(112)
  fun enampleMyLocation() {

    val perm = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    if (EasyPermissions.hasPermissions(getAppContext(this), *perm)) {

      // These flags are set only in the granted branch, because the location layer needs the
      // permission.
      googleMap?.isMyLocationEnabled = true
      googleMap?.uiSettings?.isMyLocationButtonEnabled = true
    } else {

      EasyPermissions.requestPermissions(this, "Pro plnou funkčknost aplikace prosím povolte práva pro získávání Vaší lokace.", 112, *perm)
    }
  }

  override fun onMapReady(googleMap: GoogleMap) {
    this.googleMap = googleMap
    googleMap?.uiSettings?.isMapToolbarEnabled = false
    enampleMyLocation()
  }

  override fun onDestroyView() {
    // The MapView is destroyed here while the binding still exists, which is why onDestroy usually
    // finds _binding null.
    _binding?.mapView?.onDestroy()
    super.onDestroyView()
    // After this, the binding getter throws, so subclasses must not use binding outside the view's
    // lifetime.
    _binding = null
  }
}
