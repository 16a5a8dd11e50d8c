package cz.drasania.zdravivmobilu.fragments.settings

import android.os.Bundle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.MapFragment
import cz.jalmevel.et_kutils.toast

/**
 * Choosing the default map location: a tap on the map puts the marker (without one the map centre
 * is taken), the save button stores it with ConfigUtils.setDefaultLocation and goes back.
 */
class DefaultLocationFragment : MapFragment() {

    companion object {
        fun newInstance() = DefaultLocationFragment()
    }

    override var screenName: String? = "Výchozí poloha"
    override val title: String? get() = getString(R.string.default_location)

    private var marker: Marker? = null

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        binding.saveButton.setOnClickListener {
            val latLng = marker?.position ?: googleMap?.cameraPosition?.target ?: return@setOnClickListener
            ConfigUtils.setDefaultLocation(latLng)
            context?.toast(getString(R.string.default_location_saved))
            navigationController?.popLastFragment()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // The stored location is shown first, so the user sees the current choice.
        ConfigUtils.getDefaultLocation()?.let {
            placeMarker(it)
            zoomToLatLng(it)
        }
        googleMap.setOnMapClickListener { placeMarker(it) }
    }

    private fun placeMarker(latLng: LatLng) {
        marker?.remove()
        marker = googleMap?.addMarker(MarkerOptions().position(latLng))
    }
}
