/*
 * Shows a list of branches fetched from PublicRepository, sorted by distance from the device when
 * a location is known and by mesto otherwise. loadData fetches once and hands the stored list to
 * showData. showData may first ask for location permission or start a location lookup, then
 * returns early. When a fix arrives, handleRecievedLocation sets lat and lon and calls showData
 * again to build the list with distances. The permission callbacks are forwarded to
 * EasyPermissions so that handleLocation runs again after the user grants access.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.Manifest
import android.location.Location
import android.view.Menu
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.LocationLiveData
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale

class CPZPListFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {

    override var screenName: String? = "Najdi pobo\u010dku \u010cPZP - seznam"

    override var title: String = getAppContext().getString(R.string.find_cpzp).uppercase(Locale.getDefault())

    /**
     * Used only by showNoData; showData builds its own local model instead.
     */
    val model = MyDynamicWidgetListModel()

    var cpzpList: List<Cpzp>? = null

    /**
     * Both stay null until a location fix arrives, and lat being non-null is what switches
     * showData to distance sorting.
     */
    var lat: Double? = null
    var lon: Double? = null

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)
        // If the drawable cannot be built, no map item is added.
        val imgMap = getAppContext().getETDrawable(R.drawable.ic_map, getAppContext().getETColor(R.color.white))
            ?: return

        etmenu.createMenuItem(menu, "Mapa", imgMap, {
            ConfigUtils.setShowMap(true)
            // The list is removed before the map is opened, so the map takes its place rather than
            // stacking on top of it.
            navigationController?.popLastFragment()
            navigationController?.navigateToCpzpMapFragment()
        })
    }

    /**
     * The code 1003 must match the request code passed to requestPermissions below, so that
     * EasyPermissions can call this method again once the permission is granted.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation(): Boolean {
        val perms = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Returns true only when a lookup has started; on false, the caller goes on without a
        // location.
        if (EasyPermissions.hasPermissions(requireActivity(), *perms)) {
            locationLiveData()
            return true
        } else {
            EasyPermissions.requestPermissions(
                this,
                requireContext().getString(R.string.perms_req_location_kutils),
                1003,
                *perms
            )
            return false
        }
    }

    fun locationLiveData() {
        // Only the first emission is used, and the location is the pair's second value.
        LocationLiveData(requireActivity()).observeOnce { locationPair ->
            handleRecievedLocation(locationPair.second)
        }
    }

    fun handleRecievedLocation(loc: Location?) {
        // A null fix is dropped, so lat stays unset.
        if (loc == null) return
        lat = loc.latitude
        lon = loc.longitude
        showData()
    }

    override fun loadData() {
        // Once a list has been loaded, later calls such as the retry tap do nothing; after a
        // failure the list stays null, so a retry fetches again.
        if (this.cpzpList != null) return
        super.loadData()

        PublicRepository.findCpzp().observeOnceWhenFinished(this) { resource ->
            if (resource.status == cz.jalmevel.et_kutils.network.vo.Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (resource.status == cz.jalmevel.et_kutils.network.vo.Status.SUCCESS) {
                // An empty successful result is treated as an error and shows the no-data state
                // with a dialog.
                if (!resource.data.isNullOrEmpty()) {
                    this.cpzpList = resource.data ?: return@observeOnceWhenFinished
                    showData()
                } else {
                    showNoData()
                    // The fragment may be detached by the time the result arrives, so the dialog
                    // is skipped when there is no context.
                    val context = context ?: return@observeOnceWhenFinished
                    context.showOkDialog(getString(R.string.error), getAppContext().getString(R.string.unknown_error))
                }
            } else if (resource.status == cz.jalmevel.et_kutils.network.vo.Status.ERROR_CONNECTION) {
                showNoData()
                val context = context ?: return@observeOnceWhenFinished
                context.showNoInternetDialog()
            } else if (resource.status == cz.jalmevel.et_kutils.network.vo.Status.ERROR) {
                showNoData()
                val context = context ?: return@observeOnceWhenFinished
                context.showUnknowErrorDialog()
            }
        }
    }

    fun showNoData() {
        model.clear()
        model.add(
            W.noDataWidget().apply {
                setOnClickListener {
                    // Tapping the placeholder retries the fetch.
                    loadData()
                }
            }
        )
        adapter?.updateData(model)
    }

    fun showData() {
        // With permission already granted, the list waits for the lookup, which calls this method
        // again. If permission is missing, a request is made and the list is drawn now in mesto
        // order.
        if (this.lat == null && handleLocation()) {
            showLoading()
            return
        } else {
            hideLoading()
        }
        val model = MyDynamicWidgetListModel()
        // Sorting by mesto first matters because sortedBy is stable, so branches at equal distance
        // keep alphabetical order.
        var cpzpList = this.cpzpList?.sortedBy { it.mesto }
        this.lat?.let {
            cpzpList = sortPlacesByDistance(it, this.lon ?: 0.0, cpzpList ?: emptyList())
        }
        cpzpList?.forEach {
            var distance: String? = null

            this.lat?.let { lat ->
                val results = FloatArray(1)
                Location.distanceBetween(
                    lat,
                    this.lon ?: 0.0,
                    it.position?.latitude ?: 0.0,
                    it.position?.longitude ?: 0.0,
                    results
                )
                // distanceBetween gives metres, so 12345 m becomes 12.345 and is shown as "12.3
                // km", using the default locale's decimal separator.
                val longDistance = results[0] / 1000
                distance = String.format("%.1f", longDistance) + " km"
            }

            model.add(
                W.cpzpWidget(it).apply {
                    this.distance = distance
                    setOnClickListener { _ ->
                        navigationController?.navigateToCpzpDetailFragment(it)
                    }
                }
            )
            model.add(
                W.separatorWidget()
            )
        }
        adapter?.updateData(model)
    }

    fun sortPlacesByDistance(currentLatitude: Double, currentLongitude: Double, places: List<Cpzp>): List<Cpzp> {
        return places.sortedBy {
            val results = FloatArray(1)
            Location.distanceBetween(
                currentLatitude,
                currentLongitude,
                it.position?.latitude ?: 0.0,
                it.position?.longitude ?: 0.0,
                results
            )
            results[0]
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A denial leaves lat null, so each later showData call asks again and falls back to mesto
     * order.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    companion object {
        fun newInstance(): CPZPListFragment {
            return CPZPListFragment()
        }
    }
}
