/*
 * Shows doctors of one chosen specialty, fetched from PublicRepository and, once the device
 * location is known, sorted by distance and labelled with kilometres. loadData fetches the list
 * and stores it in doctorList, then calls showData. showData first tries to get a location; when
 * the location arrives, it calls showData again. Each render rebuilds the widget model: a
 * specialty picker on top, then one info widget and one separator per doctor. Picking a specialty
 * calls changed, which stores the key in selected and forces a fresh fetch. The key is kept across
 * recreation under "selected".
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Menu
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.LocationLiveData
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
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
import java.util.Locale
import java.util.TreeMap

/**
 * Serves as its own picker delegate and permission callback receiver, so specialty changes and
 * permission results come back into this fragment.
 */
class DoctorsListFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks, INamePickerWidgetDelegate {
    companion object {
        fun newInstance(): DoctorsListFragment = DoctorsListFragment()
    }

    override var screenName: String? = "Najdi lékaře - seznam"
    override var title: String? = getAppContext().getString(R.string.find_doctor).uppercase(Locale.getDefault())
    /**
     * A null doctorList means nothing has been fetched yet, and loadData treats it as the cue to
     * fetch.
     */
    var doctorList: List<Doctor>? = null
    /**
     * lat stays null until a location arrives, and showData uses that null to decide whether to
     * ask for one.
     */
    var lat: Double? = null
    var lon: Double? = null

    // Specialty codes mapped to their display names
    val tm = TreeMap<String, Spanned>().apply {
        // TreeMap orders keys as strings, not numbers, so "1" sorts before "101" and "14" before
        // "15".
        put("1", Html.fromHtml("praktický lékař pro dospělé"))
        put("2", Html.fromHtml("praktický lékař pro děti a dorost"))
        put("14", Html.fromHtml("praktický zubní lékař"))
        put("701", Html.fromHtml("ušní, nosní, krční (ORL)"))
        put("606", Html.fromHtml("ortopedie"))
        put("706", Html.fromHtml("urologie"))
        put("15", Html.fromHtml("ortodoncie"))
        put("207", Html.fromHtml("alergologie a imunologie"))
        put("102", Html.fromHtml("angiologie"))
        put("504", Html.fromHtml("cévní chirurgie"))
        put("404", Html.fromHtml("dermatovenerologie"))
        put("604", Html.fromHtml("dětská gynekologie"))
        put("302", Html.fromHtml("dětská kardiologie"))
        put("210", Html.fromHtml("dětská neurologie"))
        put("306", Html.fromHtml("dětská psychiatrie"))
        put("103", Html.fromHtml("diabetologie"))
        put("303", Html.fromHtml("dorostové lékařství"))
        put("104", Html.fromHtml("endokrinologie"))
        put("702", Html.fromHtml("foniatrie"))
        put("201", Html.fromHtml("fyziatrie a rehab. lékařství"))
        put("902", Html.fromHtml("fyzioterapie"))
        put("105", Html.fromHtml("gastroenterologie a hepatologie"))
        put("106", Html.fromHtml("geriatrie"))
        put("603", Html.fromHtml("gynekologie a porodnictví"))
        put("501", Html.fromHtml("chirurgie"))
        put("101", Html.fromHtml("interní lékařství"))
        put("505", Html.fromHtml("kardiochirurgie"))
        put("107", Html.fromHtml("kardiologie"))
        put("308", Html.fromHtml("léčba alkoholismu a toxikomanií"))
        put("208", Html.fromHtml("lékařská genetika"))
        put("903", Html.fromHtml("logopedie"))
        put("108", Html.fromHtml("nefrologie"))
        put("506", Html.fromHtml("neurochirurgie"))
        put("209", Html.fromHtml("neurologie"))
        put("705", Html.fromHtml("oční"))
        put("402", Html.fromHtml("onkologie"))
        put("607", Html.fromHtml("ortopedická protetika"))
        put("301", Html.fromHtml("pediatrie"))
        put("601", Html.fromHtml("plastická chirurgie"))
        put("602", Html.fromHtml("popáleninová medicína"))
        put("925", Html.fromHtml("pracoviště domácí péče"))
        put("203", Html.fromHtml("přenosné nemoci"))
        put("305", Html.fromHtml("psychiatrie"))
        put("901", Html.fromHtml("psychologie"))
        put("809", Html.fromHtml("radiodiagnostika"))
        put("403", Html.fromHtml("radioterapie a radiační onkologie"))
        put("109", Html.fromHtml("revmatologie"))
        put("309", Html.fromHtml("sexuologie"))
        put("205", Html.fromHtml("tuberkulóza a respirační nemoci (plicní)"))
        put("503", Html.fromHtml("úrazová chirurgie"))
    }

    /**
     * With string ordering the smallest key is "1", so the default specialty is the first entry
     * listed.
     */
    var selected: String = tm.firstKey()
    /**
     * Only showNoData fills this shared model, because showData builds its own local one.
     */
    val model = MyDynamicWidgetListModel()

    /**
     * Called by the name picker widget, and forces a reload because the cached doctorList belongs
     * to the old specialty.
     */
    override fun changed(key: String) {
        selected = key
        loadData(forceLoad = true)
    }

    /**
     * A non-forced load, so reopening the screen with a cached list skips the network call.
     */
    override fun loadData() {
        loadData(forceLoad = false)
        super.loadData()
    }

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)

        getAppContext().getETDrawable(R.drawable.ic_map, getAppContext().getETColor(R.color.white))?.let {
            // Opening the map sets the shared flag and pops this list before navigating, so the
            // map takes the list's place.
            getEtmenu().createMenuItem(menu, "Mapa", it, {
                ConfigUtils.showMap = true
                navigationController?.popLastFragment()
                navigationController?.navigateToDoctorsMapFragment()
            })
        }
    }

    /**
     * The request code 1003 links the permission request below to this annotation, and
     * EasyPermissions calls this method again once the user grants the permission.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation(): Boolean {
        val perms = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Returns true only when location lookup has started; false means a permission prompt is
        // showing, and showData then renders without distances.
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
        // Only the first emission is used, and its second component carries the Location.
        observeOnce(LocationLiveData(requireActivity())) {
            handleRecievedLocation(it.second)
        }
    }

    fun handleRecievedLocation(loc: Location?) {
        // A null location is ignored, so lat stays null and the list is not re-sorted.
        loc?.let {
            lat = it.latitude
            lon = it.longitude
            showData()
        }
    }

    fun loadData(forceLoad: Boolean = false) {
        // Without forceLoad, an already loaded list is reused, even if it is for another
        // specialty.
        if (doctorList != null && !forceLoad) {
            return
        }

        PublicRepository.findDoctors(selected).observeOnceWhenFinished(this) { response ->
            if (response.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (response.status == Status.SUCCESS) {
                // An empty result is treated as a failure: the picker and a retry widget replace
                // the list and an error dialog is shown, while any earlier doctorList is kept.
                if (response.data.isNullOrEmpty()) {
                    showNoData()
                    context?.showOkDialog(
                        getString(R.string.error),
                        getAppContext().getString(R.string.unknown_error)
                    )
                    return@observeOnceWhenFinished
                }
                response.data?.let {
                    doctorList = it
                    showData()
                }
            } else if (response.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.showNoInternetDialog()
            } else if (response.status == Status.ERROR) {
                showNoData()
                context?.showUnknowErrorDialog()
            }
        }
    }

    /**
     * Rebuilds the shared model as picker plus a no-data widget, and tapping that widget retries
     * with forceLoad.
     */
    fun showNoData() {
        model.clear()

        model.add(W.namePickerWidget("Odbornost", tm).apply {
            setSelectedItem(selected)
            delegate = this@DoctorsListFragment
        })
        model.add(W.noDataWidget().apply {
            setOnClickListener {
                loadData(forceLoad = true)
            }
        })
        adapter?.updateData(model)
    }

    fun showData() {
        // handleLocation runs only while lat is null. When it starts a lookup, this render is
        // skipped and handleRecievedLocation calls showData again later.
        if (lat == null && handleLocation()) {
            showLoading()
            return
        }

        hideLoading()

        val model = MyDynamicWidgetListModel()
        var doctors = doctorList
        if (lat != null) {
            // The 0.0 fallbacks never apply here because lat was just checked, and lon is set
            // together with it.
            doctors = sortPlacesByDistance(lat ?: 0.0, lon ?: 0.0, doctors ?: emptyList())
        }
        model.add(W.namePickerWidget("Odbornost", tm).apply {
            setSelectedItem(selected)
            delegate = this@DoctorsListFragment
        })

        doctors?.forEach {
            var distance: String? = null
            lat?.let { lat ->
                val f = floatArrayOf(0.0f)
                Location.distanceBetween(
                    lat,
                    lon ?: 0.0,
                    it.position?.latitude ?: 0.0,
                    it.position?.longitude ?: 0.0,
                    f
                )
                // distanceBetween writes metres into f[0]. For example, 2345.6 m becomes 2.3456
                // and formats as "2.3 km", with the default locale's decimal separator.
                distance = "%.1f".format(f[0] / 1000) + " km"
            }

            model.add(W.doctorMapInfoWidget(it).apply {
                this.distance = distance
                // The lambda parameter is ignored, so `it` here is the doctor from forEach, which
                // is the one passed to the detail screen.
                setOnClickListener { _ ->
                    navigationController?.navigateToDoctorDetailFragment(it)
                }
            })
            model.add(W.separatorWidget())
        }

        adapter?.updateData(model)
    }

    /**
     * Returns a new list ordered by straight-line distance, nearest first, and recomputes each
     * doctor's distance as its sort key. Doctors without a position get distances to latitude 0,
     * longitude 0.
     */
    fun sortPlacesByDistance(
        currentLatitude: Double,
        currentLongitude: Double,
        doctorList: List<Doctor>
    ): List<Doctor> {
        return doctorList.sortedBy {
            val f = FloatArray(1)
            Location.distanceBetween(
                currentLatitude,
                currentLongitude,
                it.position?.latitude ?: 0.0,
                it.position?.longitude ?: 0.0,
                f
            )
            f[0]
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Restored before super.prepare so the first load already uses the saved specialty.
            // The !! relies on onSaveInstanceState always storing a non-null string.
            if (it.containsKey("selected")) {
                selected = it.getString("selected")!!
            }
        }
        super.prepare(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("selected", selected)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted re-call of
        // handleLocation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Denial needs no handling, because the list has already been rendered without distances.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}
}
