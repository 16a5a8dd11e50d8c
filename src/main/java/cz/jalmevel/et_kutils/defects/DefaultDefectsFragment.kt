/*
 * Drives a defect-report form on behalf of a host Fragment. It loads a defect from the fragment's
 * arguments into a view model and builds a widget list with title, optional email, photos,
 * description, category, time, place, a send button and comments. It keeps the send button's
 * enabled state matched to the defect's completeness. Place data comes from position LiveData
 * observed through the view model, from a picker, or from a typed address; GPS coordinates become
 * an address through a started service that answers via the inner ResultReceiver. The host must
 * call onCreate before showData, because the lateinit picker fields are set there, and must
 * forward lifecycle, permission and back events.
 */
package cz.jalmevel.et_kutils.defects

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cz.jalmevel.et_kutils.EternalImagePickerHelper
import cz.jalmevel.et_kutils.FetchAddressIntentService
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.ValidatorUtil
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImagePickWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget

import java.util.Date
import java.util.TreeMap

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

/**
 * fragment hosts the dialogs, view model and permissions, and w supplies the list adapter.
 * showLocation chooses the picker over typed text for the place, and showEmail adds an email
 * widget and makes a valid email a condition for sending.
 */
abstract class DefaultDefectsFragment(
        val fragment: Fragment,
        val w: IBaseWidgetFragment,
        val defectCategories: TreeMap<String, String>,
        val showLocation: Boolean = false,
        var backgroundColor: Int = getETColor(getAppContext(null), R.color.transparent),
        var showEmail: Boolean = false
) {

    /**
     * Lazy, so the provider is first used after the fragment exists; being fragment-scoped, the
     * defect outlives configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(fragment).get(DefectViewModel::class.java)
    }

    /**
     * Set in onCreate; onSaveInstanceState or onActivityCreated called before it would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var pickerHelper: EternalImagePickerHelper
    /**
     * Assigned in showData; the map, XY and address-result handlers write to it, so they need
     * showData to have run first.
     */
    lateinit var whereWidget: EditTextWidget

    open val defectWidgetFactory = DefectWidgetFactory()
    lateinit var pickerWidget: ImagePickWidget
    /**
     * Stays null for non-editable defects, which makes checkSendEnabled a no-op.
     */
    var sendButtonWidget: RoundedButtonWidget? = null

    /**
     * Set by sended; once true, back navigation no longer offers to save an incomplete defect.
     */
    private var successfullySend = false

    fun onSaveInstanceState(outState: Bundle) {
        pickerHelper.saveInstanceState(outState)
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        pickerHelper.loadInstanceState(savedInstanceState)
    }

    /**
     * Only a permanent denial shows the app-settings dialog; other denials are ignored.
     */
    fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
            AppSettingsDialog.Builder(fragment)
                .setTitle(appContext.getString(R.string.permanently_denied_kutils))
                .setRationale(appContext.getString(R.string.permanently_denied_defect_text_kutils)).build().show()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Passing this lets EasyPermissions invoke the @AfterPermissionGranted(1003) method here
        // once the location permission is granted.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, fragment, this)
    }

    /**
     * For an unsent editable defect, a child back stack entry is popped first, and the save dialog
     * appears only when none is left. Otherwise the activity's stack is popped. Always returns
     * false.
     */
    fun onBackPressed() : Boolean{
        if (!successfullySend && viewModel.defect.editable) {
            if (fragment.childFragmentManager.backStackEntryCount < 1) {
                showNoCompleteDialog()
            } else {
                fragment.childFragmentManager.popBackStackImmediate()
            }
        } else {
            fragment?.activity?.supportFragmentManager?.popBackStack()
        }

        return false
    }

    fun onCreate() {

        // Only the first parsed defect is used; a null or empty result leaves the view model's
        // current defect in place.
        val defList = DefectConvertors().defectsFromJson(fragment.arguments?.getString("BUNDLE_DEFECT"))
        defList?.firstOrNull()?.let {
            viewModel.defect = it
        }

        pickerWidget = defectWidgetFactory.getPickerWidget(viewModel.defect, { addPhotoSelector() }, { checkSendEnabled() }, backgroundColor
        ) as ImagePickWidget

        pickerHelper = EternalImagePickerHelper(fragment, pickerWidget)
    }

    /**
     * Rebuilds the entire list on each call, replacing the adapter's data rather than patching it.
     */
    open fun showData() {
        val d = viewModel.defect

        // A missing latitude starts the permission check and location lookup.
        if (d.lat == null) {
            handleLocation()
        }
        val newML = MyDynamicWidgetListModel()
        w.adapter?.model?.clear()
        newML.add(defectWidgetFactory.getDefectTitleWidget(d, { checkSendEnabled() }, backgroundColor))
        // When a saved defect is shown read-only, the email row appears only if it holds a
        // non-blank value.
        if (showEmail && (d.editable || !d.email.isNullOrBlank())) {
            newML.add(defectWidgetFactory.getDefectEmailWidget(d, { checkSendEnabled() }, backgroundColor))
        }
        newML.add(pickerWidget)
        newML.add(defectWidgetFactory.getDefectDescriptionWidget(d, { checkSendEnabled() }, backgroundColor))
        if (d.editable) {
            newML.add(defectWidgetFactory.getCategoryWidget(d,defectCategories, { checkSendEnabled() }, backgroundColor))
            newML.add(defectWidgetFactory.getSpaceWidget(backgroundColor))
        } else {
            newML.add(defectWidgetFactory.getCategoryTextWidget(d, backgroundColor))
        }

        // Stamps the current moment as a formatted string on first display; an existing time is
        // kept.
        if (d.time == null) {
            d.time = FormatterUtils.dateToString(Date(), FormatterUtils.FMT_EEEE_D_MMMM_YYYY_HH_MM)
        }
        newML.add(defectWidgetFactory.getWhenWidget(d, backgroundColor))

        // Taps on the place row only act while the defect is editable.
        whereWidget = defectWidgetFactory.getWhereWidget(d, {
            if (d.editable) {
                if (showLocation) {
                    showLocationPicker()
                } else {
                    fragment.requireActivity().appInputString(
                        appContext.getString(R.string.where_is_defect_kutils),
                        d.address,
                        appContext.getString(R.string.address_kutils)
                    ) {
                        // The input callback can arrive after the fragment is detached, so the
                        // update is skipped then.
                        if (fragment.isAdded) {
                            d.address = it
                            w.adapter?.updateWidget(whereWidget)
                            checkSendEnabled()
                        }
                    }
                }
            }
        }, showLocation, backgroundColor) as EditTextWidget
        newML.add(whereWidget)
        if (d.editable) {
            // The tap is ignored unless the defect is complete; the selector's single option only
            // confirms, so its index is unused.
            sendButtonWidget = defectWidgetFactory.getSendButton({
                    if (d.isAllSet()) {
                        fragment.requireActivity().selector(appContext.getString(R.string.send_defect_kut), listOf(appContext.getString(R.string.send_kutils))) { i: Int ->
                            send()
                        }
                    }
            }, backgroundColor
            ) as RoundedButtonWidget
            newML.add(sendButtonWidget!!)
        }

        defectWidgetFactory.getCommentsWidget(d, backgroundColor)?.let {
            newML.addAll(it)
        }

        w.adapter?.updateData(newML)


        // Sets the initial enabled state now that the send button exists.
        checkSendEnabled()

        // Position updates arrive here only after the subclass's locationLiveData feeds the view
        // model.
        viewModel.getPosition().observe(fragment, androidx.lifecycle.Observer { pos ->
            handleRecievedLocation(pos)
        })

        viewModel.getXyPosition().observe(fragment as androidx.lifecycle.LifecycleOwner, androidx.lifecycle.Observer { pos ->
            handleRecievedXYLocation(pos)
        })


    }

    /**
     * Index 0 is the gallery option and any other index opens the camera.
     */
    internal fun addPhotoSelector() {
        fragment?.activity?.selector(appContext.getString(R.string.select_photo_kutils), listOf(appContext.getString(R.string.gallery_kutils), appContext.getString(R.string.camera_kutils))) { i: Int ->
            if (i == 0) {
                pickerHelper.openMediaPicker()
            } else {
                pickerHelper.captureImage()
            }
        }

    }

    /**
     * Request code 1003 links this method to the permission request below, so a later grant
     * re-runs it and reaches locationLiveData.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation() {

        if (fragment != null && fragment.activity != null) {
            val locationPerms = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)

            if (EasyPermissions.hasPermissions(fragment.requireActivity(), *locationPerms)) {
                locationLiveData()
            } else {
                EasyPermissions.requestPermissions(
                    fragment, appContext.getString(R.string.perms_req_location_kutils),
                            1003, *locationPerms)
            }
        }

    }

    abstract fun locationLiveData()

    abstract fun showLocationPicker()

    private fun showNoCompleteDialog() {

        fragment.context?.let {

            AlertDialog.Builder(it)
                    .setTitle(appContext.getString(R.string.save_defect_kutils))
                    .setMessage(appContext.getString(R.string.save_defect_message_kutils))
                    .setPositiveButton(appContext.getString(R.string.save_kutils)) { _, _ ->
                        DefectsPrefs.addUnCompleteDefect(viewModel.defect)
                        fragment.fragmentManager?.popBackStackImmediate()
                    }
                    .setNegativeButton(appContext.getString(R.string.dont_save_kutils)) { _, _ ->
                        fragment.fragmentManager?.popBackStackImmediate()
                    }
                    .create().show()

        }

    }

    /**
     * The subclass performs the upload and must call sended with the outcome.
     */
    abstract fun send(defect: Defect, sended: (Boolean) -> Unit)

    /**
     * Rechecks completeness because the defect can change between the confirmation and this call.
     */
    fun send() {
        val d = viewModel.defect
        if (!d.isAllSet()) {
            return
        }
        send(d, ::sended)

    }

    fun sended(isSuccess: Boolean) {
        successfullySend = isSuccess
    }

    /**
     * A null fix is ignored; otherwise the coordinates are stored and the address is filled in
     * later, asynchronously.
     */
    open fun handleRecievedLocation(loc: Location?) {
        if (loc != null) {
            viewModel.defect.apply {
                lat = loc.latitude
                lng = loc.longitude
            }
            getPlaceName()
            checkSendEnabled()
        }
    }

    /**
     * The map name becomes the address directly, with no geocoding.
     */
    open fun handleRecievedLocation(x: Double, y: Double, mapId: String, mapName: String) {
        viewModel.defect.apply {
            lat = x
            lng = y
            this.mapId = mapId
            address = mapName
        }
        whereWidget.textValue = mapName
        w.adapter?.updateWidget(whereWidget)
        checkSendEnabled()
    }

    /**
     * The map's x and y go into lat and lng, and the floor name serves as the address.
     */
    fun handleRecievedXYLocation(loc: MapBoxPosition?) {
        if (loc != null) {
            viewModel.defect.apply {
                lat = loc.x.toDouble()
                lng = loc.y.toDouble()
                mapId = loc.mapId
            }
            getPlaceNameForXy(loc)
            checkSendEnabled()
        }
    }

    private fun getPlaceNameForXy(loc : MapBoxPosition?) {
        viewModel.defect.address = loc?.floorName
        whereWidget.textValue = loc?.floorName
        w.adapter?.updateWidget(whereWidget)
    }

    /**
     * Needs both coordinates and an available Geocoder; otherwise the address is left unchanged.
     */
    private fun getPlaceName() {
        viewModel.defect.apply {
            lat?.let { l ->
                lng?.let { g ->
                    if (Geocoder.isPresent()) {
                        startIntentService(l, g)
                    }
                }
            }
        }
    }

    /**
     * Nothing starts without an activity; the result returns through resultReceiver to
     * AddressResultReceiver.
     */
    private fun startIntentService(lat: Double, lng: Double) {
        fragment.activity?.let {
            // Create an intent for passing to the intent service responsible for fetching the address.
            val intent = Intent(fragment.activity, FetchAddressIntentService::class.java)

            // Pass the result receiver as an extra to the service.
            intent.putExtra("cz.jalmevel.cityguide.locationaddress.RECEIVER", resultReceiver)

            // Pass the location data as an extra to the service.
            intent.putExtra("cz.jalmevel.cityguide.locationaddress.LOCATION_DATA_EXTRA", Location("").apply {
                latitude = lat
                longitude = lng
            })

            // Start the service.
            fragment.activity?.startService(intent)
        }
    }

    /**
     * The adapter is refreshed only when the computed state differs from the button's current one.
     * With showEmail on, a null email is checked as an empty string and so fails validation.
     */
    fun checkSendEnabled() {

        sendButtonWidget?.let {
            val sendEnabled = it.isEnable
            val currentEnabled: Boolean = if (!showEmail) {
                viewModel.defect.isAllSet()
            } else {
                viewModel.defect.isAllSet() && ValidatorUtil.isEmailValid(viewModel.defect.email ?: "")
            }

            if (sendEnabled != currentEnabled) {
                sendButtonWidget?.isEnable = currentEnabled
                w.adapter?.updateWidget(sendButtonWidget!!)
            }
        }
    }

    /**
     * Its Handler is bound to the looper of the thread that first touches resultReceiver, so
     * results are delivered on that thread.
     */
    @SuppressLint("ParcelCreator")
    inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Result code 0 means success; any other code logs the returned text and falls back to
            // coordinates.
            if (resultCode == 0) {
                showResult(resultData?.getString("cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY"))
            } else {
                showResult(null)
                Timber.e(resultData?.getString("cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY"))
            }
        }

        /**
         * A null or blank result shows the raw coordinates instead, for example lat 50.1 and lng
         * 14.4 give "50.1 , 14.4".
         */
        fun showResult(toDisplay: String? = null) {
            var displayedText = toDisplay
            if (displayedText.isNullOrBlank()) {
                displayedText = "${viewModel.defect.lat} , ${viewModel.defect.lng}"
            }
            viewModel.defect.address = displayedText
            whereWidget.textValue = displayedText
            w.adapter?.updateWidget(whereWidget)
        }

    }

    /**
     * Created lazily, on the first address lookup.
     */
    private val resultReceiver by lazy {
        AddressResultReceiver(Handler())
    }
}
