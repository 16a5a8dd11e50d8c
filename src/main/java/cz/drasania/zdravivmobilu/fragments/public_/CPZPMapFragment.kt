/*
 * Shows branches as markers on a map inside a widget-list screen. loadData fetches the branches
 * once and groups them by their GPS string into cluster items, which it hands to the single map
 * widget. If the fetch fails or returns nothing, the map is replaced by a tap-to-retry widget and
 * a dialog. Lifecycle callbacks are forwarded to the map widget. Permission results pass through
 * EasyPermissions, and a grant calls enampleMyLocation on the widget.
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
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.CpzpClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.CPZPMapWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.EasyPermissions

class CPZPMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {

    companion object {

        fun newInstance(): CPZPMapFragment {
            return CPZPMapFragment()
        }

    }

    override var title: String = getAppContext().getString(R.string.find_cpzp).uppercase()

    override var screenName: String = "Najdi pobočku ČPZP - mapa"

    /**
     * Holds exactly one widget at a time, either the map or the no-data widget, because showData
     * and showNoData clear it before adding.
     */
    val model = MyDynamicWidgetListModel()

    /**
     * One map widget is kept for the fragment's lifetime and reused on every reload. Zero padding
     * and weight 1 let it fill the list.
     */
    val mapWidget = CPZPMapWidget(this).also {
        it.paddingBottomPx = 0
        it.paddingLeftPx = 0
        it.paddingTopPx = 0
        it.paddingRightPx = 0
        it.weight = 1
    }

    /**
     * Stays null until a non-empty fetch succeeds. loadData returns early once it is set, so a
     * failed fetch leaves it null and a retry can fetch again.
     */
    var cpzpList: List<CpzpClusterItem>? = null

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)

        getETDrawable(context = getAppContext(), id = R.drawable.ic_seznam, color = getETColor(getAppContext(), R.color.white))?.let { drawable ->
            etmenu.createMenuItem(menu, "Seznam", drawable, {
                // The flag is cleared before this map fragment is popped and the list fragment is
                // pushed in its place.
                ConfigUtils.showMap = false
                navigationController?.popLastFragment()
                navigationController?.navigateToCpzpListFragment()
            })
        }
    }

    override fun initAdditional() {
        super.initAdditional()
        // A layout manager that refuses vertical scrolling keeps the list holding the map from
        // scrolling vertically.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    override fun loadData() {
        if (cpzpList != null) {
            return
        }
        super.loadData()

        // The map is put on screen before the fetch starts. On the first load setList receives
        // null, because cpzpList has not been filled yet.
        showData()

        PublicRepository.findCpzp().observeOnceWhenFinished(this, {

            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                // Whatever the final status, hiding the loading state is delayed by 1000 ms.
                Handler().postDelayed({
                    hideLoading()
                }, 1000)

            }

            if (it.status == Status.SUCCESS) {

                if (it.data != null && it.data!!.isNotEmpty()) {
                    val cpzpList = it.data as List<Cpzp>
                    // Branches sharing the same GPS position end up in one cluster item
                    val finalList = HashMap<String, CpzpClusterItem>()

                    // Example: three branches, two with GPS "a" and one with "b", give two cluster
                    // items, and the "a" item holds two branches. Items with null gps are skipped.
                    // If the first item at a GPS has a null position, no entry is made, so a later
                    // item with the same GPS can create it.
                    for (item in cpzpList) {
                        item?.gps?.let { gps ->
                            if (finalList.containsKey(gps)) {
                                finalList[gps]?.arrayList?.add(item)
                            } else {
                                item.getPosition()?.let { position ->
                                    finalList[gps] = CpzpClusterItem(arrayListOf(item), position = position)
                                }
                            }
                        }
                    }

                    val list = finalList.values.toList()
                    // Storing the result turns later loadData calls into no-ops.
                    this.cpzpList = list

                    mapWidget.addMarkers(list)
                } else {
                    // A successful but empty or null result is handled as an unknown error.
                    showNoData()
                    context?.showOkDialog(getString(R.string.error), getAppContext().getString(R.string.unknown_error))
                }

            } else if (it.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.showNoInternetDialog()
            } else if (it.status == Status.ERROR) {
                showNoData()
                context?.showUnknowErrorDialog()
            }
        })
    }

    fun showNoData() {
        model.clear()
        model.add(W.noDataWidget().also {
            it.setOnClickListener {
                // Retrying works only because cpzpList is still null here, so loadData fetches
                // again instead of returning early.
                loadData()
            }
        })
        adapter?.updateData(model)
    }

    fun showData() {
        model.clear()
        model.add(mapWidget.also {
            it.setList(cpzpList)
        })
        adapter?.updateData(model)
    }

    override fun onPause() {
        // The map widget is paused and destroyed before super, but created and resumed after
        // super.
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
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        mapWidget.enampleMyLocation()
    }

    /**
     * On denial, enampleMyLocation is not called.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

}
