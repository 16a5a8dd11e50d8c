/*
 * Hosts the app's screens: it applies the theme before creation, then `prepare` opens the database
 * in the background, opens the first fragment on a fresh start, queues a one-time vaccination
 * worker, handles the launch intent and prunes old files. Incoming intents pass through
 * `doIntent`, which turns notification extras, the payment return link and the registration link
 * into navigation calls. A notification message id is looked up through `MessagesRepository`, and
 * `isHandlingPendingNotificationMessage` keeps those lookups from overlapping with each other or
 * with the refresh on resume. The payment flow keeps its request and id in fields, so the later
 * return intent can query the status.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.browser.customtabs.CustomTabsIntent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.kbeanie.multipicker.api.Picker

import cz.drasania.zdravivmobilu.background.VacconationWorker
import cz.drasania.zdravivmobilu.databinding.FragmentCpzpWebviewBinding
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState.IPaymentFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter.RC_STEP_COUNTER
import cz.drasania.zdravivmobilu.livedata.LocationLiveData
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.model.PaymentReq
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.drasania.zdravivmobilu.network.repository.PaymentRepository
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

import java.io.File
import java.util.Date
import java.util.Locale

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks{

    /**
     * Set by `pay` and read when the payment return intent arrives, so the status dialog can show
     * the product name.
     */
    var paymentReq: PaymentReq? = null
    /**
     * Id taken from the payment creation response. It is not saved in the instance state, so after
     * the activity is recreated it is null and `getPaymentStatus` returns without a request.
     */
    var paymentIdvs: Long? = null
    var paymentFrag: IPaymentFragment? = null
    private var webviewBinding: FragmentCpzpWebviewBinding? = null
    /**
     * The first `onResume` comes right after `prepare` has handled the launch intent. Only later
     * resumes trigger the pending-message refresh.
     */
    private var hasResumedOnce = false
    /**
     * Set while a notification message lookup runs and cleared when the message opens or the
     * lookup fails. This keeps a second lookup, or the refresh on resume, from starting meanwhile.
     */
    private var isHandlingPendingNotificationMessage = false
    val locationLiveData by lazy { LocationLiveData(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android applies a theme only to views created after `setTheme`, so it is set before the
        // base class creates anything.
        onActivityCreateSetTheme()
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        // `Date(0)` is the epoch, the same value `prepare` writes when the activity starts.
        ConfigUtils.lastAuthorization = Date(0)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (hasResumedOnce) {
            refreshMessagesAfterPendingNotification()
        } else {
            hasResumedOnce = true
        }
    }


    /**
     * Restored in `prepare` and saved in `onSaveInstanceState`, so the first fragment is opened
     * only on a fresh start and not after recreation.
     */
    var firstTime = true

    /**
     *
     * vlastní rešení pro schování klávesnice při kiknutí vedle
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Focus is read before dispatching, because the touch itself may move focus to another
        // view.
        var currentFocus = currentFocus

        // Normal dispatch always runs first, and its result is returned unchanged whether or not
        // the keyboard is hidden.
        val handleReturn = super.dispatchTouchEvent(event)

        if (currentFocus is EditText) {
            val scrcoords = IntArray(2)
            // Focus is read again after dispatch. If nothing holds focus now, there is no keyboard
            // to hide.
            currentFocus = getCurrentFocus()
            val view = currentFocus ?: return handleReturn
            view.getLocationOnScreen(scrcoords)
            // Converts the raw screen point into the coordinate space of the view's left/top.
            // Example: a view with `left` 20 drawn at screen x 50, tapped at `rawX` 40, gives x =
            // 40 + 20 - 50 = 10. That is below `left` (20), so the tap is outside.
            val x = event.rawX + view.left - scrcoords[0]
            val y = event.rawY + view.top - scrcoords[1]

            // Acts only on finger lift outside the focused view. The bottom edge counts as inside
            // here, while the right edge counts as outside.
            if (event.action == MotionEvent.ACTION_UP
                    && (x < view.left || x >= view.right
                            || y < view.top || y > view.bottom)
            )

            (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    (window.currentFocus)!!.windowToken, 0
            )
        }



        return handleReturn
    }

    override fun prepare( savedInstanceState: Bundle?) {
        // This scope is not tied to the activity lifecycle, so the database opening continues even
        // if the activity is destroyed.
        val scope = CoroutineScope(Dispatchers.IO )
        scope.launch {
            prepareInBackground()
        }
        ConfigUtils.lastAuthorization = Date(0)
        Db.getDatabase(getAppContext(this))
        // A fresh start has no bundle and gives true. A recreated activity reads the saved false.
        firstTime = savedInstanceState?.getBoolean("firstTime") ?: true
        if (firstTime) {
            navigationController.navigateToFirstFragment()
            firstTime = false
        }

        // Builds a one-time request, and a new one is enqueued every time `prepare` runs.
        val vaccinationPeriodicRequest =
            OneTimeWorkRequest.Builder(VacconationWorker::class.java)
                .addTag("vaccinationWorkerOnceTime")
                .build()

        WorkManager.getInstance(getAppContext(this)).enqueue(vaccinationPeriodicRequest)
        // Runs after the first-fragment navigation, so any navigation from the launch intent comes
        // after it.
        doIntent(intent)
        deleteOldFiles()
    }
    

    /**
     * Opens the database off the main thread, so that filling it from the assets on the first open
     * does not hold up the first screen.
     */
    private fun prepareInBackground() {
        // Reading `writableDatabase` forces the database open. The result is discarded.
        Db.getDatabase(getAppContext(this))?.openHelper?.writableDatabase
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to onPermissionsGranted / onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    fun deleteOldFiles(){
        // Two directories are pruned: a `pictures` folder under internal files, then the cache
        // directory.
        val pathPictures = getAppContext(this).filesDir.absolutePath + "/" + "pictures"
        // Each directory has its own try block, so an exception while pruning pictures still lets
        // the cache be pruned. Exceptions are dropped silently.
        try {
            val fileDirPictures = File(pathPictures)
            val filesPictures : ArrayList<File>? = FileUtils.getAllFilesInDir(fileDirPictures)

            filesPictures?.toList()?.forEach {fileExample ->
                FileUtils.deleteFileOlderThan5Days(fileExample)
            }
        } catch (e : Exception) { }

        try {
            val filesCache : ArrayList<File>? = FileUtils.getAllFilesInDir(getAppContext(this).cacheDir)



            filesCache?.toList()?.forEach {fileExample ->
                FileUtils.deleteFileOlderThan5Days(fileExample)
            }
        } catch (e : Exception) { }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // multipicker's pickers are started from the activity: gallery, camera and file results go on to the current screen
        if (requestCode in listOf(Picker.PICK_IMAGE_DEVICE, Picker.PICK_IMAGE_CAMERA, Picker.PICK_FILE)) actualFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called when an intent reaches the existing activity. `super.onNewIntent` does not replace
     * `getIntent()`, so the new intent is passed directly.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        doIntent(intent)
    }


    fun doIntent(intent: Intent?) {

        // The notification checks below run only when the intent has extras. The payment and
        // registration checks read the intent data and run without extras.
        intent?.let { intent ->

            intent.extras?.let { extras ->

                if (extras.containsKey("ONESIGNAL_MESSAGE_ID")) {
                    // Takes precedence over every other extra: with this key present, the message
                    // and news branches below are skipped.
                    val messageId = extras.getString("ONESIGNAL_MESSAGE_ID")
                    // A missing or blank id leaves the intent without any notification navigation.
                    if (!messageId.isNullOrBlank()) {
                        processPendingNotificationMessage(messageId)
                    }
                }
                else if (extras.containsKey("IS_MESSAGE") && extras.containsKey("id")) {
                    // `!!` throws if the `id` extra is null or not stored as a string.
                    navigationController.navigateToMessageDetailFragment(extras.getString("id")!!)
                } else if (extras.containsKey("IS_NEWS") && extras.containsKey("id")) {
                    navigationController.navigateToNewsDetailFragment(extras.getString("id")!!)
                } else if (extras.containsKey("IS_VACCINATION")) {
                    // `getInt` yields 0 when `nameId` is absent.
                    navigationController.navigateToVacciantionTabFragment(extras.getInt("nameId"))
                } else if (extras.containsKey("IS_PREVENTIVE_INSPECTION")) {
                    navigationController.navigateToPreventiveInspectionFragment(extras.getString("RODNE_CISLO"))
                }
            }

                // return from the payment page
                val paymentCheckUrl = intent.data?.host?.lowercase(Locale.ROOT)
                // The host is compared in lower case, so a host of `PaymentDone` also matches.
                if (paymentCheckUrl == "paymentdone") {
                    // Uses the values stored by `pay` in this activity instance.
                    getPaymentStatus(paymentReq, paymentIdvs)
                }

                // registration link carrying the draft hash
                if (intent.data?.host?.lowercase(Locale.ROOT)?.contains("insurer.example") == true &&
                    intent.data?.encodedPath == "/reg") {
                    // Needs a host containing the domain and an encoded path exactly `/reg`. A
                    // link without a `hash` parameter does nothing.
                    intent.data?.getQueryParameter("hash")?.let { hash ->
                        navigationController.navigateToNewClientDraftRegistrationFragment(hash)
                    }
                }
        }
    }

    private fun processPendingNotificationMessage(messageId: String) {
        // Returns early while another lookup is in progress, so repeated intents do not stack
        // requests.
        if (messageId.isBlank() || isHandlingPendingNotificationMessage) {
            return
        }
        isHandlingPendingNotificationMessage = true
        MessagesRepository.loadMessages(source = "notification_$messageId", forceRefresh = true).observeOnceWhenFinished(this) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    // Loaded ids are logged next to the requested id, to show whether the message
                    // arrived in the list.
                    val ids = response.data?.map { it.id }
                    println("ONESIGNAL messages requestedId=$messageId loadedIds=${ids ?: emptyList<String>()}")
                    // On success, the guard flag is cleared here only if the message is absent.
                    // `openPendingNotificationMessageDetail` clears it when the message is found.
                    if (!openPendingNotificationMessageDetail(messageId, response.data)) {
                        isHandlingPendingNotificationMessage = false
                        toast(getString(R.string.no_message))
                    }
                }
                Status.LOADING -> Unit
                else -> if (!openPendingNotificationMessageDetail(messageId, response.data)) {
                    isHandlingPendingNotificationMessage = false
                    toast(getString(R.string.unknown_error))
                }
            }
        }
    }

    private fun openPendingNotificationMessageDetail(messageId: String, messages: List<Message>?): Boolean {
        // A null list counts as not found.
        if (messages?.any { it.id == messageId } == true) {
            isHandlingPendingNotificationMessage = false
            // Clears the pending id, so the next resume does not refresh again for this message.
            ConfigUtils.clearPendingNotificationMessageId(messageId)
            navigationController.navigateToMessageDetailFragment(messageId)
            return true
        }
        return false
    }

    private fun refreshMessagesAfterPendingNotification() {
        // Nothing happens unless a pending notification id is stored.
        val messageId = ConfigUtils.getPendingNotificationMessageId() ?: return
        if (isHandlingPendingNotificationMessage) {
            return
        }
        MessagesRepository.loadMessages(source = "resume_$messageId", forceRefresh = true).observeOnceWhenFinished(this) { response ->
            if (response.status == Status.SUCCESS) {
                println("ONESIGNAL resume loadMessages messageId=$messageId")
                // The id is cleared only on success, so a failed refresh is tried again on the
                // next resume.
                ConfigUtils.clearPendingNotificationMessageId(messageId)
            }
        }
    }


    fun onActivityCreateSetTheme() {
        // Contrast mode selects the theme, and it is applied to both the application context and
        // the activity.
        if (ConfigUtils.getContrastMode()) {
            getAppContext(this).setTheme(R.style.AppThemeContrastMode)
            setTheme(R.style.AppThemeContrastMode)
        } else {
            getAppContext(this).setTheme(R.style.AppTheme)
            setTheme(R.style.AppTheme)
        }
        // `colorPrimaryDark` is resolved after the theme is set, so the status bar follows the
        // chosen theme.
        window.statusBarColor = getThemeColor(getAppContext(), R.attr.colorPrimaryDark)
    }

    fun restartApp() {
        val mStartActivity = baseContext.packageManager.getLaunchIntentForPackage(
            baseContext.packageName
        )
        // `!!` throws if the package has no launch intent. The new task flags clear the current
        // back stack.
        mStartActivity!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(mStartActivity)
        // The current process is killed right after starting the launcher intent, so the app
        // starts again in a new process.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    fun pay(paymentReq: PaymentReq, paymentFrag: IPaymentFragment) {
        this.paymentReq = paymentReq
        this.paymentFrag = paymentFrag

        PaymentRepository.payment(paymentReq).observeOnceWhenFinished(this) {
            // The progress bar is shown only while the status is LOADING.
            webviewBinding?.progressbar?.visible(it.status == Status.LOADING)
            if (it.status == Status.SUCCESS) {

                // Kept for the status query after the user returns from the payment page.
                paymentIdvs = it?.data?.idvs

                // Opens the payment page in a Custom Tab. The return arrives as an intent whose
                // host is `paymentdone`, which `doIntent` handles.
                it?.data?.paymentUrl?.let {
                    val intentBuilder = CustomTabsIntent.Builder().build()
                    intentBuilder.launchUrl(this, Uri.parse(it))
                }
            } else if (it.status != Status.LOADING) {
                this.showOkDialog(
                    "Chyba",
                    "Nepodařilo se založit platbu, opakujte akci později.",
                    { _, _ -> }
                )
            }

        }

    }

    fun getPaymentStatus(paymentReq: PaymentReq?, paymentIdvs: Long?) {
        // Without an id, no status request is made and no dialog appears.
        if (paymentIdvs == null) return
        PaymentRepository.paymentStatus(paymentIdvs).observeOnceWhenFinished(this) {
            webviewBinding?.progressbar?.visible(it.status == Status.LOADING)
            if (it.status == Status.SUCCESS) {
                // An empty message is shown when the response has no state. Confirming calls
                // `refresh`, which is empty in this class.
                this.showOkDialog(
                    "Stav platby",
                    it.data?.state?.getDialogText(paymentReq?.productName, it.data) ?: "",
                    { _, _ -> refresh() }
                )
            } else if (it.status != Status.LOADING) {
                this.showOkDialog(
                    "Chyba",
                    "Nepodařilo se ověřit stav platby, opakujte akci později.",
                    { _, _ -> }
                )
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Holds false once the first fragment has been opened, so recreation skips that
        // navigation.
        outState.putBoolean("firstTime", firstTime)
    }

    override fun refresh() {}


    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (perms.isNotEmpty()) {
            // Any request code other than `RC_STEP_COUNTER` or `RC_NOTIFICATION` gets the location
            // message.
            when (requestCode) {
                // RC_STEP_COUNTER and RC_NOTIFICATION are the request codes handled here. Every other
                // code is treated as the location request.
                RC_STEP_COUNTER -> this.toast("Aplikace nebude moci využívat funkci krokoměru.")
                RC_NOTIFICATION -> this.toast("Aplikace nemůže zobrazit notifikace.")
                else -> this.toast(
                    "Aplikace nebude moci používat Vaši polohu pro zobrazení vaši lokace na mapě."
                )
            }

        }
    }

    override fun onRationaleAccepted(requestCode: Int) {}

    override fun onRationaleDenied(requestCode: Int) {}

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (perms.isNotEmpty()) {
            when (requestCode) {
                RC_STEP_COUNTER -> {
                    this.toast("Práva pro získávání počtu kroků přidelena...")
                }
                RC_NOTIFICATION -> {
                    this.toast("Práva pro zobrazení notifikací přidelena...")
                }
                else -> {
                    this.toast("Práva pro získávání polohy přidelena...")
                }
            }

        }
    }

    fun cleanAndLoadEhic(){
        // The result is observed with an empty callback and is not used here.
        InsuredCustomerRepository.ehicCleanAndDownload().observeOnceWhenFinished(this) {}
    }

}
