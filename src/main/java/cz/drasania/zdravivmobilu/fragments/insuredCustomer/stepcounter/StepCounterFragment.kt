/*
 * Shows a yearly step counter screen built from Google Fit history and a server response. Loading
 * starts in loadDataSecured and passes through the help dialog and the ACTIVITY_RECOGNITION check
 * in enableStepPermisions. It then goes through Google sign-in in loadDataForStepCounter, the Fit
 * history read in signed and the server call in loadDataFromServer, which ends in showData. The
 * fields account and stepCounterRes keep the last signed-in account and server response, and they
 * are read whenever showNoData or showData rebuilds the whole widget list for the adapter.
 * Permission and sign-in results come back through the EasyPermissions callbacks and
 * onActivityResult, which re-enter the same chain.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.Manifest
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
import com.google.android.gms.tasks.Task
import cz.drasania.zdravivmobilu.AllSteps
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.StepCounterUtils
import cz.drasania.zdravivmobilu.Steps
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.logging.EternalLogTree
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.network.model.StepCounterRes
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.GoogleButtonWidget
import cz.drasania.zdravivmobilu.widgets.IGoogleDelegate
import cz.drasania.zdravivmobilu.widgets.LeftRightTextWidget
import cz.drasania.zdravivmobilu.widgets.StepCounterCircleWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.Date

@Deprecated("Pouziva se novy zpusob tahani dat z google cloudu pres mesice StepCounter2Fragment")
class StepCounterFragment : SecuredWidgetFragment(),
    EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Argument key for the read granularity handed to StepCounterUtils.getReadRequest; signed
         * treats a null arguments bundle as true.
         */
        const val BY_HOUR = "BY_HOUR"

        /**
         * Always puts byHour into the arguments, so the null-bundle fallback in signed only
         * matters for instances created without this factory.
         */
        fun newInstance(byHour: Boolean = true) =
            StepCounterFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(BY_HOUR, byHour)
                }
            }

    }

    /**
     * Reset on every loadDataForStepCounter call; showNoData and showData take the avatar initials
     * from it, and the avatar tap chooses between loading and the account selector depending on
     * whether it is null.
     */
    var account: GoogleSignInAccount? = null
    /**
     * Replaced by every finished server call, even with null data; a failed Fit read still renders
     * whatever it held before.
     */
    var stepCounterRes: StepCounterRes? = null

    override var screenName: String? = "Krokomer"
    val model = MyDynamicWidgetListModel()

    override var title: String? = "KROK PRO ZDRAVÍ".uppercase()
    /**
     * Both Google sign-in clients add these options as an extension, so the signed-in account gets
     * read access to step deltas and their aggregates.
     */
    val fitnessOptions: FitnessOptions =
        FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .build()

    /**
     * While ConfigUtils.stepCounterHelpShowed is false, the help dialog is shown and its callback
     * continues into enableStepPermisions; otherwise the permission check runs directly.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()
        if (!ConfigUtils.stepCounterHelpShowed) {
            showHelp(true)
            return
        } else {
            enableStepPermisions()

        }
    }

    /**
     * EasyPermissions runs this again once request 1123 ends with the permission granted; the same
     * code is passed to requestPermissions below.
     */
    @AfterPermissionGranted(1123)
    fun enableStepPermisions() {
        val perm = arrayOf(
            Manifest.permission.ACTIVITY_RECOGNITION
        )
        // Renders the placeholder first so the screen has content while the permission or sign-in
        // is pending.
        showNoData()
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29, so older devices load
        // directly.
        if (Build.VERSION.SDK_INT >= 29) {
            if (EasyPermissions.hasPermissions(getAppContext(), *perm)) {
                loadDataForStepCounter()
            } else {
                // A permanent denial is reported to onPermissionsDenied, which offers the app
                // settings screen.
                EasyPermissions.requestPermissions(this, "Pro plnou funkčknost fuknkce krok pro zdraví prosím povolte práva pro fyzickou aktivitu.", 1123, *perm)
            }
        } else {
            loadDataForStepCounter()
        }
    }

    /**
     * Besides answering, a false result also starts the permission request, so callers such as
     * signed and the settings menu only stop on false.
     */
    fun hasPerm(): Boolean {
        val hasPerm = if (Build.VERSION.SDK_INT >= 29) {
            val perm = arrayOf(
                Manifest.permission.ACTIVITY_RECOGNITION
            )
            EasyPermissions.hasPermissions(getAppContext(), *perm)
        } else {
            true
        }
        if (!hasPerm) {
            enableStepPermisions()
        }
        return hasPerm
    }

    /**
     * Sends the regular and user-input yearly totals; LOADING shows the spinner, and any other
     * status hides it, stores it.data and renders.
     */
    fun loadDataFromServer(steps: AllSteps) {
        InsuredCustomerRepository.stepCounter(
            steps.regularSteps.all,
            steps.userInputSteps.all
        )?.observeForeverOnceWhenFinished {
            when (it.status) {
                Status.LOADING -> {
                    showLoading("Připojení ke Google účtu může trvat delší dobu.")
                }
                else -> {
                    hideLoading()
                        stepCounterRes = it.data
                    // A logged-in user (login name and password set) with no stepCounterRc value
                    // gets the screen with zero steps; everyone else sees the regular totals.
                    if (!ConfigUtils.loginName.isNullOrBlank() && !ConfigUtils.passsword.isNullOrBlank() && ConfigUtils.stepCounterRc.isNullOrBlank()) {
                        showData(null)
                        return@observeForeverOnceWhenFinished
                    } else {
                        showData(steps.regularSteps)
                    }

                }
            }
        }

    }

    /**
     * Re-reads the last signed-in account. With none, login true starts the interactive sign-in
     * (answered in onActivityResult with code 1124), and login false shows only the placeholder
     * with its Google button.
     */
    fun loadDataForStepCounter(login: Boolean = false) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .addExtension(fitnessOptions)
            .build()

        val gsc = GoogleSignIn.getClient(requireActivity(), gso)
        this.account = GoogleSignIn.getLastSignedInAccount(requireActivity())


        if (this.account == null) {
            if (login) {
                val signInIntent = gsc.signInIntent
                startActivityForResult(signInIntent, 1124)
            } else {
                showNoData()
            }
        } else {
            signed(this.account!!)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the sign-in request is handled here; permission results arrive through
        // onRequestPermissionsResult.
        if (requestCode == 1124) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult throws ApiException when sign-in failed, and then nothing further runs; a success
     * continues into signed.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            this.account = account
            if (this.account != null) {
                signed(this.account!!)
            }
        } catch (e: ApiException) {
        }
    }

    fun signed(account: GoogleSignInAccount) {
        if (!hasPerm()) {
            showNoData()
            return
        }
        showLoading("Připojení ke Google účtu může trvat delší dobu.")

        // Start time for the duration logged in the complete listener, st2 - st1 in milliseconds.
        val st1 = Date()

        // The subscribe task is not awaited, so the history read below runs whatever its outcome.
        Fitness.getRecordingClient(requireContext(), account)
            .subscribe(DataType.TYPE_STEP_COUNT_DELTA)

        val historyClient = Fitness.getHistoryClient(requireContext(), account)

        historyClient
            .readData(StepCounterUtils.getReadRequest((arguments?.getBoolean(BY_HOUR) ?: true)))
            .addOnSuccessListener { response ->
                loadDataFromServer(StepCounterUtils.getStepsFromResponse(response))
            }
            .addOnFailureListener {
                // Failure renders zero steps together with whatever stepCounterRes holds from an
                // earlier server call.
                showData(null)
            }
            .addOnCanceledListener {
                println()
            }
            .addOnCompleteListener {
                val st2 = Date()
                // != false maps both true and a null arguments bundle to "hour", the same default
                // the read request uses.
                val byType = if (arguments?.getBoolean(BY_HOUR) != false) "hour" else "day"
                // hideLoading runs on both paths so the spinner from the start of signed is
                // dismissed. Reading it.result on a failed task throws, which lands in the catch
                // and is logged with the exception text.
                try {
                    EternalLogTree().logStepCounter(
                        it.result?.status?.toString() ?: "none",
                        it.result?.status?.statusMessage?.toString() ?: "none",
                        it.exception?.toString() ?: "none",
                        st2.time - st1.time,
                        byType
                    )
                    hideLoading()
                } catch (e: Exception) {
                    hideLoading()
                    EternalLogTree().logStepCounter(
                        "none",
                        "none",
                        e.toString(),
                        st2.time - st1.time,
                        byType
                    )
                }
            }


    }

    /**
     * Rebuilds the list with an empty circle showing zero steps, followed either by a sign-in
     * button or by a permission prompt.
     */
    fun showNoData() {
        val model = MyDynamicWidgetListModel()
        // Takes the first character of each space-separated word, e.g. "Ab Cd" gives "AC";
        // mapNotNull drops empty pieces from repeated spaces, and no account or a blank result
        // becomes "?".
        var inicials = account?.displayName?.split(" ")?.mapNotNull { it.firstOrNull() }?.fold("") { first, char ->
            first + char
        } ?: ""
        if (inicials.isBlank()) {
            inicials = "?"
        }

        model.add(
            StepCounterCircleWidget().apply {
                paddingTopPx = 0
                googleDelegate = object : IGoogleDelegate {
                    // Without an account this retries a non-interactive load; with one it opens
                    // the change/sign-out selector.
                    override fun clicked() {
                        if (account == null) {
                            loadDataForStepCounter()
                        } else {
                            showGoogleSelector()
                        }
                    }
                }
                googleInicials = inicials
                paddingLeftPx = 0
                paddingRightPx = 0
                paddingBottomPx = 0
                stepYear = 0
                stepDay = 0
                maxStepsYear = 300000
                // zmena podle server limitu
                stepCounterRes?.udaje?.milnik?.let {
                    nextlimitYear = it
                }
            }
        )
        if (GoogleSignIn.getLastSignedInAccount(requireActivity()) == null) {

            model.add(GoogleButtonWidget().apply {
                setOnClickListener {
                    loadDataForStepCounter(true)
                    paddingTopPx = 0
                }
            })
            model.add(W.textWidget("Pro plnou funkčnost je potřeba přihlášení na Google účet").apply {
                paddingTopPx = 0
                gravity = Gravity.CENTER
            })
        } else {
            // Below API 24 a signed-in user skips the permission prompt and data loads straight
            // away.
            if (Build.VERSION.SDK_INT < 24) {
                loadDataForStepCounter()
            } else {
                // The button and hint are added only when EasyPermissions reports the permission
                // as previously denied.
                if (EasyPermissions.somePermissionDenied(requireActivity(), Manifest.permission.ACTIVITY_RECOGNITION)) {
                    model.add(W.doneRedButton("Aktualizovat oprávnění") {
                        // Checked again at click time: if it is still denied, the app settings
                        // dialog opens; otherwise the data is reloaded.
                        if (EasyPermissions.somePermissionDenied(requireActivity(), Manifest.permission.ACTIVITY_RECOGNITION)) {
                            AppSettingsDialog.Builder(this)
                                .setTitle("Práva aplikace")
                                .setRationale("Pro plnou funkčknost fuknkce krok pro zdraví prosím povolte práva apliace pro fyzickou aktivitu.")
                                .build()
                                .show()
                        } else {
                            loadDataForStepCounter()
                        }
                    })
                    model.add(W.textWidget("Funkce nemá přidelena práva pro získávaní dat z krokoměru").apply {
                        paddingTopPx = 0
                        gravity = Gravity.CENTER
                    })
                }
            }
        }
        adapter?.updateData(model)
    }

    /**
     * Rebuilds the full list from steps and stepCounterRes; null steps show zero in the circle.
     */
    fun showData(steps: Steps?) {

        var inicials = account?.displayName?.split(" ")?.mapNotNull { it.firstOrNull() }?.fold("") { first, char ->
            first + char
        } ?: ""
        if (inicials.isBlank()) {
            inicials = "?"
        }


        val model = MyDynamicWidgetListModel()
        model.add(
            StepCounterCircleWidget().apply {
                paddingTopPx = 0
                googleDelegate = object : IGoogleDelegate {
                    override fun clicked() {
                        // Unlike showNoData, the tap first needs the permission and, without it,
                        // only starts the permission request.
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
                stepYear = steps?.all ?: 0
                stepDay = steps?.lastDay ?: 0
                // The server's maximum limit replaces the 300000 fallback that showNoData always
                // uses.
                maxStepsYear = stepCounterRes?.udaje?.maximalniLimit ?: 300000
                stepCounterRes?.udaje?.milnik?.let {
                    maxStepsNextMileage = it
                }
                googleInicials = inicials
            }
        )

        stepCounterRes?.baseKlient?.oznameni?.let {
            model.add(ErrorTextWidget().apply {
                text = it
                paddingTopPx = 0
                paddingBottomPx = 0
            })
        }

        if (stepCounterRes?.udaje != null) {
            model.add(LeftRightTextWidget().apply {
                textSizePx = getDp(20f)
                bgColor = getAppContext().getETColor(R.color.lightBlueBackground)
                leftText = "Souhrnné údaje"
            })
        }

        // The amount rows and the payout history need ukonceno to equal 0; null or any other value
        // hides them.
        val ukonceno = stepCounterRes?.baseKlient?.ukonceno
        if (0 == ukonceno) {
            // The block receives total steps, milestone, maximum amount and maximum limit. In
            // integer arithmetic the amount per milestone is maxCastka * milnik / maxLimit, and
            // the walked amount is whole milestones times that, capped at maxCastka: 1000, 10000
            // and 300000 give a rate of 33, so 125000 steps give 12 * 33 = 396.
            lets(
                steps?.all,
                stepCounterRes?.udaje?.milnik,
                stepCounterRes?.udaje?.maximalniCastka,
                stepCounterRes?.udaje?.maximalniLimit,
                { allSteps, milnikValue, maxCastka, maxLimit ->
                    val naKrokCastka = (maxCastka * milnikValue) / maxLimit
                    val nachozena = (allSteps / milnikValue) * naKrokCastka
                    val finalCastka: Int? = if (nachozena > maxCastka) {
                        maxCastka
                    } else {
                        nachozena
                    }
                    val finalNachozena = finalCastka ?: 0

                    model.add(LeftRightTextWidget().apply {
                        leftText = "Nachozená částka"
                        rightText = FormatterUtils.numberFomatNoFraction.format(finalNachozena) + " Kč"
                    })
                    model.add(W.separatorWidget())

                    val proplaceno = stepCounterRes?.udaje?.proplaceno
                    // The capped walked amount minus the amount already paid (0 when absent), e.g.
                    // 396 - 200 = 196.
                    val kProplaceni = finalNachozena - (proplaceno ?: 0)

                    model.add(LeftRightTextWidget().apply {
                        leftText = "Částka k proplacení"
                        rightText = FormatterUtils.numberFomatNoFraction.format(kProplaceni) + " Kč"
                    })
                    model.add(W.separatorWidget())
                })

        }
        // The limit rows appear whenever their server values exist, independent of ukonceno.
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

        // sekce pro prihlaseneho uzivatele - nastaveni funkce nebo proplacene castky
        if (!ConfigUtils.loginName.isNullOrBlank()) {
            when {
                // These four status strings show the settings entry and the setup hint instead of
                // the payout history, because this branch is tested first.
                stepCounterRes?.baseKlient?.status == "2" || stepCounterRes?.baseKlient?.status == "3" || stepCounterRes?.baseKlient?.status == "20" || stepCounterRes?.baseKlient?.status == "21" -> {
                    model.add(W.doneRedButton("Nastavení funkce") {
                        navigationController?.navigateFragment(
                            StepCounterSettingsFragment.newInstance()
                        )
                    })
                    val text = ConfigUtils.stepCounterRc
                    // The server text is shown only when a stepCounterRc value is stored locally.
                    if (!text.isNullOrBlank()) {
                        model.add(W.textWidget(stepCounterRes?.baseKlient?.text ?: "").apply {
                            paddingBottomPx = 0
                        })
                    }
                    model.add(W.textWidget("Pro spuštění programu Krok ke zdraví musíte nejprve nastavit výchozího uživatele a souhlas s předáváním počtu ušlých kroků."))
                }
                // The payout history uses the same condition as the amount rows: server data
                // present and ukonceno equal to 0.
                stepCounterRes?.udaje != null && 0 == ukonceno -> {
                    model.add(LeftRightTextWidget().apply {
                        bgColor = getAppContext().getETColor(R.color.lightBlueBackground)
                        textSizePx = getDp(20f)
                        leftText = "Proplaceno"
                        rightText = FormatterUtils.numberFomatNoFraction.format(stepCounterRes?.udaje?.proplaceno ?: 0) + " Kč"
                    })
                    // Entries are listed in reverse order of the map's values, and each date is
                    // parsed with FMT_YYYY_MM_DD and printed with FMT_D_M_YYYY; a null parse
                    // leaves the left text null.
                    stepCounterRes?.udaje?.proplaceniData?.values?.reversed()?.forEach {
                        LeftRightTextWidget().apply {
                            leftText = it.datum?.toDate(cz.jalmevel.et_kutils.FormatterUtils.FMT_YYYY_MM_DD)
                                ?.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_D_M_YYYY)
                            rightText = (it.castka ?: "") + " Kč"
                        }.let {
                            model.add(it)
                            model.add(W.separatorWidget())
                        }
                    }
                }
            }
        } else {
            // When not logged in, only this explanatory text follows the summary rows.
            model.add(W.textWidget("Funkce je určena pro přihlášeného pojištěnce ExampleHealth. Pokud nejste přihlášen nebo registrován v E-přepážce ExampleHealth, můžete tak učinit prostřednictvím této aplikace.").apply {
                gravity = Gravity.CENTER
            })

        }

        adapter?.updateData(model)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied
        // and, when everything is granted, to the @AfterPermissionGranted(1123) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The request code is not checked because 1123 is the only permission request this fragment
     * makes.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        loadDataForStepCounter()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showNoData()
        // A permanent denial means no further system prompt, so the user is pointed to the app
        // settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("Práva aplikace")
                .setRationale("Pro plnou funkčknost fuknkce krok pro zdraví prosím povolte práva aplikace pro fyzickou aktivitu.")
                .build()
                .show()
        }
    }

    private fun showGoogleSelector() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .addExtension(fitnessOptions)
            .build()

        val gsc = GoogleSignIn.getClient(requireActivity(), gso)
        this.activity?.let {
            selector(
                it,
                "Google účet",
                listOf("Změnit účet", "Odhlásit")
            ) {
                // Both choices stop the step recording subscription first, then sign out of a
                // client built with the same Fit options.
                Fitness.getRecordingClient(requireContext(), account!!)
                    .unsubscribe(DataType.TYPE_STEP_COUNT_DELTA)
                // Index 0 changes account: after a successful sign-out the interactive sign-in
                // starts. Any other index signs out and, once the dialog is confirmed, reloads
                // non-interactively, which ends on the placeholder with the Google button.
                if (0 == it) {
                    gsc.signOut()?.addOnCompleteListener {
                        if (it.isSuccessful) {
                            loadDataForStepCounter(true)
                        }
                    }
                } else {
                    gsc.signOut()?.addOnCompleteListener {
                        if (it.isSuccessful) {
                            context?.let {
                                showOkDialog(it, "Odhlášení", "Odhlášení proběhlo v pořádku, pro zobrazení funkce je potřeba znovu zvolit google účet.") { _, _ ->
                                    loadDataForStepCounter()
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    fun showHelp(startUp: Boolean = false) {
        // HTML comes from the stored file, then from the bundled asset, then an empty string; with
        // startUp true the dialog callback continues into the permission check.
        val text = FileUtils.loadHtmlFile(StaticDataType.STEP_COUNTER)
            ?: FileUtils.readFromAsset(StaticDataType.STEP_COUNTER)
        context?.let {
            showOkHtmlDialog(it, null, text ?: "") {
                if (startUp) enableStepPermisions()
            }
        }
    }

    override fun handleMenuItems(menu: Menu) {
        etmenu.createMenuItem(menu, "nápověda", R.drawable.ic_napoveda_otaznik, {
            showHelp()
        })

        // Settings open only when the permission is held; otherwise hasPerm starts the permission
        // request instead.
        etmenu.createMenuItem(menu, "nastavení", R.drawable.ic_nastaveni, {
            if (hasPerm()) {
                navigationController?.navigateFragment(
                    StepCounterSettingsFragment.newInstance()
                )
            }
        })
    }


}
