/*
 * Drives an event form hosted by a fragment: showData rebuilds the widget list from the
 * EventViewModel's event, and each edit calls checkSendEnabled to keep the send button in step
 * with event.isAllSet. Locations arrive through the view model's position LiveData, are stored on
 * the event and, when a Geocoder is present, sent to FetchAddressIntentService, whose answer fills
 * the where widget. Image picking goes through one helper built in onCreate, and pickerIndex
 * decides which picker widget gets the chosen images. Subclasses supply the location picker, the
 * location source and the actual sending.
 */
package cz.jalmevel.et_kutils.events

import android.Manifest
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cz.jalmevel.et_kutils.EternalImagePickerHelper
import cz.jalmevel.et_kutils.EternalImagePickerHelperCallback
import cz.jalmevel.et_kutils.EternalPickerImages
import cz.jalmevel.et_kutils.FetchAddressIntentService
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImagePickWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

/**
 * Not itself a Fragment: the host fragment forwards its lifecycle, permission and back-press calls
 * here, and w provides the adapter that shows the widgets.
 */
public abstract class DefaultEventsFragment(
    val fragment: Fragment,
    val w: IBaseWidgetFragment,
    val categories: Map<String, String>,
    var backgroundColorRes: Int = R.color.transparent
) {
    var pickerHelper: EternalImagePickerHelper? = null
    var sendButtonWidget: RoundedButtonWidget? = null
    private var successfullySend = false
    /**
     * Assigned in showData; showResult writes to it, so showData must have run before any address
     * result arrives.
     */
    lateinit var whereWidget: EditTextWidget

    /**
     * Replaced on every showData, so pickerIndex always refers to the newest list.
     */
    var pickerWidgets: ArrayList<ImagePickWidget> = arrayListOf()

    /**
     * Scoped to the host fragment, so the same event is kept across every showData rebuild.
     */
    val eventViewModel: EventViewModel by lazy {
        ViewModelProvider(fragment)[EventViewModel::class.java]
    }

    open val eventWidgetFactory = EventWidgetFactory()

    // The helper must be built during fragment creation (it registers for activity results), so
    // it is made here once and hands the images to the picker chosen last.
    private var pickerIndex = 0

    /**
     * Keeps showData from adding a second observer on later rebuilds, which would handle each
     * location more than once.
     */
    private var positionObserved = false

    fun onCreate() {
        // The widget is looked up when images arrive, and getOrNull drops them if pickerIndex is
        // outside pickerWidgets.
        pickerHelper = EternalImagePickerHelper(fragment, object : EternalImagePickerHelperCallback {
            override fun onImagesChosen(images: List<EternalPickerImages>?) { pickerWidgets.getOrNull(pickerIndex)?.onImagesChosen(images) }
        })
    }

    /**
     * Only an existing helper is saved or restored, so picker state is kept only after onCreate
     * built it.
     */
    fun onSaveInstanceState(outState: Bundle) {
        pickerHelper?.saveInstanceState(outState)
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        pickerHelper?.loadInstanceState(savedInstanceState)
    }

    abstract fun showLocationPicker()

    /**
     * Only a permanent denial leads to the settings dialog; a plain denial does nothing here, and
     * handleLocation can ask again later.
     */
    fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
            AppSettingsDialog.Builder(fragment)
                .setTitle(getAppContext().getString(R.string.permanently_denied_kutils))
                .setRationale(getAppContext().getString(R.string.permanently_denied_defect_text_kutils))
                .build().show()
        }
    }

    /**
     * EasyPermissions calls this again once request 1003 is granted, so granting leads straight to
     * locationLiveData.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation() {
        // Returns early when detached, since requireActivity below would throw.
        if (fragment.activity == null)
            return
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

        if (EasyPermissions.hasPermissions(fragment.requireActivity(), *perms)) {
            // Already have permission, do the thing
            locationLiveData()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                fragment,
                getAppContext().getString(R.string.perms_req_location_kutils),
                1003,
                *perms
            )
        }
    }

    abstract fun locationLiveData()

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Passing this lets EasyPermissions run the @AfterPermissionGranted method handleLocation
        // on this object after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Pops the child back stack if it has entries, otherwise the activity's; the result is false
     * in both cases.
     */
    fun onBackPressed(): Boolean {
        if (
            fragment.childFragmentManager.backStackEntryCount >= 1
        ) {
            fragment.childFragmentManager.popBackStack()
        } else {
            fragment.activity?.supportFragmentManager?.popBackStack()
        }
        return false
    }

    fun send() {
        // Nothing is sent while the event is incomplete.
        eventViewModel.event.let {
            if (!it.isAllSet) {
                return@let
            }
            send(it) { success -> sended(success) }
        }
    }

    /**
     * The callback given here stores the outcome through sended.
     */
    abstract fun send(event: Event, sended: (Boolean) -> Unit)

    fun sended(success: Boolean) {
        successfullySend = success
    }

    /**
     * Null locations are ignored; a fix stores lat and lng, starts the address lookup and rechecks
     * the send button.
     */
    open fun handleRecievedLocation(loc: Location?) {
        loc?.let {
            eventViewModel.event.lat = it.latitude
            eventViewModel.event.lng = it.longitude
            getPlaceName()
            checkSendEnabled()
        }
    }

    private fun getPlaceName() {
        eventViewModel.event.let {
            if (it.lat != null && it.lng != null) {
                // Without a Geocoder no lookup starts and place keeps its current value.
                if (Geocoder.isPresent()) {
                    startIntentService(
                        it.lat!!,
                        it.lng!!
                    )
                }
            }
        }
    }

    /**
     * Created on the first lookup; Handler() uses the calling thread's looper, and the first
     * lookup comes from the LiveData observer on the main thread.
     */
    private val resultReceiver: AddressResultReceiver by lazy { AddressResultReceiver(Handler()) }


    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    inner class AddressResultReceiver(handler: Handler) :
        ResultReceiver(handler) {

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Code 0 takes the returned address; any other code logs the returned message and
            // falls back to coordinates.
            if (resultCode == 0) {
                showResult(
                    resultData?.getString(
                        "cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY"
                    )
                )
            } else {
                showResult()
                Timber.e(
                    resultData?.getString("cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY")
                )
            }
        }

        /**
         * Handles the Address string returned by [FetchAddressIntentService], falling back to the latitude-longitude coordinates.
         */
        fun showResult(toDisplay: String? = null) {
            // A blank or missing address becomes the coordinates, e.g. lat 50.08 and lng 14.42
            // give "50.08 , 14.42".
            eventViewModel.event.place = if (toDisplay.isNullOrBlank()) {
                "${eventViewModel.event.lat} , ${eventViewModel.event.lng}"
            } else {
                toDisplay
            }
            whereWidget.textValue = eventViewModel.event.place

            // Only the where widget is refreshed, not the whole list.
            w.adapter?.updateWidget(whereWidget)
        }
    }

    private fun startIntentService(lat: Double, lng: Double) {
        fragment.activity?.let {
            val intent = Intent(fragment.activity, FetchAddressIntentService::class.java)
            intent.putExtra("cz.jalmevel.cityguide.locationaddress.RECEIVER", resultReceiver)
            val location = Location("")
            location.latitude = lat
            location.longitude = lng
            intent.putExtra(
                "cz.jalmevel.cityguide.locationaddress.LOCATION_DATA_EXTRA",
                location
            )
            fragment.activity?.startService(intent)
        }
    }

    /**
     * Points the helper at the widget at index, so index must be within pickerWidgets. Choice
     * 0 opens the gallery and any other choice opens the camera.
     */
    internal fun addPhotoSelector(index: Int) {
        // Set before the dialog opens, because the helper's callback fires later and reads it to
        // route the images.
        pickerIndex = index

        fragment.activity?.let { ctx ->
            ctx.selector(
                getAppContext().getString(R.string.select_photo_kutils),
                listOf(
                    getAppContext().getString(R.string.gallery_kutils),
                    getAppContext().getString(R.string.camera_kutils)
                )
            ) { i ->
                when (i) {
                    0 -> {
                        pickerHelper?.openMediaPicker()
                    }
                    else -> {
                        pickerHelper?.captureImage()
                    }
                }
            }
        }
    }

    open fun showData() {
        val event = eventViewModel.event

        // While no coordinates are stored, every rebuild repeats the permission check and the
        // location request.
        if (event.lat == null) {
            handleLocation()
        }

        val dynamicList = MyDynamicWidgetListModel()
        // The adapter model is cleared first, and updateData then hands it the new list.
        w.adapter?.model?.clear()

        dynamicList.add(eventWidgetFactory.getEventTitleWidget(event, { checkSendEnabled() }, backgroundColorRes))

        // Each picker reports its own position through the index callback; photoChanged rebuilds
        // the whole list.
        pickerWidgets =
            eventWidgetFactory.getPickerWidgets(
                event,
                { index -> addPhotoSelector(index) },
                { photoChanged() },
                backgroundColorRes
            )
        dynamicList.addAll(pickerWidgets)

        dynamicList.add(eventWidgetFactory.getDescriptionWidget(event, { checkSendEnabled() }, backgroundColorRes))
        dynamicList.add(eventWidgetFactory.getCategoryWidget(event, categories, { checkSendEnabled() }, backgroundColorRes))
        dynamicList.add(eventWidgetFactory.getSpaceWidget())
        val fromToWidget = eventWidgetFactory.getDateFromToWidget(event) { checkSendEnabled() }
        // The date widget's bottom padding and the where widget's top padding are both zeroed, so
        // the two rows sit flush.
        fromToWidget.paddingBottomPx = 0
        dynamicList.add(fromToWidget)

        // The cast throws if the factory returns another widget type, so an overriding
        // eventWidgetFactory must keep returning EditTextWidget here.
        whereWidget = eventWidgetFactory.getWhereWidget(
            event,
            { showLocationPicker() },
            true,
            backgroundColorRes
        ) as EditTextWidget
        whereWidget.paddingTopPx = 0
        dynamicList.add(whereWidget)
        dynamicList.add(eventWidgetFactory.getPlaceNoteWidget(event, backgroundColorRes))
        dynamicList.add(eventWidgetFactory.getUrlWidget(event, backgroundColorRes))
        dynamicList.add(eventWidgetFactory.getEmailWidget(event, { checkSendEnabled() }, backgroundColorRes))
        dynamicList.add(eventWidgetFactory.getPhoneWidget(event, backgroundColorRes))

        // The same holds here: getSendButton must return a RoundedButtonWidget.
        sendButtonWidget = eventWidgetFactory.getSendButton({ send() }, backgroundColorRes) as RoundedButtonWidget
        dynamicList.add(sendButtonWidget!!)

        w.adapter?.updateData(dynamicList)
        // Runs after updateData so the adapter already holds the new button if updateWidget is
        // called.
        checkSendEnabled()

        if (!positionObserved) {
            positionObserved = true
            eventViewModel.position.observe(fragment) {
                handleRecievedLocation(it)
            }
        }

    }

    /**
     * showData already runs checkSendEnabled, so this second call finds the state unchanged and
     * does nothing.
     */
    fun photoChanged() {
        showData()
        checkSendEnabled()

    }

    fun checkSendEnabled() {
        sendButtonWidget?.let {
            // Updates only on a change, e.g. isEnable false with isAllSet true sets it to true and
            // refreshes that one row; equal values make no adapter call.
            if (it.isEnable != eventViewModel.event.isAllSet) {
                sendButtonWidget?.isEnable = eventViewModel.event.isAllSet
                w.adapter?.updateWidget(sendButtonWidget!!)
            }
        }
    }
}
