/*
 * Builds a settings screen where the user picks one of their insured persons for the step counter
 * function, reads the consent texts and sends a registration request. loadDataSecured fetches the
 * user info and preselects the person whose number equals ConfigUtils.stepCounterRc.
 * addAccountToModel then puts the picker into the shared model, and addDataToModel appends the
 * consent widgets below it. showData pushes the model to the adapter. Picking another person
 * rebuilds everything except the picker. Confirming leads through one or two dialogs to
 * sendRegistration, which on success stores the registered number and date in ConfigUtils and
 * leaves the screen.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.View
import cz.drasania.zdravivmobilu.BaseUtils
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.NamePickerWidgetNew
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class StepCounterSettingsFragment : SecuredWidgetFragment() {

    companion object {
        fun newInstance(): StepCounterSettingsFragment =
            StepCounterSettingsFragment()
    }

    /**
     * The person the consent applies to. It is set from the stored number on load or by the
     * picker. While it is null, addDataToModel shows only a prompt to choose a person.
     */
    var selectedUser: OpravneniNew? = null
    var userInfo: UserInfoRes? = null
    override var screenName: String? = "Nastavení krokomer"
    override var title: String? = "Nastavení funkce".uppercase()
    /**
     * One list shared by every builder method here; it is cleared or trimmed and refilled, then
     * handed to the adapter as a whole.
     */
    val model = MyDynamicWidgetListModel()
    /**
     * A single instance reused across rebuilds. At construction selectedUser is still null, so the
     * text starts empty; addDataToModel refreshes it for the current selection.
     */
    var errorTextWidget = ErrorTextWidget().apply {
        text = this@StepCounterSettingsFragment.getErrorTextWidgetText() ?: ""
        paddingBottomPx = 0
        paddingTopPx = 0
        forceHtml = true
    }

    /**
     * Does nothing when the person has no cisloPojistence. again is passed as true only from the
     * dialog shown after the server answers "3", when the user agrees to register on this device
     * anyway.
     */
    fun sendRegistration(
        opravneni: OpravneniNew,
        again: Boolean = false
    ) {
        val rc = opravneni.cisloPojistence

        if (rc != null) {
            // LOADING shows the spinner; every other status hides it before the result is handled.
            InsuredCustomerRepository.stepCounterRegistrationRequest(rc, again)?.observeOnceWhenFinished(this) {
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()

                    if (it.status == Status.SUCCESS) {
                        // The status codes "1", "2", "4" and "7" all take the same path. It clears
                        // the cached stepCounterRes, stores this number, and stores the
                        // registration date only when the response has one. Then it shows the
                        // server text, or a default message, and closing that dialog leaves the
                        // screen.
                        when (it.data?.baseKlient?.status) {
                            "1", "2", "4", "7" -> {
                                ConfigUtils.stepCounterRes = null
                                ConfigUtils.stepCounterRc = rc
                                it.data?.baseKlient?.datumRegistrace?.let {
                                    ConfigUtils.stepCounterRegistrationDate = it
                                }
                                context?.let { ctx ->
                                    ctx.showOkDialog(
                                        "Oznámení o zpracování",
                                        it.data?.baseKlient?.text
                                            ?: "Nastavení funkce proběhlo v pořádku"
                                    ) { _, _ ->
                                        activity?.onBackPressed()
                                    }
                                }
                            }
                            "3" -> {
                                // Uses selectedUser as it is when the response arrives, not the
                                // opravneni argument. If the selection is null by then, no dialog
                                // is shown.
                                selectedUser?.let { selectedUser ->
                                    this.context?.let { ctx ->
                                        ctx.showYesNoDialog(
                                            "Uživatel již registrován",
                                            "Litujeme, ale klient je již registrován na jiném mobilním zařízení. Opravdu chcete nastavit funkci na nové zařízení?",
                                            { _, _ ->
                                                sendRegistration(
                                                    selectedUser,
                                                    true
                                                )
                                            }
                                        )
                                    }
                                }
                            }
                            else -> {
                                // Any other code, including a null status or missing data, shows
                                // the server text or a generic unknown-error message.
                                context?.let { ctx ->
                                    ctx.showOkDialog(
                                        getString(R.string.error),
                                        it.data?.baseKlient?.text
                                            ?: getAppContext().getString(R.string.unknown_error)
                                    )
                                }
                            }
                        }

                    } else if (it.status == Status.ERROR_CONNECTION) {
                        context?.let {
                            showNoInternetDialog(it)
                        }
                    } else if (it.status == Status.ERROR) {
                        // A failed request is logged before the generic error dialog; a connection
                        // failure only shows the no-internet dialog.
                        LogUtils.handleParseError(it.exception, 22)
                        context?.let { showUnknowErrorDialog(it) }
                    }
                }
            }
        }

    }

    /**
     * Returns a message only when a person is selected, that person has a number, and
     * BaseUtils.isTooYoung holds for it; otherwise it returns null. A non-null result disables the
     * confirm button in addDataToModel.
     */
    fun getErrorTextWidgetText(): String? {
        var errorText: String? = null

        selectedUser?.let { selectedUser ->
            selectedUser.cisloPojistence?.let { rc ->
                if (BaseUtils.isTooYoung(rc)) {
                    errorText = "Funkce je dostupná pouze pro dospělé pojištěnce."
                }
            }
        }

        return errorText
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // The three lambdas before `this` show the no-data widget, show loading and hide loading.
        // The last lambda builds the screen only for SUCCESS with non-null data.
        context?.let { ctx ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(ctx, 18, {
                this.showNoData()
            }, {
                this.showLoading()
            }, {
                this.hideLoading()
            }, this, {
                if (it.status == Status.SUCCESS) {
                    it.data?.let {
                        userInfo = it

                        // The match requires a non-null number, so when no number is stored the
                        // selection stays as it was. If several entries share the stored number,
                        // the last one wins.
                        userInfo?.opravneni?.getOpravneniByRole()?.forEach { on ->
                            if (on.cisloPojistence != null && on.cisloPojistence == ConfigUtils.stepCounterRc) {
                                selectedUser = on
                            }
                        }

                        addAccountToModel()
                        showData()
                    }
                }
            })
        }
    }

    /**
     * Both the picker items and the lookup in changed() go through this filter. A picker key
     * therefore maps back to the same account only while the filtered list keeps its order.
     */
    fun List<OpravneniNew>.getOpravneniByRole() = getOpravneniByRole10(this)

    fun addAccountToModel() {
        model.clear()

        // If userInfo or its opravneni list is null, the model stays empty after the clear.
        userInfo?.opravneni?.getOpravneniByRole()?.let { accounts ->
            var selectedIndex: Int? = null
            // The index is shifted by one because picker item 0 is the prompt. For example, the
            // account at i = 2 becomes selectedIndex 3. With no match, selectedIndex stays null.
            accounts.forEachIndexed { i, account ->
                if (selectedUser != null && account.cisloPojistence == selectedUser?.cisloPojistence) {
                    selectedIndex = i + 1
                }
            }
            val items = arrayListOf<Spanned>().apply {
                add(Html.fromHtml("nastavte osobu pro tuto funkci"))
                accounts.forEach {
                    add(Html.fromHtml("<b>${it.jmeno} ${it.prijmeni}</b> (${it.cisloPojistence})"))
                }
            }

            model.add(
                W.namePickerWidgetNew(
                    "Vyberte osobu, pro kterou chcete nastavit funkci",
                    items
                ).apply {
                    // key 0 is the prompt and clears the selection. Key 3 maps to account index 2;
                    // getOrNull yields null for a key beyond the list.
                    delegate = object : INamePickerWidgetNewDelegate {
                        override fun changed(key: Int) {
                            if (key > 0) {
                                selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key - 1)
                            } else {
                                selectedUser = null
                            }

                            // Only the widgets below the picker are rebuilt here, and showData is
                            // called explicitly because the picker callback has no caller that
                            // refreshes the adapter.
                            addDataToModel()
                            showData()
                        }

                    }
                    // Preselects the entry for selectedUser computed above, or nothing when it is
                    // null.
                    selectedItem = selectedIndex
                }
            )

            // showData is not called here; loadDataSecured calls it right after this method
            // returns.
            addDataToModel()
        }
    }

    fun addDataToModel() {
        // Keeps the picker and drops everything else, so repeated rebuilds from changed() do not
        // stack duplicate widgets.
        model.removeAll {
            it !is NamePickerWidgetNew
        }

        selectedUser?.let { selectedUser ->
            model.add(
                W
                    .textWidget("Souhlas s odesíláním počtu kroků a informace o zpracování osobních údajů.")
                    .apply {
                        paddingBottomPx = 0
                    }
            )

            model.add(
                W
                    .textWidget("Potvrzením souhlasíte s nastavením funkce \"Krok pro zdraví\" na tomto mobilním zařízení pro osobu ${selectedUser.jmeno} ${selectedUser.prijmeni}. Současně souhlasíte se zasíláním počtu kroků ušlých za kalendářní rok na XYZ za účelem přidělování bodů pro preventivní program spojený s funkcí \"Krok pro zdraví\". Jiná data, než počet kroků nebudou zasílána. O detailech preventivního programu \"Krok pro zdraví\" se více dovíte na <a href=\"www.insurer.example/gdpr\">www.insurer.example/gdpr</a>.")
                    .apply {
                        paddingBottomPx = 0
                    }
            )

            model.add(
                W
                    .textWidget("Za účelem realizace funkce „Krok pro zdraví“ bude XYZ zpracovávat osobní údaje v rozsahu jméno, příjmení, evidenční číslo pojištěnce a počet kroků. Právním základem pro zpracování osobních údajů je plnění právní povinnosti XYZ související se zákonným zmocněním realizovat preventivní programy, které plyne z ust. § 16 odst. 4 zák. č. 280/1992 Sb., o zaměstnaneckých zdravotních pojišťovnách, ve znění pozdějších předpisů. Bližší informace o zpracování osobních údajů v XYZ jsou uvedeny na adrese <a href=\"www.insurer.example/gdpr\">www.insurer.example/gdpr</a>.")
                    .apply {
                        paddingBottomPx = 0
                    }
            )

            model.add(
                W.textWidget("Souhlasím s odesíláním počtu kroků a beru na vědomí informaci o zpracování osobních údajů.")
                    .apply {
                        paddingBottomPx = 16
                    }
            )

            // The text is recomputed for the current person before the buttons are built, because
            // yesDisabled reads it. For example, a person judged too young gets the message and a
            // disabled confirm button.
            errorTextWidget.text = getErrorTextWidgetText() ?: ""
            model.add(errorTextWidget)

            model.add(
                YesNoWidget().apply {
                    paddingTopPx = 0
                    yesText = "Nastavit"
                    noText = "Nesouhlasím"
                    yesDisabled = errorTextWidget.text.isBlank()
                        .not()
                    yesClickListener = View.OnClickListener {
                        // Reads the current selection at click time, not the one captured when the widgets were built
                        this@StepCounterSettingsFragment.selectedUser?.let { selectedUser ->
                            if (!ConfigUtils.loginName.isNullOrEmpty()
                                && !ConfigUtils.passsword.isNullOrEmpty()
                            ) {
                                // Any stored number, even the same person's, leads through two
                                // confirmations, because the texts warn that existing step history
                                // will be deleted. With no stored number a single confirmation is
                                // enough.
                                if (ConfigUtils.stepCounterRc != null) {
                                    this@StepCounterSettingsFragment.context?.let { ctx ->
                                        ctx.showYesNoDialog(
                                            "Změna uživatele",
                                            "Nastavením jiného uživatele bude smazána dosavadní historie kroků pro aktuálně nastaveného uživatele. Chcete pokračovat?",
                                            { _, _ ->
                                                this@StepCounterSettingsFragment.context?.let { dialogContext ->
                                                    dialogContext.showYesNoDialog(
                                                        "Změna uživatele",
                                                        "Po vymazání již ušlých kroků při změně uživatele, již nebude možné dříve zaznamenané kroky obnovit. Opravdu chcete pokračovat?",
                                                        { _, _ ->
                                                            sendRegistration(selectedUser)
                                                        }
                                                    )
                                                }
                                            }
                                        )
                                    }
                                } else {
                                    this@StepCounterSettingsFragment.context?.let { ctx ->
                                        ctx.showYesNoDialog(
                                            "Odeslání nastavení",
                                            "Opravdu chcete nastavit funkci na osobu ${selectedUser.jmeno} ${selectedUser.prijmeni}? Po tomto nastavení bude možné osobu změnit pouze za cenu smazání historie nachozených kroků",
                                            { _, _ ->
                                                sendRegistration(selectedUser)
                                            }
                                        )
                                    }
                                }
                            } else {
                                this@StepCounterSettingsFragment.context?.let { ctx ->
                                    ctx.showOkDialog("Demo účet", "Nastavení funkce nelze odeslat, nejste přihlášen.")
                                }
                            }
                        }
                    }
                    // Declining consent simply leaves the screen without sending anything.
                    noClickListener = View.OnClickListener {
                        activity?.onBackPressed()
                    }
                }
            )

            // A 40 dp spacer keeps the buttons clear of the bottom edge.
            val paddingWidget = SpaceWidget()
            paddingWidget.heightPx = getDp(40)
            model.add(paddingWidget)
        } ?: kotlin.run {
            model.add(
                W
                    .textWidget("Nejprve zvolte osobu.")
                    .apply {
                        gravity = Gravity.CENTER
                    }
            )
        }
    }

    /**
     * Replaces the adapter contents with the current model. Nothing happens while the adapter is
     * null.
     */
    fun showData() {
        adapter?.updateData(model)
    }

    /**
     * Replaces the whole model, including the picker, with a no-data widget. Tapping it calls
     * loadData, which retries the load.
     */
    fun showNoData() {
        model.clear()
        model.add(
            W
                .noDataWidget()
                .apply {
                    this.onClickListener = View.OnClickListener {
                        loadData()
                    }
                }
        )
        adapter?.updateData(model)
    }

}
