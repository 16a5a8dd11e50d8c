/*
 * Fetches the list of medical emergency services once, asks for fine location through
 * EasyPermissions, and renders each entry as a widget sorted by distance with a km label. loadData
 * stores the result in emergencyList and calls showData. If lat is still null, showData calls
 * handleLocation, which either starts a one-shot location read or shows the permission request. A
 * received location fills lat and lon and calls showData again, which now sorts by distance. When
 * the permission is granted, EasyPermissions re-runs the annotated handleLocation.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.Manifest
import android.location.Location
import android.view.Menu
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.LocationLiveData
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale

class EmergencyListFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {

    override var screenName = "Lekařská pohotovost - seznam"

    override var title = getAppContext().getString(R.string.medical_emergency).uppercase(Locale.getDefault())

    /**
     * A null lat means no location is known yet, and showData then tries to obtain one before
     * sorting by distance.
     */
    var lat: Double? = null
    var lon: Double? = null

    /**
     * Stays null until a non-empty fetch succeeds, and loadData skips the network call once it is
     * set.
     */
    var emergencyList: List<Emergency>? = null

    /**
     * EasyPermissions calls this method again when request code 1003 is granted, so the location
     * read starts without a separate callback.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation(): Boolean {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // Returns true when a location read has started and false when a permission request was
        // shown, and showData branches on this result.
        return if (EasyPermissions.hasPermissions(requireActivity(), *permissions)) {
            locationLiveData()
            true
        } else {
            EasyPermissions.requestPermissions(
                this,
                requireContext().getString(R.string.perms_req_location_kutils),
                1003,
                *listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ).toTypedArray()
            )
            false
        }
    }

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)
        getETDrawable(
            getAppContext(),
            R.drawable.ic_map,
            getETColor(getAppContext(), R.color.white)
        )?.let {
            etmenu.createMenuItem(
                menu,
                "Mapa",
                it,
                {
                    // Sets ConfigUtils.showMap, then pops this list and pushes the map fragment,
                    // so the map replaces the list instead of stacking on top of it.
                    ConfigUtils.showMap = true
                    navigationController?.popLastFragment()
                    navigationController?.navigateToEmergencyMapFragment()
                }
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can dispatch the grant to the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    fun locationLiveData() {
        LocationLiveData(
            requireActivity()
        ).observeOnce {
            // Only the first emission is handled, and its second component is the Location.
            handleRecievedLocation(it.second)
        }
    }

    open fun handleRecievedLocation(it: Location?) {
        // A null location leaves lat unset and triggers no redraw.
        it?.let {
            lat = it.latitude
            lon = it.longitude
            // With lat now set, this second showData call skips the permission branch and sorts by
            // distance.
            showData()
        }
    }

    override fun loadData() {
        super.loadData()
        if (emergencyList == null) {
            // Each loading or finished state arrives here, and the LOADING state only toggles the
            // spinner.
            PublicRepository.findEmergency().observeOnceWhenFinished(this) {
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                if (it.status == Status.SUCCESS) {
                    // An empty success is treated like an error: the retry widget and an error
                    // dialog are shown, and emergencyList stays null.
                    if (it.data.isNullOrEmpty()) {
                        showNoData()
                        context?.let {
                            it.showOkDialog(getString(R.string.error), getAppContext().getString(R.string.unknown_error))
                        }
                        return@observeOnceWhenFinished
                    }
                    it.data?.let {
                        emergencyList = it
                        showData()
                        return@observeOnceWhenFinished
                    }
                } else if (it.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.let {
                        showNoInternetDialog(it)
                    }
                    return@observeOnceWhenFinished
                } else if (it.status == Status.ERROR) {
                    showNoData()
                    context?.let {
                        showUnknowErrorDialog(it)
                    }
                }
            }
        }
    }

    /**
     * Tapping the no-data widget calls loadData, which refetches because emergencyList is still
     * null.
     */
    fun showNoData() {
        val model = MyDynamicWidgetListModel()
        val nodata = W.noDataWidget().apply {
            setOnClickListener {
                loadData()
            }
        }
        model.add(
            nodata
        )
        adapter?.updateData(model)
    }

    fun showData() {
        if (lat == null) {
            // If the permission is missing, handleLocation returns false and the code falls
            // through to render the list sorted by name with no distances.
            if (handleLocation()) {
                showLoading()
                return
            }
        }
        hideLoading()
        val model = MyDynamicWidgetListModel()
        // Sorted by name, then by distance once the location is known
        val sortedPlaces = emergencyList?.sortedBy { it.nazev }
        val locatedPlaces = if (lat != null) {
            // sortedBy is stable, so entries at equal distance keep their name order.
            sortPlacesByDistance(lat ?: 0.0, lon ?: 0.0, sortedPlaces ?: emptyList())
        } else {
            sortedPlaces
        }
        locatedPlaces?.forEach {
            val distanceCalculated = lat?.let { lat ->
                val distance = FloatArray(1).apply {
                    Location.distanceBetween(
                        lat,
                        lon ?: 0.0,
                        it.position?.latitude ?: 0.0,
                        it.position?.longitude ?: 0.0,
                        this
                    )
                }
                // Converts metres to km with one decimal, for example 2345.6 m gives "2.3 km"; the
                // decimal separator follows the default locale.
                String.format("%.1f", (distance[0] / 1000)) + " km"
            }
            model.apply {
                add(
                    W.emergencyWidget(
                        it
                    ).apply {
                        setDistace(distanceCalculated)
                        setOnClickListener { _ ->
                            navigationController?.navigateToEmergencyDetailFragment(it)
                        }
                    }
                )
                // Adds a separator after every entry, including the last one.
                add(W.separatorWidget())
            }
        }
        adapter?.updateData(model)
    }

    fun sortPlacesByDistance(
        currentLatitude: Double,
        currentLongitude: Double,
        places: List<Emergency>
    ): List<Emergency> {
        // Places are ordered by straight-line metres from the current point, and a missing
        // position is treated as 0.0, 0.0.
        return places.sortedBy {
            val result = FloatArray(1)
            Location.distanceBetween(
                currentLatitude,
                currentLongitude,
                it.position?.latitude ?: 0.0,
                it.position?.longitude ?: 0.0,
                result
            )
            result[0]
        }
    }

    companion object {

        fun newInstance() = EmergencyListFragment()
    }
}
