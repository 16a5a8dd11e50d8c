/*
 * Shows doctors of one chosen specialty on a map, with a specialty picker above it, as rows of a
 * widget list. loadData(forceLoad) asks PublicRepository for doctors of the selected key. It
 * groups doctors that share a coordinate string into one cluster item and hands the groups to the
 * single shared map widget. On failure the map row is replaced by a no-data row, and tapping that
 * row reloads. The picker reports back through changed(), which stores the key and forces a
 * reload. The fragment passes its lifecycle calls to the map widget, keeps the selected key across
 * state saves, and turns on own-location display once permission is granted.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.DoctorClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.DoctorMapWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.TreeMap

class DoctorsMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks, INamePickerWidgetDelegate {
    companion object {
        fun newInstance(): DoctorsMapFragment {
            return DoctorsMapFragment()
        }
    }

    override var screenName = "Najdi lékaře - mapa"
    override var title: String = getAppContext().getString(R.string.find_doctor).uppercase()
    /**
     * Keys are the specialty codes sent to findDoctors, and values are the labels the picker
     * shows. The TreeMap compares keys as strings, so the order is "1", "101", "102", … "14", …
     * and not numeric.
     */
    val tm: TreeMap<String, Spanned> = TreeMap(mapOf(
        Pair("1", Html.fromHtml("praktický lékař pro dospělé")),
        Pair("2", Html.fromHtml("praktický lékař pro děti a dorost")),
        Pair("14", Html.fromHtml("praktický zubní lékař")),
        Pair("701", Html.fromHtml("ušní, nosní, krční (ORL)")),
        Pair("606", Html.fromHtml("ortopedie")),
        Pair("706", Html.fromHtml("urologie")),
        Pair("15", Html.fromHtml("ortodoncie")),
        Pair("207", Html.fromHtml("alergologie a imunologie")),
        Pair("102", Html.fromHtml("angiologie")),
        Pair("504", Html.fromHtml("cévní chirurgie")),
        Pair("404", Html.fromHtml("dermatovenerologie")),
        Pair("604", Html.fromHtml("dětská gynekologie")),
        Pair("302", Html.fromHtml("dětská kardiologie")),
        Pair("210", Html.fromHtml("dětská neurologie")),
        Pair("306", Html.fromHtml("dětská psychiatrie")),
        Pair("103", Html.fromHtml("diabetologie")),
        Pair("303", Html.fromHtml("dorostové lékařství")),
        Pair("104", Html.fromHtml("endokrinologie")),
        Pair("702", Html.fromHtml("foniatrie")),
        Pair("201", Html.fromHtml("fyziatrie a rehab. lékařství")),
        Pair("902", Html.fromHtml("fyzioterapie")),
        Pair("105", Html.fromHtml("gastroenterologie a hepatologie")),
        Pair("106", Html.fromHtml("geriatrie")),
        Pair("603", Html.fromHtml("gynekologie a porodnictví")),
        Pair("501", Html.fromHtml("chirurgie")),
        Pair("101", Html.fromHtml("interní lékařství")),
        Pair("505", Html.fromHtml("kardiochirurgie")),
        Pair("107", Html.fromHtml("kardiologie")),
        Pair("308", Html.fromHtml("léčba alkoholismu a toxikomanií")),
        Pair("208", Html.fromHtml("lékařská genetika")),
        Pair("903", Html.fromHtml("logopedie")),
        Pair("108", Html.fromHtml("nefrologie")),
        Pair("506", Html.fromHtml("neurochirurgie")),
        Pair("209", Html.fromHtml("neurologie")),
        Pair("705", Html.fromHtml("oční")),
        Pair("402", Html.fromHtml("onkologie")),
        Pair("607", Html.fromHtml("ortopedická protetika")),
        Pair("301", Html.fromHtml("pediatrie")),
        Pair("601", Html.fromHtml("plastická chirurgie")),
        Pair("602", Html.fromHtml("popáleninová medicína")),
        Pair("925", Html.fromHtml("pracoviště domácí péče")),
        Pair("203", Html.fromHtml("přenosné nemoci")),
        Pair("305", Html.fromHtml("psychiatrie")),
        Pair("901", Html.fromHtml("psychologie")),
        Pair("809", Html.fromHtml("radiodiagnostika")),
        Pair("403", Html.fromHtml("radioterapie a radiační onkologie")),
        Pair("109", Html.fromHtml("revmatologie")),
        Pair("309", Html.fromHtml("sexuologie")),
        Pair("205", Html.fromHtml("tuberkulóza a respirační nemoci (plicní)")),
        Pair("503", Html.fromHtml("úrazová chirurgie"))
    ))
    /**
     * Defaults to "1", because it sorts first as a string. prepare may overwrite it from saved
     * state.
     */
    var selected: String = tm.firstKey()
    val model = MyDynamicWidgetListModel()
    /**
     * Stays null until the first successful non-empty load. While it is non-null, a
     * loadData(false) call returns without fetching.
     */
    var doctorList : List<DoctorClusterItem>? = null
    /**
     * A single instance is kept for the fragment's lifetime. This lets showData test
     * model.contains(mapWidget) and lets the lifecycle overrides reach the same view. Weight 1
     * with zero padding lets it fill the remaining space.
     */
    val mapWidget = DoctorMapWidget(this).apply {
        paddingBottomPx = 0
        paddingLeftPx = 0
        paddingTopPx = 0
        paddingRightPx = 0
        weight = 1
    }

    /**
     * Called by the name picker with the chosen key. It always refetches, even when doctorList is
     * cached.
     */
    override fun changed(key: String) {
        selected = key
        loadData(true)
    }

    override fun initAdditional() {
        super.initAdditional()
        // The list itself never scrolls vertically, so the picker and the weighted map stay in
        // place.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)
        // Adds a "seznam" action only if the drawable resolves. Tapping it stores the choice not
        // to show the map, pops this fragment and opens the list fragment instead.
        getETDrawable(getAppContext(), R.drawable.ic_seznam, getAppContext().getETColor(R.color.white))?.let {
            etmenu.createMenuItem(menu ,"seznam", it, {
                ConfigUtils.setShowMap(false)
                navigationController?.popLastFragment()
                navigationController?.navigateToDoctorsListFragment()
            })
        }
    }

    /**
     * Uses the cached result when there is one, then lets the base class do its own loading.
     */
    override fun loadData() {
        loadData(false)
        super.loadData()
    }

    /**
     * With forceLoad false and a cached doctorList, nothing happens. Otherwise the map layout is
     * shown and a new request starts.
     */
    fun loadData(forceLoad: Boolean = false) {
        if (doctorList != null && !forceLoad) {
            return
        }
        // Puts the picker and the map into the model before results arrive, so loading happens
        // over the map layout.
        showData()
        // The callback runs for the LOADING state and for the final state. Each run first handles
        // the spinner, then the branches below act on the result.
        PublicRepository.findDoctors(selected).observeOnceWhenFinished(this) { resource ->
            if (resource.status == Status.LOADING) {
                // Clears the markers of the previous specialty while the new request is running.
                mapWidget.addMarkers(ArrayList())
                showLoading()
            } else {
                // Every non-loading status hides the spinner one second later, whatever the
                // outcome.
                Handler().postDelayed({
                    hideLoading()
                }, 1000)
            }
            // Success with at least one doctor. An empty or null list falls through to the last
            // branch.
            if (resource.status == Status.SUCCESS && !resource.data.isNullOrEmpty()) {
                resource.data?.let { doctorList ->
                    // Doctors at the same coordinates share one cluster item
                    val mapOfDoctors : HashMap<String, DoctorClusterItem> = HashMap()
                    for(doc in doctorList) {
                        // The key is the two coordinate strings joined, e.g. "50.08" + "14.42"
                        // gives "50.0814.42". A doctor whose key is already present joins that
                        // group. Only a doctor with a non-null getPosition() can start a group.
                        if (mapOfDoctors.containsKey(doc.sirka + doc.delka)) {
                            mapOfDoctors[doc.sirka + doc.delka]?.arrayList?.add(doc)
                        } else {
                            doc.getPosition()?.let {
                                mapOfDoctors.put(doc.sirka + doc.delka, DoctorClusterItem(arrayListOf(doc), it))
                            }
                        }
                    }
                    // The groups come out in HashMap order, not server order. Caching them here
                    // makes later non-forced loads skip the request.
                    val list = mapOfDoctors.values.toList()
                    this.doctorList = list
                    mapWidget.addMarkers(list)
                }
            } else if (resource.status == Status.ERROR_CONNECTION) {
                // A connection error swaps the map for the no-data row and shows the no-internet
                // dialog, if the fragment still has a context.
                showNoData()
                context?.let {
                    it.showNoInternetDialog()
                }
            } else if (resource.status == Status.ERROR) {
                showNoData()
                context?.let {
                    it.showUnknowErrorDialog()
                }
            } else if (resource.status == Status.SUCCESS && resource.data.isNullOrEmpty()) {
                showNoData()
                context?.let {
                    it.showOkDialog(getString(R.string.error), getAppContext().getString(R.string.unknown_error))
                }
            }
        }
    }

    /**
     * Rebuilds the model as picker plus no-data row. This removes mapWidget, so the next showData
     * call rebuilds the map layout.
     */
    fun showNoData() {
        model.clear()
        model.add(W.namePickerWidget("Odbornost", tm).apply {
            selectedItem = selected
            delegate = this@DoctorsMapFragment
        })
        model.add(W.noDataWidget().apply {
            setOnClickListener {
                loadData(true)
            }
        })
        adapter?.updateData(model)
    }

    fun showData() {
        // Rebuilds only when the map is not already in the model. Repeated loads on a visible map
        // therefore keep the existing rows.
        if (!model.contains(mapWidget)) {
            model.clear()
            model.add(W.namePickerWidget("Odbornost", tm).apply {
                selectedItem = selected
                delegate = this@DoctorsMapFragment
            })
            // Gives the widget the last cached groups, which may be null before any successful
            // load.
            mapWidget.setList(doctorList)
            model.add(mapWidget)
            adapter?.updateData(model)
        }
    }

    override fun onPause() {
        mapWidget.onPause()
        super.onPause()
    }

    /**
     * Restores the picker key from saved state before the base class prepares.
     */
    override fun prepare(savedInstanceState: Bundle?) {
        savedInstanceState?.let { state->
            if (state.containsKey("selected")) {
                selected = state.getString("selected")!!
            }
        }
        super.prepare(savedInstanceState)
    }

    /**
     * Saves the map widget's own state alongside the selected key read back in prepare.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mapWidget.onSaveInstanceState(outState)
        outState.putString("selected", selected)
        super.onSaveInstanceState(outState)
    }

    /**
     * The map widget is created after the fragment and destroyed, paused and trimmed before it. It
     * is resumed after the fragment.
     */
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

    /**
     * EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied on this
     * fragment.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Turns on the map's own-location display once the requested permission is granted.
        mapWidget.enampleMyLocation()
    }

    /**
     * A denial is ignored, and the map keeps working without the own-location display.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }
}
