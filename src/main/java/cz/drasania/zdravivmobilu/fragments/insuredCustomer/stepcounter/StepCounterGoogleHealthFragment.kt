/*
 * Shows a step counter screen that reads steps from Health Connect, combines them with the
 * server's step-counter data and renders everything as a dynamic widget list. Control runs from
 * loadDataSecured to the activity-recognition permission, then to
 * startAfterActivityPermissionGranted, which checks Health Connect availability, subscribes to
 * local step recording and queues a sync worker. When Health Connect is ready, a client is created
 * and its permissions are checked off the main thread. loadKnownData then fetches the server or
 * mock response, loadDataFromHealthConnect reads step ranges on IO, and the result returns to the
 * main thread through handleStepsResult. The fields healthConnectClient and stepCounterRes are
 * shared across these steps, and each state screen replaces the whole adapter content.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.Menu
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.fitness.FitnessLocal
import com.google.android.gms.fitness.data.LocalDataType
import cz.drasania.zdravivmobilu.AllSteps
import cz.drasania.zdravivmobilu.BuildConfig
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.HealthConnectAvailability
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.StepCounterGoogleHealthUtils
import cz.drasania.zdravivmobilu.StepCounterMockDataProvider
import cz.drasania.zdravivmobilu.Steps
import cz.drasania.zdravivmobilu.background.StepServiceStarterWorker
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.network.model.StepCounterRes
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IGoogleDelegate
import cz.drasania.zdravivmobilu.widgets.LeftRightTextWidget
import cz.drasania.zdravivmobilu.widgets.StepCounterCircleWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.FormatterUtils.FMT_D_M_YYYY
import cz.jalmevel.et_kutils.FormatterUtils.FMT_YYYY_MM_DD
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Calendar
import java.util.Date
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions

/**
 * Runtime permission results for activity recognition arrive through onRequestPermissionsResult,
 * not through the EasyPermissions callbacks declared here.
 */
class StepCounterGoogleHealthFragment : SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to tell the activity-recognition
         * request apart from any other permission request.
         */
        private const val RC_ACTIVITY_RECOGNITION = 5011

        /**
         * Creates the fragment with an empty arguments bundle, so the fragment has a non-null
         * arguments object.
         */
        fun newInstance() = StepCounterGoogleHealthFragment().apply { arguments = Bundle() }
    }

    /**
     * Stays null until evaluateHealthConnectState sees the Ready availability. While it is null,
     * ensurePermissionsAndLoad and loadDataFromHealthConnect fall back to the unsupported-device
     * screen.
     */
    private var healthConnectClient: HealthConnectClient? = null
    /**
     * Latest server or mock response. showData reads limits, milestone, status and payouts from
     * it, and loadDataFromHealthConnect reads history and date bounds from it. Each successful
     * loadKnownData replaces it.
     */
    var stepCounterRes : StepCounterRes? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. Launching it later from a button click is therefore allowed.
     */
    private val permissionRequestLauncher = registerForActivityResult(
        PermissionController.createRequestPermissionResultContract()
    ) {
        // Data loads only when the granted set contains every required permission. A partial
        // grant, for example steps allowed but another listed permission refused, falls back to
        // the permission-missing screen.
        if (it.containsAll(StepCounterGoogleHealthUtils.permissions)) {
            loadKnownData()
        } else {
            showPermissionMissingState()
        }
    }

    override var screenName = "Krokomer Google Health"
    override var title = "KROK PRO ZDRAVI?".uppercase()

    /**
     * On the first run the help dialog is shown and the method returns, so no permission request
     * or sync starts on that pass. Otherwise the flow begins with the activity-recognition check.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()

        if (!ConfigUtils.stepCounterHelpShowed) {
            showHelp(true)
            return
        }

        ensureActivityPermissionThenSync()
    }

    /**
     * Maps availability to a screen: Ready creates the client and checks permissions, NotInstalled
     * offers the store, and NotSupported shows only a message. This is also the retry path when
     * the circle widget is tapped.
     */
    private fun evaluateHealthConnectState() {
        val availability = StepCounterGoogleHealthUtils.getAvailability(requireContext())
        println("HC_PERM availability = $availability")
        when (availability) {
            is HealthConnectAvailability.Ready -> {
                healthConnectClient = StepCounterGoogleHealthUtils.getHealthConnectClient(requireContext())
                println("HC_PERM client = $healthConnectClient")
                ensurePermissionsAndLoad()
            }
            is HealthConnectAvailability.NotInstalled -> showInstallState()
            is HealthConnectAvailability.NotSupported -> showUnsupportedState()
        }
    }

    /**
     * Resolves the client or shows the unsupported screen. Otherwise it runs the client-taking
     * overload on the IO dispatcher in GlobalScope, unlike the step read, which uses
     * lifecycleScope.
     */
    private fun ensurePermissionsAndLoad() {
        val client = healthConnectClient ?: run {
            println("HC_PERM ensurePermissionsAndLoad() – client == null")
            showUnsupportedState(); return
        }
        GlobalScope.launch(Dispatchers.IO) {
            this@StepCounterGoogleHealthFragment.ensurePermissionsAndLoad(client)
        }
    }

    /**
     * Both action arguments are null, so showStateModel adds no button and the screen holds only
     * the circle and the message.
     */
    private fun showUnsupportedState() {
        showStateModel("Zařízení Health Connect nepodporuje. Funkci proto nelze použít.", null, null)
    }

    private fun showInstallState() {
        showStateModel(
            "Pro načítání kroků je potřeba mít nainstalovanou aplikaci Google Health Connect.",
            "Otevřít obchod"
        ) {
            // Tries the store intent first. If no activity can handle it, startActivity throws
            // ActivityNotFoundException and the web install intent is started instead.
            try {
                startActivity(StepCounterGoogleHealthUtils.buildInstallIntent())
            } catch (_: ActivityNotFoundException) {
                startActivity(StepCounterGoogleHealthUtils.buildInstallWebIntent())
            }
        }
    }

    /**
     * The button launches the Health Connect permission contract with the full required permission
     * set. The answer is handled by the launcher callback, which loads data or returns here.
     */
    internal fun showPermissionMissingState() {
        println("HC_PERM showPermissionMissingState()")
        showStateModel(
            "Povolte prosím sdílení kroků z Google Health Connect.",
            "Povolit přístup"
        ) {
            println("HC_PERM click - launching permissionRequestLauncher")
            println("HC_PERM permissions = ${StepCounterGoogleHealthUtils.permissions}")
            permissionRequestLauncher.launch(StepCounterGoogleHealthUtils.permissions)
        }
    }

    private fun showPermissionMissingActivityPermission() {
        println("HC_PERM showPermissionMissingActivityPermission()")
        showStateModel(
            "Povolte prosím přístup k fyzickým aktivitám.",
            "Povolit přístup"
        ) {
            ensureActivityPermissionThenSync()
        }
    }

    /**
     * Builds a fresh model holding a circle widget with zero steps, an optional button and a
     * centered description. Tapping the circle calls evaluateHealthConnectState, which gives every
     * state screen a retry path.
     */
    private fun showStateModel(description: String, actionText: String?, action: (() -> Unit)?) {
        val model = MyDynamicWidgetListModel()
        model.add(StepCounterCircleWidget().apply {
            paddingTopPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            paddingBottomPx = 0
            stepYear = 0
            stepDay = 0
            googleInicials = null
            googleDelegate = object : IGoogleDelegate {
                override fun clicked() {
                    evaluateHealthConnectState()
                }
            }
        })

        // The button is added only when both the text and the action are given.
        // showUnsupportedState passes null for both, so it gets no button.
        if (actionText != null && action != null) {
            model.add(W.doneRedButton(actionText) { action.invoke() })
        }

        model.add(W.textWidget(description).apply {
            gravity = Gravity.CENTER
            paddingTopPx = 0
        })

        // With no adapter (safe call), the model is built but not shown.
        adapter?.updateData(model)
    }

    /**
     * Sends the step history and both totals to the repository. The response is only printed, and
     * the screen does not change.
     */
    internal fun uploadDataToServer(newMapWithoutActualMonth: Map<String, HistorieKroku?>, allSteps: Int, allStepsUser: Int) {
        val observe = InsuredCustomerRepository.stepCounter2(newMapWithoutActualMonth, allSteps, allStepsUser)
        observe?.observeForeverOnceWhenFinished {
            println("Health Connect upload response: $it")
        }
    }

    /**
     * When the mock provider returns a response, it becomes stepCounterRes and the server is not
     * contacted. The Health Connect read then runs in non-demo mode.
     */
    internal fun loadKnownData() {
        StepCounterMockDataProvider.loadMockResponse()?.let {
            stepCounterRes = it
            loadDataFromHealthConnect()
            return
        }

        // The observer handles LOADING, SUCCESS and the two error statuses. Any other status,
        // including null, is ignored.
        val observe = InsuredCustomerRepository.stepCounterDataRequest()
        observe.observeForeverOnceWhenFinished {
            when (it?.status) {
                Status.LOADING -> {
                    showLoading("Připojení ke Google Health může trvat delší dobu.")
                }
                Status.SUCCESS -> {
                    hideLoading()
                    stepCounterRes = it.data

                    // Demo mode is chosen when any of login name, password or stepCounterRc is
                    // missing. In demo mode only the current month is read, instead of the
                    // server's history.
                    if (ConfigUtils.loginName == null || ConfigUtils.passsword == null || ConfigUtils.stepCounterRc == null)
                        loadDataFromHealthConnect(true)
                    else
                        loadDataFromHealthConnect()
                }
                Status.ERROR_CONNECTION -> {
                    hideLoading()
                    context?.let { ctx -> ctx.showOkDialog(getString(R.string.error_connection), getString(R.string.error_connection_text)) }
                }
                Status.ERROR -> {
                    hideLoading()
                    context?.let { ctx -> ctx.showOkDialog(getString(R.string.error), getString(R.string.unknown_error)) }
                }
                else -> {}
            }
        }
    }

    /**
     * The demo flag changes only which history map drives the read ranges. The client must already
     * have been set by evaluateHealthConnectState.
     */
    private fun loadDataFromHealthConnect(demo: Boolean = false) {
        val client = healthConnectClient ?: run {
            showUnsupportedState(); return
        }

        showLoading("Načítání kroků z Google Health může chvíli trvat.")

        // Calendar.MONTH is zero-based, so 1 is added. For March, 2 + 1 gives the key "3", with no
        // leading zero.
        val actualMonth = (Calendar.getInstance()[Calendar.MONTH] + 1).toString()
        // In demo mode the history is a single current-month entry with an empty HistorieKroku.
        // Otherwise it is the server history, which may be null.
        val historie = if (demo) mapOf(actualMonth to HistorieKroku(null, null)) else stepCounterRes?.udaje?.historie
        if (historie != null) {
            // Registration date and the step window come from stepCounterRes even in demo mode,
            // and each may be null when the response lacks them.
            val readRanges = StepCounterGoogleHealthUtils.getReadRanges(historie, stepCounterRes?.baseKlient?.datumRegistrace, stepCounterRes?.baseKlient?.krokyOd, stepCounterRes?.baseKlient?.krokyDo)
            // With no ranges to read, Health Connect is not queried and the screen shows zero
            // steps.
            if (readRanges.isEmpty()) {
                hideLoading()
                showData(null)
                return
            }

            // lifecycleScope ties the read to the fragment's lifecycle, so destroying the fragment
            // cancels it. The client-taking overload performs the reads.
            lifecycleScope.launch(Dispatchers.IO) {
                this@StepCounterGoogleHealthFragment.loadDataFromHealthConnect(client, readRanges, historie, demo)
            }
        } else {
            hideLoading()
            showData(null)
        }
    }

    /**
     * Called from the IO coroutine. It switches to Dispatchers.Main so that handleStepsResultData
     * runs on the main thread.
     */
    internal suspend fun handleStepsResult(map: Map<String, HistorieKroku>, newData: Map<String, AllSteps>, demo: Boolean) {
            withContext(Dispatchers.Main) {
                this@StepCounterGoogleHealthFragment.handleStepsResultData(map, newData, demo)
            }
    }

    /**
     * Rebuilds the whole list from steps and stepCounterRes on every call. Null steps show as zero
     * yearly and daily counts.
     */
    internal fun showData(steps: Steps?) {
        val model = MyDynamicWidgetListModel()
        model.add(StepCounterCircleWidget().apply {
            paddingTopPx = 0
            googleDelegate = object : IGoogleDelegate {
                override fun clicked() {
                    evaluateHealthConnectState()
                }
            }
            paddingLeftPx = 0
            paddingRightPx = 0
            paddingBottomPx = 0
            stepYear = steps?.all ?: 0
            stepDay = steps?.lastDay ?: 0
            // Falls back to 300000 when the server gives no maximum limit.
            maxStepsYear = stepCounterRes?.udaje?.maximalniLimit ?: 300000
            stepCounterRes?.udaje?.milnik?.let {
                this.maxStepsNextMileage = it
            }
            googleInicials = null
        })

        // The debug banner appears whenever mock data is active, so mock numbers are not mistaken
        // for server data.
        if (StepCounterMockDataProvider.isMockEnabled()) {
            model.add(ErrorTextWidget().apply {
                text = "DEBUG: Aktivní mock data krokoměru. JSON nahrazuje odpověď ze serveru."
                paddingBottomPx = 8.dp
            })
        }

        // The block runs only when steps and both window dates are non-null. A window ending after
        // now shows one message, and one ending before now shows the other. A window ending
        // exactly now shows neither.
        lets(steps, stepCounterRes?.baseKlient?.krokyOd, stepCounterRes?.baseKlient?.krokyDo) { m, from, to ->
            if (to > Date()) {
                model.add(ErrorTextWidget().apply {
                    textResId(R.string.step_counter_stats_are_for_past_kroky_od, from.toString(FMT_D_M_YYYY), to.toString(FMT_D_M_YYYY))
                    paddingTopPx = 8.dp
                    paddingBottomPx = 0
                })
            }
            if (to < Date()) {
                model.add(ErrorTextWidget().apply {
                    textResId(R.string.step_counter_stats_are_for_past_and_last_month, from.toString(FMT_D_M_YYYY), to.toString(FMT_D_M_YYYY))
                    paddingTopPx = 8.dp
                    paddingBottomPx = 0
                })
            }
        }

        // The server notice is shown as-is.
        stepCounterRes?.baseKlient?.oznameni?.let {
            model.add(ErrorTextWidget().apply {
                text = it
                paddingTopPx = 0
                paddingBottomPx = 8.dp
            })
        }

        if (stepCounterRes?.udaje != null) {
            model.add(LeftRightTextWidget().apply {
                textSizePx = 20f.dp
                bgColor = getAppContext().getETColor(R.color.lightBlueBackground)
                leftText = "Souhrnné údaje"
            })
        }

        // A ukonceno value of 0 gates both the progress warnings below and the payout section
        // further down.
        val ukonceno = stepCounterRes?.baseKlient?.ukonceno
        if (ukonceno != null && ukonceno == 0) {
            // Needs total steps, milestone, maximum amount and maximum limit to be non-null. The
            // branch order decides the warning. With milestone 100000 and limit 300000, 50000
            // steps gives the counting warning, 320000 gives the over-limit warning and 150000
            // gives the between-milestone-and-limit warning.
            lets(steps?.all, stepCounterRes?.udaje?.milnik, stepCounterRes?.udaje?.maximalniCastka, stepCounterRes?.udaje?.maximalniLimit) { s, m, mc, ml ->
                if (s < m) {
                    model.add(ErrorTextWidget().apply {
                        textResId(R.string.step_counter_warning_step_counter_is_counting, m.toString(), mc.toString())
                        bgColorResId(R.color.orangeBackground)
                        textSizeId(R.dimen.default_text_size)
                        paddingTopPx = 0
                        paddingBottomPx = 8.dp
                    })
                } else if (s >= ml) {
                    model.add(ErrorTextWidget().apply {
                        textResId(R.string.step_counter_warning_actual_steps_are_over_limit, ml.toString(), mc.toString(), activity?.localClassName ?: "")
                        bgColorResId(R.color.orangeBackground)
                        textSizeId(R.dimen.default_text_size)
                        paddingTopPx = 0
                        paddingBottomPx = 8.dp
                    })
                } else if (s >= m) {
                    model.add(ErrorTextWidget().apply {
                        textResId(R.string.step_counter_warning_actual_steps_are_over_limit_but_possible_to_count, m.toString(), ml.toString(), mc.toString())
                        bgColorResId(R.color.orangeBackground)
                        textSizeId(R.dimen.default_text_size)
                        paddingTopPx = 0
                        paddingBottomPx = 8.dp
                    })
                }
            }
        }

        // Each summary row is followed by a separator, except the milestone row, which is last.
        stepCounterRes?.udaje?.maximalniCastka?.let {
            model.add(LeftRightTextWidget().apply {
                leftText = "Maximální částka"
                rightText = FormatterUtils.numberFomatNoFraction.format(it) + " Kč"
            })
            model.add(W.separatorWidget())
        }
        stepCounterRes?.udaje?.maximalniLimit?.let {
            model.add(LeftRightTextWidget().apply {
                leftText = "Maximální limit kroků"
                rightText = FormatterUtils.numberFomatNoFraction.format(it) + " kroků"
            })
            model.add(W.separatorWidget())
        }
        stepCounterRes?.udaje?.milnik?.let {
            model.add(LeftRightTextWidget().apply {
                leftText = "Limit pro příspěvek"
                rightText = FormatterUtils.numberFomatNoFraction.format(it) + " kroků"
            })
        }

        // Without a login name only the hint text is shown, with no settings button or payouts.
        if (!ConfigUtils.loginName.isNullOrBlank()) {
            val status = stepCounterRes?.baseKlient?.status
            // Client in these states has to finish the step counter setup first
            if (status == "2" || status == "3" || status == "20" || status == "21") {
                // Both this button and the settings menu item open StepCounterSettingsFragment.
                // The server text is added only when stepCounterRc is non-blank.
                model.add(W.doneRedButton("Nastavení funkce") {
                    navigationController?.navigateFragment(StepCounterSettingsFragment.newInstance())
                })
                if (!ConfigUtils.stepCounterRc.isNullOrBlank())
                    model.add(W.textWidget(stepCounterRes?.baseKlient?.text?.toString() ?: "").apply { paddingBottomPx = 0 })
                model.add(W.textWidget("Pro spuštění programu je potřeba nastavit výchozího uživatele a souhlas se sdílením kroků."))
            } else {
                if (stepCounterRes?.udaje != null) {
                    if (ukonceno != null && ukonceno == 0) {
                        model.add(LeftRightTextWidget().apply {
                            bgColor = getAppContext().getETColor(R.color.lightBlueBackground)
                            textSizePx = 20f.dp
                            leftText = "Proplaceno"
                            rightText = FormatterUtils.numberFomatNoFraction.format(stepCounterRes?.udaje?.proplaceno ?: 0) + " Kč"
                        })

                        // Payouts are listed in the reverse of the map's iteration order. Each
                        // date is converted from yyyy-MM-dd to d.M.yyyy, a date that cannot be
                        // read leaves leftText null, and a missing amount shows only the currency.
                        stepCounterRes?.udaje?.proplaceniData?.let {
                            it.values.reversed().forEach { data ->
                                model.add(LeftRightTextWidget().apply {
                                    leftText = data.datum?.toDate(FMT_YYYY_MM_DD)?.toString(FMT_D_M_YYYY)
                                    rightText = (data.castka ?: "") + " Kč"
                                })
                                model.add(W.separatorWidget())
                            }
                        }
                    }
                }
            }
        } else {
            model.add(W.textWidget("Funkce je určena pro přihlášeného pojištěnce ČPZP. Pokud nejste přihlášeni, můžete tak učinit v této aplikaci.").apply { gravity = Gravity.CENTER })
        }

        adapter?.updateData(model)
    }

    /**
     * Adds help and settings items to the options menu.
     */
    override fun handleMenuItems(menu: Menu) {
        etmenu.createMenuItem(menu, "napoveda", R.drawable.ic_napoveda_otaznik, {
            showHelp()
        })
        etmenu.createMenuItem(menu, "nastaveni", R.drawable.ic_nastaveni, {
            navigationController?.navigateFragment(StepCounterSettingsFragment.newInstance())
        })
    }

    /**
     * Prefers the stored HTML file and falls back to the bundled asset, then to an empty string.
     * ShowHelpLambda receives the startUp flag and this fragment.
     */
    private fun showHelp(startUp: Boolean = false) {
        var text = FileUtils.loadHtmlFile(StaticDataType.STEP_COUNTER)
        if (text == null) {
            text = FileUtils.readFromAsset(StaticDataType.STEP_COUNTER)
        }
        context?.showOkHtmlDialog(null, text ?: "", ShowHelpLambda(startUp, this))
    }

    /**
     * Returns at once in non-debug builds. Each button that enables or disables mock data closes
     * the dialog and calls loadKnownData so the screen reloads.
     */
    private fun showMockDataDialog() {
        if (!BuildConfig.DEBUG) return
        context?.let { ctx ->
            val input = EditText(ctx)
            val dialog = AlertDialog.Builder(ctx)
                .setTitle("Mock data krokoměru")
                .setView(input)
                .setPositiveButton("Uložit", null)
                .setNeutralButton("Výchozí data", null)
                .setNegativeButton("Vypnout", null)
                .create()

            // Button listeners are set after showing so the dialog is not closed on invalid JSON
            dialog.setOnShowListener {
                // Saves and enables the mock only when the entered JSON parses. Otherwise the
                // dialog stays open and an error is shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                    val text = input.text?.toString().orEmpty()
                    if (StepCounterMockDataProvider.parse(text) != null) {
                        StepCounterMockDataProvider.saveJson(text)
                        ConfigUtils.stepCounterMockEnabled = true
                        dialog.dismiss()
                        loadKnownData()
                    } else {
                        ctx.showOkDialog("Mock data krokoměru", "JSON se nepodařilo načíst. Zkontrolujte formát nebo data.")
                    }
                }

                // Passes null to saveJson and enables the mock without validating any input.
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener {
                    StepCounterMockDataProvider.saveJson(null)
                    ConfigUtils.stepCounterMockEnabled = true
                    dialog.dismiss()
                    loadKnownData()
                }

                // Disables the mock and reloads only when it was enabled. Otherwise it just closes
                // the dialog.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
                    if (StepCounterMockDataProvider.isMockEnabled()) {
                        ConfigUtils.stepCounterMockEnabled = false
                        dialog.dismiss()
                        loadKnownData()
                    } else {
                        dialog.dismiss()
                    }
                }
            }
            dialog.show()
        }
    }

    // <editor-fold desc="Permission handlers">
    internal fun ensureActivityPermissionThenSync() {
        // Below Android Q (API 29), ACTIVITY_RECOGNITION is not a runtime permission, so the flow
        // continues at once. The request is asynchronous, and the no-permission screen stays until
        // onRequestPermissionsResult answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            requireContext().checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                RC_ACTIVITY_RECOGNITION
            )
            showNoActivityPermission()
        } else {
            startAfterActivityPermissionGranted()
        }
    }

    /**
     * Runs availability evaluation, local recording subscription and worker enqueueing one after
     * another. None of them waits for the others' results.
     */
    private fun startAfterActivityPermissionGranted() {
        evaluateHealthConnectState()
        subscribeToLocalRecording()
        triggerStepSyncWorker()
    }

    /**
     * Checks the permission again before subscribing to step-count deltas. Failures, whether
     * reported by the task or thrown, are only printed.
     */
    private fun subscribeToLocalRecording() {
        try {
            val granted = ActivityCompat.checkSelfPermission(
                getAppContext(),
                Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED

            if (granted) {
                FitnessLocal.getLocalRecordingClient(requireContext())
                    .subscribe(LocalDataType.TYPE_STEP_COUNT_DELTA)
                    .addOnSuccessListener { SubscribeToLocalRecordingLambda(it) }
                    .addOnFailureListener {
                        println("StepCounter: local recording subscribe failed ${it.message}")
                    }
            }
        } catch (e: Exception) {
            println("StepCounter: local recording subscribe exception ${e.message}")
        }
    }

    /**
     * The worker runs only with a connected network. Enqueueing under a unique name with REPLACE
     * means repeated calls replace a pending request instead of queueing more.
     */
    private fun triggerStepSyncWorker() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(StepServiceStarterWorker::class.java)
            .setConstraints(constraints)
            .addTag("stepServiceOnce")
            .build()
        WorkManager.getInstance(requireContext())
            .enqueueUniqueWork("stepServiceOnce", ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Only this fragment's request code is handled. An empty grantResults, as from an interrupted
     * request, counts as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == RC_ACTIVITY_RECOGNITION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startAfterActivityPermissionGranted()
            } else {
                showNoActivityPermission()
            }
        }
    }

    /**
     * When the rationale flag is true, the user denied earlier but can be asked again, so a retry
     * button is shown. When it is false, a button to the app's system settings is shown. The flag
     * is false before the first answer, so the settings variant appears while the first request is
     * pending.
     */
    fun showNoActivityPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION)) {
            showStateModel(
                "Bez povolení k fyzickým aktivitám nemůžeme načítat kroky.",
                "Zkusit znovu"
            ) {
                ensureActivityPermissionThenSync()
            }
        } else {
            showStateModel(
                "Přístup k fyzickým aktivitám je zakázán. Povolte ho prosím v nastavení aplikace.",
                "Otevřít nastavení"
            ) {
                // Opens the system details screen for this app's package, where the permission can
                // be switched on by hand.
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + requireContext().packageName)
                )
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }
    // </editor-fold>

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * EasyPermissions callback. The activity-recognition result is handled in
     * onRequestPermissionsResult instead.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }
}
