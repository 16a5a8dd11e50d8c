/*
 * Shows a step-counter screen that reads the user's step history from Google Fit, combines it with
 * step-program data from the insurer's server, renders the result as a widget list and uploads the
 * monthly history back to the server. The flow runs first-run help, then the activity-recognition
 * permission, then Google sign-in or silent sign-in, then the server request in loadKnownData,
 * then one Fit read per history period in loadDataFromGoogleCloud, and finally showData. The
 * fields account, stepCounterRes and silentSignInFailed are shared between these steps and the
 * click handlers. Every screen state is rebuilt from scratch by showNoData or showData, which
 * replace the adapter's whole list.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.tasks.Task
import cz.drasania.zdravivmobilu.AllSteps
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.StepCounterUtils
import cz.drasania.zdravivmobilu.Steps
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.network.model.StepCounterRes
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.AllStepsDataHeaderWidget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.GoogleButtonWidget
import cz.drasania.zdravivmobilu.widgets.IGoogleDelegate
import cz.drasania.zdravivmobilu.widgets.LeftRightTextWidget
import cz.drasania.zdravivmobilu.widgets.ProgressWidget
import cz.drasania.zdravivmobilu.widgets.StepCounterCircleWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.FormatterUtils as EtFormatterUtils
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StepCounter2Fragment : SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks {
    override var screenName: String? = "Krokomer 2"

    val model = MyDynamicWidgetListModel()
    override var title = "KROK PRO ZDRAVÍ".uppercase()


    companion object {
        const val BY_HOUR = "BY_HOUR"

        // The flag is stored under BY_HOUR and read back in lastMonthData with the same literal
        // key; it defaults to true there when the arguments or the key are absent.
        fun newInstance(byHour: Boolean = true): StepCounter2Fragment {
            val fragment = StepCounter2Fragment()

            val args = Bundle()
            args.putBoolean(BY_HOUR, byHour)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Set by getAccountForExtension, by silent sign-in and by the interactive sign-in result. The
     * Fit reads in loadDataForRequeste and the selector actions dereference it with !!, so they
     * rely on it having been set first.
     */
    var account: GoogleSignInAccount? = null
    /**
     * Server response from loadKnownData; it stays null until that call succeeds, and showData
     * then falls back to defaults such as the 300,000-step circle maximum.
     */
    var stepCounterRes: StepCounterRes? = null
    /**
     * Set when silent sign-in fails. It stops showNoData on pre-N devices from calling
     * loadDataForStepCounter again, which would fail again and call showNoData in a loop.
     */
    private var silentSignInFailed = false
    /**
     * Returned by loadDataForRequeste when a read fails. loadDataFromGoogleCloud recognises it by
     * identity (===), so a successful read that happens to contain zero steps is a different
     * instance and does not block the upload.
     */
    private val failedRead = AllSteps(Steps(0, 0), Steps(0, 0))

    /**
     * The same options drive getAccountForExtension and the three sign-in builders, so the account
     * and the requested Fit read scopes always match.
     */
    val fitnessOptions = FitnessOptions.builder()
        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
        .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ).build()

    /**
     * On the first visit the help dialog is shown, and its OK callback sets the flag and starts
     * the permission flow. Later visits go straight to the permission flow.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()

        if (ConfigUtils.stepCounterHelpShowed) {
            enableStepPermisions()
        } else {
            showHelp(true)
        }
    }

    /**
     * On Android Q and later, ACTIVITY_RECOGNITION is a runtime permission; on older versions the
     * check is treated as passed.
     */
    fun hasPerm(): Boolean {
        var permsOk = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permsOk = EasyPermissions.hasPermissions(getAppContext(this), Manifest.permission.ACTIVITY_RECOGNITION)
        }
        // Besides returning false, a missing permission restarts the request flow through
        // enableStepPermisions, so callers only need to bail out.
        if (!permsOk) {
            enableStepPermisions()
        }
        return permsOk
    }

    /**
     * Fire-and-forget: the observer runs once when the request finishes and ignores the result, so
     * an upload failure is not shown to the user.
     */
    fun uploadDataToServer(newMapWithoutActualMonth: Map<String, HistorieKroku?>, allSteps: Int, allStepsUser: Int) {
        InsuredCustomerRepository.stepCounter2(newMapWithoutActualMonth, allSteps, allStepsUser)
            ?.observeForeverOnceWhenFinished { }
    }

    fun loadDataForStepCounter() {
        account = GoogleSignIn.getAccountForExtension(requireActivity(), fitnessOptions)

        // With no account for these options, only the placeholder screen is shown.
        if (account == null) {
            showNoData()
            return
        }

        // An unexpired account is refreshed through silent sign-in before loading. Any other case
        // goes straight to loadKnownData with the account as it is.
        if (account?.isExpired == false) {
            val signInOptions =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .addExtension(fitnessOptions)
                    .build()

            val client = GoogleSignIn.getClient(requireContext(), signInOptions)
            client
                .silentSignIn()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // At this point, the silent sign-in has succeeded and this listener
                        // has been called. There is no need to check the return value
                        // or inspect the exception.
                        account = task.result
                        // Clearing the flag re-enables the automatic retry in showNoData after a
                        // later failure.
                        silentSignInFailed = false
                        loadKnownData()
                    } else {
                        // At this point, the silent sign-in has failed.
                        silentSignInFailed = true
                        showNewPermissionDialog()
                        showNoData()
                    }
                }

        } else {
            loadKnownData()
        }
    }

    /**
     * Fetches the step-program data from the server. Only a successful response leads to the Fit
     * reads; connection errors and other errors just show a dialog.
     */
    fun loadKnownData() {
        InsuredCustomerRepository.stepCounterDataRequest().observeForeverOnceWhenFinished {
            when {
                it.status == Status.LOADING -> {
                    showLoading("Připojení ke Google účtu může trvat delší dobu.")
                }
                it.status == Status.SUCCESS -> {

                    hideLoading()
                    stepCounterRes = it.data

                    // Real history needs stored login, password and the step-counter value.
                    // Without all three the Fit read runs in demo mode, which covers only the
                    // current month and never uploads.
                    if (ConfigUtils.loginName != null && ConfigUtils.passsword != null && ConfigUtils.stepCounterRc != null) {
                        loadDataFromGoogleCloud()
                    } else {
                        loadDataFromGoogleCloud(true)
                    }
                }
                it.status == Status.ERROR_CONNECTION -> {
                    hideLoading()
                    this.context?.showOkDialog(
                        getString(R.string.error_connection),
                        getString(R.string.error_connection_text)
                    )
                }
                it.status == Status.ERROR -> {
                    hideLoading()
                    this.context?.showOkDialog(getString(R.string.error), getString(R.string.unknown_error))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // RC_SIGN_IN is the request code used by login().
            RC_SIGN_IN -> {
                // The result comes from the sign-in intent started in login(). A successful
                // sign-in resumes at loadKnownData, while an ApiException is only printed.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInResult(task)
            }
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            account = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                loadKnownData()
            }

        } catch (e: ApiException) {
            println(e)
        }
    }

    /**
     * Builds one read request per history period, runs all the reads in a background coroutine,
     * and switches to the main thread to render the result and, when allowed, upload it.
     */
    fun loadDataFromGoogleCloud(demo: Boolean = false) {
        if (!hasPerm()) {
            showNoData()
            return
        }
        showLoading("Připojení ke Google účtu může trvat delší dobu.")

        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, and the demo map key is "3".
        val currentMonthNumber = Calendar.getInstance().get(Calendar.MONTH) + 1
        val stepMap =
            if (demo) {
                mapOf(currentMonthNumber.toString() to HistorieKroku(null, null))
            } else {
                stepCounterRes?.udaje?.historie
            }

        // A null map here means the server response carried no history (or was absent), so the
        // screen shows zero steps instead of reading Fit.
        if (stepMap != null) {
            val date = stepCounterRes?.baseKlient?.datumRegistrace
            val od = stepCounterRes?.baseKlient?.krokyOd
            val krokyDo = stepCounterRes?.baseKlient?.krokyDo

            // Each request is paired with its history key. The registration date and the program's
            // from and to dates are passed along to shape the requests.
            val requests = StepCounterUtils.getReadRequests(stepMap, date, od, krokyDo)
            // Handed to getSteps as a mutable map and then uploaded, so it must be created before
            // the coroutine and used only after getSteps has returned.
            val newMapWithoutActualMonth = mutableMapOf<String,HistorieKroku>()
            // The context is taken once before launch and passed to every read.
            val context = requireContext()
            // Read the steps for every request in the background
            GlobalScope.launch {
                // map calls the suspending read for one request at a time, so the reads run one
                // after another in request order, not in parallel.
                val results = requests.map { it.first to loadDataForRequeste(it.second, context) }
                val steps = StepCounterUtils.getSteps(results, stepMap, newMapWithoutActualMonth)
                withContext(Dispatchers.Main) {
                    hideLoading()
                    showData(steps)
                    // Demo data comes from an empty current-month entry and is never sent to the
                    // server. Neither are results that include a failed read.
                    if (!demo && results.none { it.second === failedRead }) {
                        uploadDataToServer(newMapWithoutActualMonth, steps.all, steps.allUser)
                    }
                }
            }
        } else {
            hideLoading()

            showData(null)
        }
    }

    /**
     * Bridges the callback-based Fit history read into a suspend call. The continuation is resumed
     * exactly once, in the complete listener, whatever the outcome.
     */
    suspend fun loadDataForRequeste(requeste: DataReadRequest, context: Context): AllSteps = suspendCoroutine { c ->
        Fitness.getRecordingClient(context, account!!)
            .subscribe(DataType.TYPE_STEP_COUNT_DELTA)
        // Subscribing to the recording client first asks Fit to keep recording step deltas for
        // this account. The subscription task's own result is not awaited.
        Fitness.getHistoryClient(context, account!!)
            .readData(requeste)
            .addOnSuccessListener { }
            .addOnFailureListener { e ->
                if (e is ApiException) {
                    // An ApiException typically means missing scopes or an invalid sign-in, so the
                    // user is offered a fresh login. Any failure also renders the empty data
                    // screen.
                    showNewPermissionDialog()
                }
                showData(null)
            }
            .addOnCanceledListener { }
            .addOnCompleteListener {
                // A failed or cancelled read still resumes, with failedRead, so one bad
                // request does not stall the loop in loadDataFromGoogleCloud.
                c.resume(if (it.isSuccessful) StepCounterUtils.getStepsFromResponse(it.result) else failedRead)
            }
    }

    /**
     * Confirming the dialog starts the interactive sign-in; cancelling leaves the current screen
     * as it is.
     */
    fun showNewPermissionDialog() {
        this.context?.showOkCancelDialog(
            "Oprávnění",
            "Uživatel není přihlášen nebo má nedostatečná oprávnění pro načítání kroku z Google Fit, zkuste se prosím znovu přihlásit.",
            { _, _ ->
                login()
            }
        )
    }

    /**
     * The sign-in intent is started for a result; onActivityResult receives it under RC_SIGN_IN
     * and passes it to handleSignInResult.
     */
    fun login() {
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .addExtension(fitnessOptions)
                .build()

        val client = GoogleSignIn.getClient(requireActivity(), signInOptions)

        val signInIntent = client.signInIntent

        signInIntent.extras
        signInIntent.putExtra("overrideTheme", 1)

        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Reads one period with the request built by getReadRequest for the BY_HOUR argument. A
     * failure renders empty data, and the loading indicator is hidden when the task completes
     * either way.
     */
    fun lastMonthData(account: GoogleSignInAccount) {
        if (!hasPerm()) {
            showNoData()
            return
        }

        showLoading("Připojení ke Google účtu může trvat delší dobu.")

        val end = Date()

        Fitness.getRecordingClient(requireContext(), account)
            .subscribe(DataType.TYPE_STEP_COUNT_DELTA)

        // Invoke the History API to fetch the data with the query.
        Fitness.getHistoryClient(requireContext(), account)
            .readData(StepCounterUtils.getReadRequest(arguments?.getBoolean("BY_HOUR") ?: true))
            .addOnSuccessListener { }
            .addOnFailureListener {
                showData(null)
            }
            .addOnCanceledListener { }
            .addOnCompleteListener {
                hideLoading()
            }
    }

    /**
     * Renders the placeholder screen: a step circle at zero plus, depending on the sign-in and
     * permission state, a Google sign-in button or a permission-update button.
     */
    fun showNoData() {
        val model = MyDynamicWidgetListModel()

        // Joins the first letter of each space-separated word of the display name, so "Jan Novak"
        // gives "JN". A doubled space adds an empty piece, which contributes nothing.
        val userInitials = account?.displayName?.split(" ")?.fold("")
        { acc, s -> "$acc${s.firstOrNull() ?: ""}" }

        model.add(StepCounterCircleWidget().apply {
            paddingTopPx = 0

            googleDelegate = object : IGoogleDelegate {
                override fun clicked() {
                    // Without an account, tapping the circle starts the load flow. With one, it
                    // opens the change-account and sign-out selector.
                    if (account == null) {
                        loadDataForStepCounter()
                    } else {
                        showGoogleSelector()
                    }
                }
            }

            this.googleInicials = if (userInitials.isNullOrBlank()) "?" else userInitials

            paddingLeftPx = 0
            paddingRightPx = 0
            paddingBottomPx = 0

            this.stepYear = 0
            this.stepDay = 0

            this.maxStepsYear = 300_000

            stepCounterRes?.udaje?.milnik?.let {
                this.nextlimitYear = it
            }
        })

        // getLastSignedInAccount is checked separately from the account field, so the sign-in
        // button appears exactly when no Google account has signed in on the device.
        if (GoogleSignIn.getLastSignedInAccount(requireActivity()) == null) {
            model.add(GoogleButtonWidget().apply {
                setOnClickListener {
                    login()
                    paddingTopPx = 0
                }
            })

            val textWidget = W.textWidget("Pro plnou funkčnost je potřeba přihlášení na Google účet")
            textWidget.paddingTopPx  = 0
            textWidget.gravity = Gravity.CENTER
            model.add(textWidget)
        } else {
            // check Android version
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Only devices before Android N retry loading automatically from here. The
                // failed-silent-sign-in flag breaks the cycle in which loadDataForStepCounter and
                // showNoData keep calling each other.
                if (!silentSignInFailed) loadDataForStepCounter()
            } else {
                // When EasyPermissions reports the permission as denied, a button is added that
                // either opens the app settings dialog or, if the permission has been granted
                // since, retries the load.
                if (EasyPermissions.somePermissionDenied(requireActivity(), Manifest.permission.ACTIVITY_RECOGNITION)) {
                    // Permission was denied, offer to update it
                    val action =
                        W.doneRedButton("Aktualizovat oprávnění") {
                            if (EasyPermissions.somePermissionDenied(requireActivity(), Manifest.permission.ACTIVITY_RECOGNITION)) {
                                AppSettingsDialog.Builder(this)
                                    .setTitle("Práva aplikace")
                                    .setRationale("Pro plnou funkčknost fuknkce krok pro zdraví prosím povolte práva apliace pro fyzickou aktivitu.")
                                    .build()
                                    .show()

                            } else {
                                loadDataForStepCounter()
                            }
                        }

                    model.add(action)

                    val textWidget = W.textWidget("Funkce nemá přidelena práva pro získávaní dat z krokoměru")
                    textWidget.paddingTopPx  = 0
                    textWidget.gravity = Gravity.CENTER
                    model.add(textWidget)
                }
            }


        }


        // The adapter may be null before the view exists, in which case nothing is rendered.
        adapter?.updateData(model)
    }

    /**
     * Builds the full result screen. A null steps value shows zeros and skips the progress widget,
     * and each summary row appears only when its server field is present.
     */
    fun showData(steps: Steps?) {
        val initials = account?.displayName?.split(" ")?.fold("")
                    { acc, s -> "$acc${s.firstOrNull() ?: ""}" }

        val model = MyDynamicWidgetListModel()

        model.add(StepCounterCircleWidget().apply {
            paddingTopPx = 0

            googleDelegate = object : IGoogleDelegate {
                override fun clicked() {
                    // Unlike the placeholder's handler, this one first requires the permission;
                    // without it, hasPerm starts the request flow instead.
                    if (hasPerm()) {
                        if (account == null) {
                            loadDataForStepCounter()
                        } else {
                            showGoogleSelector()
                        }
                    }
                }
            }

            paddingLeftPx = 0
            paddingRightPx = 0
            paddingBottomPx = 0

            this.stepYear = steps?.all ?: 0
            this.stepDay = steps?.lastDay ?: 0

            // The circle's maximum falls back to 300,000 steps when the server gives no limit.
            this.maxStepsYear = stepCounterRes?.udaje?.maximalniLimit ?: 300_000

            stepCounterRes?.udaje?.milnik?.let {
                this.maxStepsNextMileage = it
            }

            this.googleInicials = if (initials.isNullOrBlank()) "?" else initials
        })

        // lets runs the block only when all three values are non-null, so the progress widget
        // needs steps plus both program dates.
        lets(
            steps
            , stepCounterRes?.baseKlient?.krokyOd
            , stepCounterRes?.baseKlient?.krokyDo
        ) { steps: Steps, krokyOd: Date, krokyDo: Date ->
            model.add(ProgressWidget(steps, krokyOd, krokyDo))
        }

        // create summary data
        stepCounterRes?.baseKlient?.oznameni?.let { oznameni ->
            model.add(ErrorTextWidget().apply {
                text = oznameni
                paddingTopPx = 0
                paddingBottomPx = 8.dp
            })
        }

        if (stepCounterRes?.udaje != null) {
            model.add(LeftRightTextWidget().apply {
                textSizePx = 20f.dp
                bgColor = getAppContext(this).getETColor(R.color.lightBlueBackground)
                leftText = "Souhrnné údaje"
            })
        }

        // A null response or a null ukonceno compares unequal to 0, so the program then counts as
        // not active.
        val active = stepCounterRes?.baseKlient?.ukonceno == 0

        if (active) {
            // The header needs the step total and all three limits to be non-null, in addition to
            // an active program.
            lets(steps?.all, stepCounterRes?.udaje?.milnik, stepCounterRes?.udaje?.maximalniCastka, stepCounterRes?.udaje?.maximalniLimit)
            { allSteps: Int, milnik: Int, maxCastka: Int, maxLimit: Int ->
                val allStepsHeader = AllStepsDataHeaderWidget(allSteps, milnik, maxCastka, maxLimit)
                model.add(allStepsHeader)
                model.add(W.separatorWidget())
            }
        }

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
                leftText = "Limit pro přípis"
                rightText = FormatterUtils.numberFomatNoFraction.format(it) + " kroků"
            })
        }

        if (!ConfigUtils.loginName.isNullOrBlank()) {
            // Status values 2, 3, 20 and 21 lead to the settings button and explanatory text.
            // Every other value, including null, leads to the payout section.
            if (stepCounterRes?.baseKlient?.status != "2" && stepCounterRes?.baseKlient?.status != "3" && stepCounterRes?.baseKlient?.status != "20" && stepCounterRes?.baseKlient?.status != "21") {
                if (stepCounterRes?.udaje != null) {

                    if(active){
                        model.add(LeftRightTextWidget().apply {
                            bgColor = getAppContext(this).getETColor(R.color.lightBlueBackground)
                            textSizePx = 20f.dp
                            leftText = "Proplaceno"
                            rightText = FormatterUtils.numberFomatNoFraction.format(stepCounterRes?.udaje?.proplaceno ?: 0) + " Kč"
                        })

                            // Payout rows are listed in the reverse of the map's iteration order.
                            // A date that is null or fails to parse with FMT_YYYY_MM_DD leaves the
                            // left text null.
                            stepCounterRes?.udaje?.proplaceniData?.values?.reversed()?.forEach { p ->

                                model.add(LeftRightTextWidget().apply {
                                    leftText = p.datum?.toDate(EtFormatterUtils.FMT_YYYY_MM_DD)?.toString(EtFormatterUtils.FMT_D_M_YYYY)
                                    rightText = (p.castka ?: "") + " Kč"
                                })

                                model.add(W.separatorWidget())
                            }
                        }

                }
            } else {
                W.run {
                    model.add(doneRedButton("Nastavení funkce") {
                        navigationController?.navigateFragment(StepCounterSettingsFragment.newInstance())
                    })

                    // The server's explanatory text is shown only when a step-counter value is
                    // stored; an absent text renders as an empty widget.
                    if(!ConfigUtils.stepCounterRc.isNullOrBlank()){
                        model.add(textWidget(stepCounterRes?.baseKlient?.text ?: "").apply {
                            paddingBottomPx = 0
                        })
                    }

                    model.add(textWidget("Pro spuštění programu Krok ke zdraví musíte nejprve nastavit výchozího uživatele a souhlas s předáváním počtu ušlých kroků."))
                }
            }
        } else {
            // Shown when no login name is stored, instead of any payout or settings content.
            W.textWidget("Funkce je určena pro přihlášeného pojištěnce ExampleZP. Pokud nejste přihlášen nebo registrován v E-přepážce ExampleZP, můžete tak učinit prostřednictvím této aplikace.").apply {
                gravity = Gravity.CENTER
                model.add(this)
            }
        }

        adapter?.updateData(model)
    }

    /**
     * Both choices stop the Fit recording subscription and sign out. The first then starts a fresh
     * login, and the second confirms with a dialog and falls back to the placeholder screen.
     */
    private fun showGoogleSelector() {
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .addExtension(fitnessOptions)
                .build()

        val client = GoogleSignIn.getClient(requireActivity(), signInOptions)

        activity?.apply {
            selector("Google účet", listOf("Změnit účet", "Odhlásit"))
            { i ->
                when (i) {
                    0 -> {
                        Fitness.getRecordingClient(requireContext(), account!!)
                            .unsubscribe(DataType.TYPE_STEP_COUNT_DELTA)
                        // login() waits for sign-out to succeed, so the account chooser opens
                        // instead of reusing the account that was just dropped.
                        client.signOut().addOnCompleteListener {
                            if (it.isSuccessful) {
                                login()
                            }
                        }
                    }

                    else -> {
                        Fitness.getRecordingClient(requireContext(), account!!)
                            .unsubscribe(DataType.TYPE_STEP_COUNT_DELTA)
                        client.signOut().addOnCompleteListener {
                            if (it.isSuccessful) {
                                this@StepCounter2Fragment.context?.showOkDialog(
                                    "Odhlášení",
                                    "Odhlášení proběhlo v pořádku, pro zobrazení funkce je potřeba znovu zvolit google účet."
                                ) { _, _ ->
                                    showNoData()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The settings item navigates only when the permission is present; otherwise hasPerm starts
     * the permission request instead.
     */
    override fun handleMenuItems(menu: Menu) {
        etmenu.createMenuItem(menu, "nápověda", R.drawable.ic_napoveda_otaznik, {
            showHelp()
        })

        etmenu.createMenuItem(menu, "nastavení", R.drawable.ic_nastaveni, {
            if (hasPerm()) {
                navigationController?.navigateFragment(StepCounterSettingsFragment.newInstance())
            }
        })
    }

    /**
     * A downloaded HTML file takes priority over the bundled asset, and an empty string is shown
     * if both are missing. The startUp mode is used for the first run only.
     */
    fun showHelp(startUp: Boolean = false) {
        var html = FileUtils.loadHtmlFile(StaticDataType.STEP_COUNTER)

        if (html == null) {
            html = FileUtils.readFromAsset(StaticDataType.STEP_COUNTER)
        }

        this.context?.apply {
            showOkHtmlDialog(null, html ?: "") { _ ->
                if (startUp) {
                    // The flag is set only after the user confirms, so dismissing the app before
                    // confirming shows the help again on the next visit.
                    ConfigUtils.stepCounterHelpShowed = true
                    enableStepPermisions()
                }
            }
        }
    }

    /**
     * RC_STEP_COUNTER matches the code passed to requestPermissions. EasyPermissions calls this method again
     * once the permission is granted.
     */
    @AfterPermissionGranted(RC_STEP_COUNTER)
    fun enableStepPermisions() {
        // The placeholder is drawn first, so the screen has content while the permission dialog or
        // the sign-in is pending.
        showNoData()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (EasyPermissions.hasPermissions(getAppContext(this), Manifest.permission.ACTIVITY_RECOGNITION)) {
                loadDataForStepCounter()
            } else {
                // A permanent denial is reported to onPermissionsDenied, which offers the app
                // settings screen.
                EasyPermissions.requestPermissions(
                    this,
                    "Pro plnou funkčnost funkce Krok pro zdraví prosím povolte oprávnění pro fyzickou aktivitu.",
                    RC_STEP_COUNTER,
                    Manifest.permission.ACTIVITY_RECOGNITION)
            }
        } else {
            loadDataForStepCounter()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Request RC_STEP_COUNTER is loaded by the @AfterPermissionGranted method.
        if (requestCode != RC_STEP_COUNTER) {
            loadDataForStepCounter()
        }
    }

    /**
     * Any denial redraws the placeholder. Only a permanent denial opens the app settings dialog,
     * because the system no longer shows the request prompt.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showNoData()
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("Práva aplikace")
                .setRationale("Pro plnou funkčnost funkce Krok pro zdraví prosím povolte oprávnění pro fyzickou aktivitu.")
                .build()
                .show()
        }
    }
}
