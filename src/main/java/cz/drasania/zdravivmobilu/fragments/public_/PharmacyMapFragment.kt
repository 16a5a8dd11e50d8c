/*
 * Shows pharmacies as markers on a map that sits in a one-item widget list. The data is loaded
 * once from PublicRepository, and entries that share a GPS string are merged into one cluster
 * item. loadData puts the map into the model first, then watches the repository result. A loading
 * status shows the spinner. A non-empty success builds the clusters and hands them to the map. An
 * empty or failed result replaces the map with a retry widget. Lifecycle and permission callbacks
 * are passed on to the map widget.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.PharmacyClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.PharmacyMapWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.EtMenu
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.EasyPermissions

class PharmacyMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {
    override var title = getAppContext().getString(R.string.find_pharmacy).uppercase()
    override var screenName: String = "Najdi lékárnu - mapa"

    companion object {
        fun newInstance() = PharmacyMapFragment()
    }

    /**
     * Stays null until a non-empty success result has been clustered. loadData returns early
     * whenever this is non-null, so the data is loaded only once.
     */
    var pharmacyList: List<PharmacyClusterItem>? = null
    val model = MyDynamicWidgetListModel()

    val mapWidget = PharmacyMapWidget(this).apply {
        paddingBottomPx = 0
        paddingLeftPx = 0
        paddingTopPx = 0
        paddingRightPx = 0
        weight = 1
    }

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)
        getETDrawable(
            getAppContext(), R.drawable.ic_seznam, getETColor(
                getAppContext(), R.color.white
            )
        )?.let {
            etmenu.createMenuItem(menu, "Seznam", it, {
                // The flag is cleared before this fragment is swapped for the list fragment.
                ConfigUtils.showMap = false
                navigationController?.popLastFragment()
                navigationController?.navigateToPharmacyListFragment()
            })
        }
    }

    override fun initAdditional() {
        super.initAdditional()

        // Vertical scrolling is turned off, so the list that holds the map never scrolls on its
        // own.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically() = false
        }
    }

    override fun loadData() {
        // if data are loaded don't repeat it
        if (pharmacyList != null)
            return

        super.loadData()
        // The map goes into the model before the request starts. On the first load its list is
        // still null.
        showData()

        observeOnceWhenFinished(
            PublicRepository.findPharmacy(),
            this
        ) {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                // The spinner is hidden one second after any status other than loading.
                Handler().postDelayed({
                    hideLoading()
                }, 1000)
            }

            if (it.status == Status.SUCCESS) {
                if (it.data?.isNotEmpty() == true) {
                    // join items and show
                    it.data?.let { data ->
                        // items are grouped by gps
                        val exists = HashMap<String, PharmacyClusterItem>()

                        // Example: three pharmacies, two with gps "A" and one with "B", give two
                        // cluster items; the "A" item holds two pharmacies. Entries with no gps
                        // are skipped.
                        for (pharm in data) {
                            if (pharm == null || pharm.gps == null)
                                continue

                            // join the same pharmacy into one point
                            if (exists.contains(pharm.gps)) {
                                exists[pharm.gps]?.arrayList?.add(pharm)
                            } else {
                                // The cluster's position and hot flag come from the first pharmacy
                                // seen for that gps. If that pharmacy has no position, no cluster
                                // is created, and a later entry with the same gps starts it
                                // instead.
                                pharm.position?.let {
                                    exists.put(pharm.gps!!, PharmacyClusterItem(arrayListOf(pharm), pos = it, hot = pharm.isDifferent))
                                }
                            }
                        }

                        // convert list
                        pharmacyList = exists.values.toList()
                        // show
                        mapWidget.addMarkers(pharmacyList!!)
                    }
                } else {
                    // A successful but empty result is treated like an unknown error.
                    showNoData()
                    context?.showOkDialog(
                        getString(R.string.error),
                        getAppContext().getString(R.string.unknown_error)
                    )
                }
            } else if (it.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.showNoInternetDialog()
            } else if (it.status == Status.ERROR) {
                showNoData()
                context?.showUnknowErrorDialog()
            }
        }
    }

    /**
     * Tapping the no-data widget calls loadData again. The call goes through because pharmacyList
     * is still null after any failure.
     */
    fun showNoData() {
        model.clear()
        model += W.noDataWidget().apply {
            setOnClickListener {
                loadData()
            }
        }

        adapter?.updateData(model)
    }

    fun showData() {
        model.clear()
        model += mapWidget.apply {
            // Passes the map the current clusters, or null if none have been built yet.
            list = pharmacyList
        }
        adapter?.updateData(model)
    }

    override fun onPause() {
        // The map is paused, freed or destroyed before the fragment's own callback. It is created
        // and resumed after the fragment's callback.
        mapWidget.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapWidget.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapWidget.onCreate()
    }

    override fun onResume() {
        super.onResume()
        mapWidget.onResume()
    }

    override fun onLowMemory() {
        mapWidget.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroy() {
        mapWidget.onDestroy()
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        mapWidget.enampleMyLocation()
    }

    /**
     * On denial nothing happens, so the map is shown without the my-location layer.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
}
