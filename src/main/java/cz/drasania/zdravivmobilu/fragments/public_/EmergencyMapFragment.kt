/*
 * Shows emergency locations as markers in a single map widget that fills the fragment's widget
 * list. loadData fetches the emergencies once through PublicRepository and groups them by GPS
 * string into cluster items, which are stored in emergencyList and passed to mapWidget. showData
 * and showNoData each rebuild the shared model with exactly one widget: the map or a no-data
 * widget. The fragment forwards its lifecycle callbacks to mapWidget. Permission results go
 * through EasyPermissions, and a grant calls enampleMyLocation on the map.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.EmergencyClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EmergencyMapWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale

class EmergencyMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {

    override var screenName = "Lekařská pohotovost - mapa"
    override var title = appContext.getString(R.string.medical_emergency).uppercase(Locale.getDefault())

    /**
     * Null until a successful load has grouped the data. Once set, it makes loadData return early,
     * so the fragment does not fetch again.
     */
    var emergencyList : List<EmergencyClusterItem>? = null
    /**
     * Reused by showData and showNoData. Each one clears it first, so it never holds more than one
     * widget.
     */
    val model = MyDynamicWidgetListModel()

    /**
     * Created once per fragment instance, so every lifecycle call below reaches the same map. Zero
     * padding and weight 1 let it take the whole list area.
     */
    val mapWidget = EmergencyMapWidget(this).apply {
        paddingBottomPx = 0
        paddingLeftPx = 0
        paddingTopPx = 0
        paddingRightPx = 0
        weight = 1
    }

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)

        // The menu item is added only when the drawable resolves.
        val icon = appContext.getETDrawable(R.drawable.ic_seznam, appContext.getETColor(R.color.white))

        if(icon != null){
            // Saves the list as the preferred view, then pops this map fragment before opening the
            // list, so the map is not left underneath it on the back stack.
            etmenu.createMenuItem(menu, "Seznam", icon, {
                ConfigUtils.setShowMap(false)
                navigationController?.popLastFragment()
                navigationController?.navigateToEmergencyListFragment()
            })
        }
    }

    companion object {
        fun newInstance() = EmergencyMapFragment()
    }

    override fun initAdditional() {
        super.initAdditional()

        // the map fills the list, so the list itself must not scroll
        layoutManager = object: LinearLayoutManager(context) {
            override fun canScrollVertically() = false
        }
    }

    /**
     * Adds the map widget before the request finishes, so markers can be added to it when data
     * arrives.
     */
    override fun loadData() {
        if(emergencyList != null){
            return
        }

        super.loadData()
        showData()
        PublicRepository.findEmergency().observeOnceWhenFinished(this) { response ->
            if(response.status == Status.LOADING){
                showLoading()
            } else{
                // Every non-loading status hides the spinner, but only after a one-second delay.
                Handler().postDelayed( { hideLoading() }, 1000 )
            }

            if(response.status == Status.SUCCESS){
                // A successful but empty response is handled like an error: the no-data widget
                // plus an error dialog.
                if(response.data.isNullOrEmpty()){
                    showNoData()

                    context?.showOkDialog(getString(R.string.error), appContext.getString(R.string.unknown_error))
                } else{
                    response.data?.let{
                        // emergencies sharing the same GPS are grouped into one cluster item
                        val map = hashMapOf<String,EmergencyClusterItem>()
                        // Items without gps are skipped. A new cluster takes its position from the
                        // first item with that gps, and an item with no position cannot start one.
                        // For example, A and B at "x" and C at "y" give two clusters, [A, B] and
                        // [C].
                        for(item in it){
                            item.gps?.let{ gps ->
                                if(map.contains(gps)){
                                    map[gps]?.arrayList?.add(item)
                                } else{
                                    item.position?.let{ position ->
                                        map[gps] = EmergencyClusterItem(arrayListOf(item), position)
                                    }
                                }
                            }
                        }

                        // HashMap values carry no order, so cluster order is not tied to response
                        // order.
                        emergencyList = map.values.toList()
                        // Markers go straight to the widget already in the model, and the adapter
                        // is not updated again.
                        mapWidget.addMarkers(emergencyList!!)
                    }

                }
            } else if(response.status == Status.ERROR_CONNECTION){
                showNoData()

                context?.showNoInternetDialog()
            } else if(response.status == Status.ERROR){
                showNoData()

                context?.showUnknowErrorDialog()
            }
        }
    }

    /**
     * Tapping the widget calls loadData again. emergencyList is still null after a failure, so the
     * retry gets past the early return.
     */
    fun showNoData(){
        model.clear()

        val widget = W.noDataWidget()
        widget.setOnClickListener { loadData() }
        model.add(widget)

        adapter?.updateData(model)
    }

    fun showData(){
        model.clear()

        mapWidget.setList(emergencyList)
        model.add(mapWidget)
        adapter?.updateData(model)
    }


    override fun onPause() {
        // The map pauses before the fragment, and it resumes after the fragment's own onResume.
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions matches the result and calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String?>) {
        mapWidget.enampleMyLocation()
    }

    /**
     * If permission is denied, the map stays as it is.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String?>) {
    }
}
