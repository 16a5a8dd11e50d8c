/*
 * Shows the pharmacies returned by PublicRepository as a widget list, ordered by name or, once a
 * device location is known, by distance from it. loadData fetches the list once and stores it in
 * pharmacyList before calling showData. If lat is still null, showData first goes through
 * handleLocation, which either asks for the fine location permission or starts a one-shot location
 * request. That request stores lat and lon and calls showData again. A menu item leaves this
 * screen for the map view.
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
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class PharmacyListFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {
    override var title: String? = getAppContext().getString(R.string.find_pharmacy).uppercase()
    override var screenName: String = "Najdi lékárnu - seznam"

    /**
     * Stays null until the first fetch that returns a non-empty list. Once set, loadData skips the
     * network call.
     */
    var pharmacyList: List<Pharmacy>? = null
    /**
     * Set together with lon only when a location arrives. While lat is null, showData keeps trying
     * to obtain a location.
     */
    var lat: Double? = null
    var lon: Double? = null

    companion object {
        fun newInstance(): PharmacyListFragment {
            return PharmacyListFragment()
        }
    }

    /**
     * Returns true only when the permission is already held and a location request has started.
     * Otherwise it asks for the permission and returns false. The annotation makes EasyPermissions
     * run this method again once request 1003 is granted.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation(): Boolean {
        val perm = Manifest.permission.ACCESS_FINE_LOCATION

        if (EasyPermissions.hasPermissions(requireActivity(), perm)) {
            locationLiveData()
            return true
        } else {
            EasyPermissions.requestPermissions(
                this,
                requireContext().getString(R.string.perms_req_location_kutils),
                1003,
                perm
            )
        }

        return false
    }

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)
        getETDrawable(
            getAppContext(),
            R.drawable.ic_map,
            getETColor(getAppContext(), R.color.white)
        )?.let {
            // Sets ConfigUtils.showMap, then pops this fragment before opening the map, so the map
            // replaces the list rather than stacking on top of it.
            etmenu.createMenuItem(menu, "Mapa", it, {
                ConfigUtils.showMap = true
                navigationController?.popLastFragment()
                navigationController?.navigateToPharmacyMapFragment()
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions dispatches the result to the callbacks below and to the method annotated
        // with request code 1003.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    fun locationLiveData() {
        // Only the first emitted value is used, and its second component is the Location.
        LocationLiveData(requireActivity()).observeOnce {
            handleRecievedLocation(it.second)
        }
    }

    fun handleRecievedLocation(loc: Location?) {
        // A null location leaves lat and lon unset and triggers no redraw.
        loc?.let {
            lat = it.latitude
            lon = it.longitude
            showData()
        }
    }

    override fun loadData() {
        super.loadData()
        if(pharmacyList == null) {
            PublicRepository.findPharmacy().observeOnceWhenFinished(this) { resource ->
                if(resource.status == Status.LOADING) showLoading() else hideLoading()
                if (resource.status == Status.SUCCESS) {
                    // A successful response with null or empty data is treated as an error: the
                    // retry widget is shown along with an error dialog.
                    if (!resource.data.isNullOrEmpty()) {
                        resource.data?.let {
                            pharmacyList = it
                            showData()
                        }
                    } else {
                        showNoData()
                        context?.showOkDialog(getString(R.string.error), getAppContext().getString(R.string.unknown_error))
                    }
                } else if (resource.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.showNoInternetDialog()
                } else if (resource.status == Status.ERROR) {
                    showNoData()
                    context?.showUnknowErrorDialog()
                }
            }
        }
    }

    fun showNoData() {
        val model = MyDynamicWidgetListModel()
        val widget = W.noDataWidget()
        // Tapping the no-data widget retries the fetch. Because this path never sets pharmacyList,
        // the fetch really runs again.
        widget.setOnClickListener {
            loadData()
        }
        model.add(widget)
        adapter?.updateData(model)
    }

    fun showData() {
        // Wait for the location when the permission is already granted
        if (lat == null && handleLocation()) {
            showLoading()
            return
        }
        hideLoading()

        val model = MyDynamicWidgetListModel()
        // sortedBy is stable, so after the distance sort, pharmacies at equal distance keep their
        // alphabetical order.
        var list = pharmacyList?.sortedBy { p -> p.nazev }
        lat?.let {
            list = sortPlacesByDistance(it, lon ?: 0.toDouble(), list ?: listOf())
        }

        list?.forEach { p ->
            var distace: String? = null
            lat?.let {
                val r = floatArrayOf(0.0f)
                // A pharmacy without a position is measured from coordinates 0,0.
                Location.distanceBetween(
                    it,
                    lon ?: 0.0,
                    p.position?.latitude ?: 0.0,
                    p.position?.longitude ?: 0.0,
                    r
                )
                // distanceBetween writes metres into r[0]. For example, 2345 m becomes "2.3 km",
                // formatted with the default locale's decimal separator.
                distace = "${String.format("%.1f", (r[0] / 1000))} km"
            }

            val widget = W.pharmacyWidget(p)
            widget.distace = distace
            widget.setOnClickListener {
                navigationController?.navigateToPharmacyDetailFragment(p)
            }
            model.add(widget)
            // A separator follows every entry, including the last one.
            model.add(W.separatorWidget())
        }
        adapter?.updateData(model)
    }

    fun sortPlacesByDistance(
        currentLatitude: Double,
        currentLongitude: Double,
        pharmacyList: List<Pharmacy>): List<Pharmacy> {
        // Returns a new list of the pharmacies sorted by their distance from the current location
        return pharmacyList.sortedBy { pharmacy ->
            val r = floatArrayOf(0.0f)
            // The distance is computed inside the sort selector, so it is recalculated for each
            // comparison rather than cached per pharmacy.
            Location.distanceBetween(
                currentLatitude,
                currentLongitude,
                pharmacy.position?.latitude ?: 0.0,
                pharmacy.position?.longitude ?: 0.0,
                r
            )
            r[0]
        }
    }
}
