/*
 * Builds a form in which an insured person asks for an overpayment of premium, penalty or both to
 * be returned to one of their bank accounts. newInstance stores the RC key, the signed balances
 * and an insolvency flag as arguments. loadDataSecured fetches the bank accounts, stores them in
 * bankAccountRes and calls showData, which rebuilds the whole widget list from the fragment's
 * fields. Checkbox, amount and note widgets write back into price1/price2, checked1/checked2 and
 * message. A checkbox change rebuilds the list, while typing an amount only refreshes the error
 * text and submit button through updateErrorAndButton. Submitting passes two confirmation dialogs
 * before the request is posted.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.text.Spanned
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.BankAccount
import cz.drasania.zdravivmobilu.network.model.BankAccountRes
import cz.drasania.zdravivmobilu.network.model.InsurenceReturnMoneyReq
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.BankAccountsRepository
import cz.drasania.zdravivmobilu.network.repository.InsurenceStateRepository
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Locale

/**
 * Form state lives in mutable fields rather than in the widgets, because showData throws every
 * widget away and creates new ones; each rebuild reads these fields back so the user's choices are
 * shown again.
 */
class IsurenceStateReturnMoneyFragment : SecuredWidgetFragment() {

    /**
     * Last successful bank account response; while it is null, showData publishes an empty list.
     */
    var bankAccountRes: BankAccountRes? = null

    /**
     * Chosen payout account, matched against the list by cislo rather than by object identity.
     */
    var selectedBankAccount: BankAccount? = null

    /**
     * Requested amounts for premium (price1) and penalty (price2); a checkbox sets them to the
     * full overpayment or to 0.0, and typed text overwrites them after clamping.
     */
    var price1: Double = 0.0
    var price2: Double = 0.0

    /**
     * Checkbox states; they decide whether each amount field is enabled on the next rebuild and
     * are sent as 1 or 0 flags.
     */
    var checked1: Boolean = false
    var checked2: Boolean = false

    /**
     * Free-text note from the MESSAGE field, sent unchanged with the request.
     */
    var message: String? = null

    /**
     * Resolved once when the fragment is constructed and reused as the background of most form
     * widgets.
     */
    val bglevOne = getAppContext(this).getThemeColor(R.attr.lightBlueBackground)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Locale.ROOT keeps the upper-casing independent of the device language.
     */
    override var title: String? = getAppContext(this).getString(R.string.insurence_state_return_money_title).uppercase(Locale.ROOT)
    override var screenName: String? = "stav pojistneho - zadost od vraceni preplatku"


    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(getAppContext(this).getThemeColor(R.attr.lightBlueBackground))
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // Without an RC argument nothing is loaded and the list keeps its current content.
        getArguments()?.getString(RC)?.let {
            loadBankAccountInfo(it)
        }
    }

    fun showData() {
        // The rebuild is posted to the RecyclerView's queue, so it runs later on the UI thread and
        // not inside the widget callback that asked for it.
        recyclerView?.post {
            val model = MyDynamicWidgetListModel()
            bankAccountRes?.data?.let {
                model.add(W.titleWidget(title ?: "").also {
                    it.setBackgroundColor(getAppContext(it).getThemeColor(R.attr.blueBackground))
                    it.setPaddingBottomPx(getDp(16))
                })
                // A default account is preferred, otherwise the first one; an account picked
                // earlier is kept across rebuilds.
                if (selectedBankAccount == null) {
                    selectedBankAccount = it.firstOrNull { it.vychoziUcet == true } ?: it.firstOrNull()
                }
                val selectedIndex = it.withIndex()
                    .firstOrNull { it.value.cislo == selectedBankAccount?.cislo }?.index

                // Labels are built in the same order as bankAccountRes.data, so the picker index
                // in changed() maps straight back to data. Example: predcisli "19", ucet "123456",
                // kodBanky "0800" shows as bold 19-123456/0800; a blank predcisli drops the prefix
                // and hyphen.
                val source = it.mapTo(ArrayList<Spanned>()) {
                    val cislo =
                        if (it.predcisli.isNullOrBlank().not()) "${it.predcisli}-" else ""
                    Html.fromHtml("<b>${cislo}${it.ucet}/${it.kodBanky}</b>" + if (it.vychoziUcet == true) " (výchozí účet)" else "")
                }

                // Bundle.getDouble returns 0.0 for a missing key, so an amount that newInstance
                // left out reads as zero, not null; null comes only when there are no arguments at
                // all.
                val jePojistneDluh = getArguments()?.getDouble(POJISTNE_ARG)
                val penaleDluh = getArguments()?.getDouble(PENALE_ARG)

                // A negative balance is money owed back to the person. Example: POJISTNE_ARG
                // -350.0 with PENALE_ARG 120.0 passes this test, and addFormData gets 350.0 for
                // premium and null for penalty, so only the premium section is built.
                if ((jePojistneDluh ?: 0.0) < 0.0 || (penaleDluh ?: 0.0) < 0.0) {
                    // With insolvency flagged, only a notice is shown and no form is offered.
                    if (getArguments()?.getBoolean(INSOLVENCE) == true) {
                        model.add(
                            W.textWidget("O vrácení přeplatku " +
                                    "nelze požádat, neboť je evidováno " +
                                    "probíhající " +
                                    "insolvenční řízení.")
                        )
                    }
                    else {
                        // With no accounts to choose from, a notice replaces the form.
                        if (source.isEmpty()) {
                            model.add(
                                W.textWidget(
                                    "Není nastaven žádný bankonví učet, " +
                                            "prosím doplňte jej ve funkci Nastavení bankovního účtu"
                                )
                            )
                        } else {
                            addFormData(
                                model, source, if (jePojistneDluh != null && jePojistneDluh < 0.0) { jePojistneDluh * -1 } else { null }, if (penaleDluh != null && penaleDluh < 0.0) { penaleDluh * -1 } else { null })
                            }
                        }
                } else {
                    // Shown when neither balance is negative, including when both amounts are
                    // missing and read as 0.0.
                    model.add(W.textWidget("Funkce vrácení přeplatku není dostupná, neboť na tomto účtu žádný přeplatek neevidujeme."))
                }
            }
            // This also runs when data is null, replacing the list with whatever was built, which
            // may be empty.
            adapter?.updateData(model)
        }
    }

    /**
     * Appends the request form; dluznePojistne and dluznePenale are positive overpayments or null,
     * and each section appears only when its value is above zero. The string ids POJISTNE, PENALE,
     * price1_checkbox, price2_checkbox, error and yesno are looked up later by
     * getErrorTextWidgetText and updateErrorAndButton, so they must stay in sync.
     */
    fun addFormData(
        model: MyDynamicWidgetListModel,
        accounts: ArrayList<Spanned>,
        dluznePojistne: Double?,
        dluznePenale: Double?) {
        model.add(W.textWidget("Žádost bude vyřízena nejpozději do 30 dnů. Pokud ve formuláři chybí Váš aktuálně používaný bankovní účet, doplňte jej ve funkci Nastavení bankovního účtu.").also {
            it.setBackgroundColor(getAppContext(it).getThemeColor(R.attr.blueBackground))
            it.setPaddingTopPx(0)
        })
        model.add(
            W.namePickerWidgetNew("Zvolte číslo účtu pro vrácení přeplatku", accounts).also { picker ->
                picker.setDelegate(object :
                    INamePickerWidgetNewDelegate {


                    // key is the picker index, valid for bankAccountRes.data because the labels
                    // were built from it in order; an index out of range gives null.
                    override fun changed(key: Int) {
                        selectedBankAccount = bankAccountRes?.data?.getOrNull(key)
                        val cislo = selectedBankAccount?.cislo
                    }
                })
                picker.setTitleLeftMargin(getDp(12))
                picker.setBgColor(bglevOne)
                // Restores the highlighted row by matching cislo, keeping the picker's own
                // selection when no account matches.
                picker.selectedItem = bankAccountRes?.data?.withIndex()
                    ?.firstOrNull { it.value.cislo == selectedBankAccount?.cislo }?.index ?: picker.selectedItem

            })

        if (dluznePojistne != null) {
            if (dluznePojistne > 0.0) {
                model.add(SimpleCheckBoxWidget("price1_checkbox")
                .also {
                    it.setText("Žádám o vracení pojistného")
                    it.setPaddingTopPx(getDp(8))
                    it.setPaddingBottomPx(getDp(8))
                    it.setPaddingLeftPx(getDp(24))
                    it.setChecked(checked1)
                    it.setDelegate(object : ISimpleCheckBoxWidget {
                        // Ticking fills in the whole overpayment and unticking clears it; enabled
                        // is set only when a field is created, so the delayed showData rebuild is
                        // what enables or disables the amount field.
                        override fun checkedChange(checked: Boolean) {
                            checked1 = checked
                            if (checked1) {
                                price1 = dluznePojistne
                            } else {
                                price1 = 0.0
                            }
                            Handler().postDelayed({
                                showData()
                            }, 100)
                        }
                    })
                })
                val pojistne = EditText2Widget(POJISTNE).also {

                    it.setInputType(
                        InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL

                    )
                    it.setHint(
                        "Částka 200 - ${FormatterUtils.getNumberFomat()
                            .format(dluznePojistne)} Kč"
                    )
                    it.setBgColor(bglevOne)
                    it.setPostfix("Kč")
                    it.setPaddingTopPx(0)
                    // Shows the current price1, so after a checkbox rebuild the field holds either
                    // the full amount or 0.0.
                    it.text = price1.toString()
                    it.setPaddingBottomPx(0)
                    it.enabled = checked1
                    it.setDelegate(object : IEditTextWidgetDelegate {
                        // Text that doesn't parse as a number leaves price1 unchanged but still
                        // refreshes validation. An amount above the overpayment is reset to the
                        // maximum: with 350.0 owed, typing 500 puts 350.0 back into the field and
                        // into price1.
                        override fun textChaged(txt: String?) {
                            if (txt != null) {
                                txt.toDoubleOrNull()?.let { value ->
                                    if (value > (dluznePojistne ?: Double.MAX_VALUE)) {
                                        it.setTxt(dluznePojistne?.toString() ?: "")
                                        price1 = dluznePojistne
                                    } else {
                                        price1 = txt.toDouble()
                                    }
                                }
                            }
                            updateErrorAndButton()
                        }

                    })
                }
                model.add(pojistne)
            }
        }
        if (dluznePenale != null) {
            if (dluznePenale > 0.0) {
                model.add(
                    SimpleCheckBoxWidget("price2_checkbox")
                        .also {
                        it.setText("Žádám o vracení penále")
                        it.setBgColor(bglevOne)
                        it.setChecked(checked2)
                        it.setPaddingTopPx(getDp(8))
                        it.setPaddingLeftPx(getDp(24))
                        it.setPaddingBottomPx(getDp(8))
                        it.setDelegate(object : ISimpleCheckBoxWidget {
                            override fun checkedChange(checked: Boolean) {
                                checked2 = checked
                                if (checked2) {
                                    price2 = dluznePenale
                                } else {
                                    price2 = 0.0
                                }
                                Handler().postDelayed({
                                    showData()
                                }, 100)
                            }
                        })
                    })
                val penale = EditText2Widget(PENALE).also {

                    it.setInputType(
                        InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL

                    )
                    it.setHint(
                        "Částka 200 - ${FormatterUtils.getNumberFomat()
                            .format(dluznePenale)} Kč"
                    )
                    it.setBgColor(bglevOne)
                    it.setPostfix("Kč")
                    it.setPaddingTopPx(0)
                    it.text = price2.toString()
                    it.setPaddingBottomPx(0)
                    it.enabled = checked2
                    it.setDelegate(object : IEditTextWidgetDelegate {
                        // Same clamping as the premium field, capped at dluznePenale and updating
                        // price2.
                        override fun textChaged(txt: String?) {
                            println("XXXX text " + txt)
                            println("XXXX price " + price2)
                            if (txt != null) {
                                txt.toDoubleOrNull()?.let { value ->
                                    if (value > (dluznePenale ?: 0.0)) {
                                        it.setTxt(dluznePenale?.toString() ?: "")
                                        price2 = dluznePenale
                                    } else {
                                        price2 = txt.toDouble()
                                    }
                                }
                            }
                            updateErrorAndButton()
                        }

                    })
                }
                model.add(penale)
            }
        }

        // Note field, multi-line and limited to 400 characters; each change is copied into
        // message.
        model.add(
            EditText2Widget(MESSAGE).also {
                it.setHint("Poznámka")
                it.setBgColor(bglevOne)
                it.setMaxLenght(400)
                it.setSingleLine(false)
                it.setPaddingBottomPx(0)
                it.text = message
                it.setPaddingTopPx(0)
                it.setDelegate(object : IEditTextWidgetDelegate {
                    override fun textChaged(txt: String?) {
                        message = txt
                    }

                })
            })
        model.add(
            W.textWidget(
                "Upozornění:\n" +
                        "Přeplatek se vrací až od úhrnné výše 200 Kč (§14 odst. 2 zák. č. 592/1992 Sb.)."
            )
                .also {
                    it.setPaddingTopPx(0)
                })

        // The initial error text reads the amount widgets already added above, so this widget must
        // come after them in the model.
        model.add(ErrorTextWidget("error").also {
            it.setText(getErrorTextWidgetText(model) ?: "")
            it.setBgColor(bglevOne)
            it.setForceHtml(true)
            it.setPaddingTopPx(0)
            it.setPaddingBottomPx(0)
        })

        model.add(YesNoWidget("yesno").also { yesno ->
            yesno.setYesText("Odeslat")
            // Submit starts disabled whenever the freshly built form already fails validation.
            yesno.setYesDisabled(!getErrorTextWidgetText(model).isNullOrEmpty())
            yesno.setYesClickListener {
                // The request is offered only when both a login name and a password are stored;
                // otherwise a demo-account notice is shown.
                if ((ConfigUtils.getLoginName().isNullOrEmpty()
                        || ConfigUtils.getPasssword().isNullOrEmpty()).not()
                ) {
                    context?.let {
                        it.showYesNoDialog(
                            getAppContext(yesno).getString(R.string.insurence_state_return_money_title),
                            "Opravdu požadujete přeplatek vrátit?" +
                                    " Můžete jej zde ponechat např. na úhradu příštího splatného předpisu pojistného.",
                            { _, _ ->
                                sendData()
                            })
                    }
                } else {
                    context?.showOkDialog("Demo účet",
                        "Funkci nelze použít, nejste přihlášen.")
                }
            }
            yesno.setNoText("Zrušit")
            // Cancel leaves the screen without sending anything.
            yesno.setNoClickListener {
                activity?.onBackPressed()
            }
            yesno.setBgColor(bglevOne)
        }
        )
    }

    /**
     * Recomputes validation from the live adapter model after typing, updates the submit state and
     * redraws only the error widget. A full showData rebuild here would recreate the field being
     * edited.
     */
    fun updateErrorAndButton() {
        recyclerView?.post {
            adapter?.let {
                it.model?.let {
                    val errorMsg = getErrorTextWidgetText(it)
                    val error = it.getByStringId("error")?.let { it as? ErrorTextWidget }
                    val yesno = it.getByStringId("yesno")?.let { it as? YesNoWidget }
                    error?.setText(errorMsg ?: "")
                    yesno?.setDisabled(!errorMsg.isNullOrBlank())
                    error?.let { ew ->
                        adapter?.updateWidget(ew)
                    }
                }
            }
        }
    }

    /**
     * Asks for one more confirmation, then builds and posts the request from the fragment fields,
     * not from the widgets.
     */
    fun sendData() {
        context?.let { ctx ->
            ctx.showYesNoDialog("Odeslání požadavku",
                "Opravdu chcete odeslat žádost o vrácení přeplatku?", { _, _ ->
                var cislo = selectedBankAccount?.predcisli ?: ""
                if (cislo.isNotBlank()) {
                    cislo = "$cislo-"
                }
                val ucet = selectedBankAccount?.ucet ?: ""
                val kodBanky = selectedBankAccount?.kodBanky ?: ""
                val ucetData = "$cislo$ucet/$kodBanky"
                arguments?.let {
                    // Without an RC argument nothing is sent; an RC that is not a valid Long is
                    // sent as null.
                    it.getString(RC)?.let { rc ->
                        val insurenceReturnMoneyReq = InsurenceReturnMoneyReq(
                            rc.toLongOrNull(),
                            if (checked1) 1 else 0,
                            price1,
                            if (checked2) 1 else 0,
                            price2,
                            ucetData,
                            message
                        )
                        // Loading is shown while the request runs. Only a SUCCESS result is
                        // handled here: it shows the reference number ezasahId and then closes the
                        // screen.
                        InsurenceStateRepository.sendInsurenceRebillOrAssigmentReq(
                            insurenceReturnMoneyReq
                        ).observeOnceWhenFinishedWithHandle(
                            requireContext(),
                            33,
                            {},
                            { showLoading() },
                            { hideLoading() },
                            this,
                            Observer { rs ->
                                if (rs.status == Status.SUCCESS) {
                                    context?.showOkDialog(
                                        getAppContext(this).getString(R.string.insurence_state_rebill_or_assigment_title),
                                        "Žádost o vrácení přeplatku jsme přijali pod referenčním číslem ${rs.data?.data?.ezasahId} a bude vyřízena nejpozději do 30 dnů."
                                    ) { _, _ ->
                                        activity?.onBackPressed()
                                    }
                                }
                            })
                    }
                }
            })
        }

    }

    /**
     * Fetches the accounts for the given RC; the callbacks passed here are showNoData, showLoading
     * and hideLoading, and a SUCCESS result with data triggers showData.
     */
    fun loadBankAccountInfo(rc: String) {
        context?.let { ctx ->
            BankAccountsRepository.bankAccontInfo(rc).observeOnceWhenFinishedWithHandle(
                ctx,
                26,
                { showNoData() },
                { showLoading() },
                { hideLoading() },
                this,
                Observer { rs ->
                    if (rs.status == Status.SUCCESS) {
                        rs.data?.let {
                            bankAccountRes = it

                            showData()

                        }
                    }
                })
        }
    }

    /**
     * Replaces the current list with a single no-data widget whose click calls loadData again for
     * a retry.
     */
    fun showNoData() {
        val model = adapter?.model
        model?.clear()
        model?.add(W.noDataWidget().also {
            it.setOnClickListener {
                loadData()
            }
        })
        model?.let {
            adapter?.updateData(model)
        }
    }

    /**
     * Validation rule, given as a message or null. With both checkboxes present, it fails only
     * when neither amount field is enabled with a parseable number, and the 200 minimum is not
     * checked. With one checkbox present, that amount must be at least 200.
     */
    fun getErrorTextWidgetText(model: MyDynamicWidgetListModel): String? {
        val pojistne =
            model.getByStringId(POJISTNE)?.let { it as? EditText2Widget }
        val penale =
            model.getByStringId(PENALE)?.let { it as? EditText2Widget }

        val price1 =
            model.getByStringId("price1_checkbox")
                ?.let { it as? SimpleCheckBoxWidget }
        val price2 =
            model.getByStringId("price2_checkbox")
                ?.let { it as? SimpleCheckBoxWidget }

        // Example: both sections built, premium ticked with "350.0", penalty unticked, gives
        // value1 350.0 and value2 null, so the result is null.
        if (price1 != null && price2 != null) {
            val value1 = pojistne?.let { if (it.enabled) it.text?.toDoubleOrNull() else null }
            val value2 = penale?.let { if (it.enabled) it.text?.toDoubleOrNull() else null }
            if (value1 == null && value2 == null) {
                return "Není vyplněná ani jedna z částek pro pojistné nebo penále."
            } else {
                return null
            }
        } else if (price1 != null) {
            // A disabled field counts as 0.0, so the single amount must be ticked to pass.
            // Example: a penalty-only overpayment of 150 is clamped to at most 150, which stays
            // below 200, so the error remains.
            if ((pojistne?.let { if (it.enabled) it.text?.toDoubleOrNull() else 0.0 }
                    ?: 0.0) < 200.0) {
                return "Pojistné není vyplněné nebo je menší než 200 Kč"
            } else {
                return null
            }
        } else if (price2 != null) {
            if ((penale?.let { if (it.enabled) it.text?.toDoubleOrNull() else 0.0 }
                    ?: 0.0) < 200.0) {
                return "Penále není vyplněné nebo je menší než 200 Kč"
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Argument keys (RC, INSOLVENCE, the *_ARG amounts) and widget string ids (POJISTNE, PENALE,
     * MESSAGE) shared by newInstance, showData and the validation lookups.
     */
    companion object {
        const val RC = "RC"
        const val POJISTNE = "POJISTNE"
        const val PENALE = "PENALE"
        const val MESSAGE = "MESSAGE"
        const val INSOLVENCE = "INSOLVENCE"
        const val POJISTNE_ARG = "POJISTNE_ARG"
        const val PENALE_ARG = "PENALE_ARG"

        /**
         * Null amounts are not stored, so that section later reads as 0.0 and is treated as having
         * no overpayment.
         */
        fun newInstance(rc: String,
                        pojistne: Double?,
                        penale: Double?,
                        insolvence: Boolean = false) = IsurenceStateReturnMoneyFragment().also {
            it.arguments = Bundle().also {
                it.putString(RC, rc)
                pojistne?.let { value ->
                    it.putDouble(POJISTNE_ARG, value)
                }
                penale?.let { value ->
                    it.putDouble(PENALE_ARG, value)
                }
                penale?.let { value ->
                    it.putDouble(PENALE_ARG, value)
                }
                it.putBoolean(INSOLVENCE, insolvence)
            }
        }
    }
}
