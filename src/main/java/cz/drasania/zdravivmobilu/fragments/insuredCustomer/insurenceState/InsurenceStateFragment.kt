/*
 * Shows the insurance account summary for one person chosen from the user's filtered permission
 * list and offers payment and request actions. loadDataSecured fetches the user info, chooses
 * selectedUser (restoring a saved cisloPojistence when possible), renders at once through
 * showData, then calls loadData, whose response is stored in insurenceStateRes and rendered again.
 * showData rebuilds the whole widget model from userInfo, selectedUser and insurenceStateRes on
 * every call, so those three fields are the only state the screen is drawn from. Pay buttons go
 * through payment(), which checks ConfigUtils credentials before navigating to PaymentFragment,
 * and paymentDone reloads the state for the current person.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10and12
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PaymentFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.model.InsurenceStateRes
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.PaymentReq
import cz.drasania.zdravivmobilu.network.model.ProductType
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.repository.InsurenceStateRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Locale
import kotlin.math.roundToInt

class InsurenceStateFragment : SecuredWidgetFragment(), IPaymentFragment {

    companion object {
        fun newInstance(): InsurenceStateFragment {
            return InsurenceStateFragment()
        }

        /**
         * Bundle key under which onSaveInstanceState stores the selected person's cisloPojistence,
         * so loadDataSecured can select the same person again after the fragment is recreated.
         */
        const val RC = "RC"
    }

    /**
     * Latest state response for selectedUser. Only loadData sets it, and only while its number
     * still matches the selection; the picker handler clears it, so showData shows the prompt text
     * until the new response arrives.
     */
    var insurenceStateRes: InsurenceStateRes? = null

    override var screenName: String = "stav pojistneho"
    override var title = appContext.getString(R.string.insurence_state_title).uppercase(Locale.ROOT)

    /**
     * Set in loadDataSecured; its opravneni list is the source for both the picker labels and the
     * picker's change handler.
     */
    var userInfo: UserInfoRes? = null

    /**
     * Survives reloads: loadDataSecured picks a default person only while this is still null.
     */
    var selectedUser: OpravneniNew? = null
    /**
     * Both showData and the picker handler filter the same opravneni list through this, so a
     * picker index maps to the same person in both places as long as userInfo is unchanged.
     */
    fun List<OpravneniNew>.getOpravneniByRole(): List<OpravneniNew> {
        return getOpravneniByRole10and12(this)
    }

    /**
     * Only a non-null cisloPojistence is saved; without one, the bundle has no RC entry and the
     * restore falls back to the first person in the filtered list.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        selectedUser?.cisloPojistence?.let {
            outState.putString(RC, it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Each call refetches user info; only a SUCCESS with data continues, and the no-data, loading
     * and hide-loading callbacks are handed to the shared observe helper.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()

        context?.let { con ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(con, 18, this::showNoData, this::showLoading, this::hideLoading, this, Observer { resource -> if (resource.status == Status.SUCCESS) {
                resource.data?.let { user ->
                    userInfo = user

                    // Null when nothing was saved; in that case the match below compares each
                    // cisloPojistence against null.
                    val rc = savedInstanceState?.getString(RC)

                    if (selectedUser == null) {
                        // For example, if the saved number belongs to the third filtered person,
                        // that person is chosen; if no one matches, index 0 is used; an empty
                        // filtered list leaves selectedUser null.
                        selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.firstOrNull { it.cisloPojistence == rc } ?: userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(0)
                    }

                    // Renders immediately with whatever state is currently held; the loadData
                    // response below triggers a second render.
                    showData()

                    // With no selected number, no state request is sent and the prompt text stays
                    // on screen.
                    selectedUser?.cisloPojistence?.let { loadData(it) }
                }
            }})
        }
    }

    /**
     * Builds a new model on each call and hands it to the adapter at the end, replacing the whole
     * list instead of patching it.
     */
    fun showData() {
        MyDynamicWidgetListModel().apply {
            userInfo?.opravneni?.getOpravneniByRole()?.let { opravneni ->
                var selectedId: Int? = null
                // selectedId stays null when selectedUser is not in the filtered list; if two
                // entries share a number, the last index wins.
                opravneni.forEachIndexed { index, opravneniNew -> if(opravneniNew.cisloPojistence == selectedUser?.cisloPojistence){ selectedId = index } }

                val list = ArrayList<Spanned>()
                // Labels are added in the same order as opravneni, so the key the picker reports
                // is the index into this list.
                opravneni.forEach { list.add(Html.fromHtml("<b>${it.jmeno} ${it.prijmeni}</b> (${it.cisloPojistence})")) }

                W.namePickerWidgetNew(getString(R.string.choose_person), list).apply {
                    setDelegate(object : INamePickerWidgetNewDelegate {
                        // State is cleared before the immediate showData, so the previous person's
                        // figures are not shown under the new name; the check inside loadData then
                        // drops a late response for the earlier person.
                        override fun changed(key: Int) {
                            selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)
                            insurenceStateRes = null
                            selectedUser?.cisloPojistence?.let { loadData(it) }
                            showData()
                        }
                    })
                    setSelectedItem(selectedId)
                }.also { add(it) }
            }

            // Covers the loading period as well: until a response with data arrives, only the
            // picker and this prompt are shown.
            if(selectedUser == null || insurenceStateRes?.data == null){
                add(
                        W.textWidget("Nejprve zvolte osobu.").apply { gravity = Gravity.CENTER }
                )
            } else {
                insurenceStateRes?.data?.let { stateData ->
                    if (stateData.uzivatelskyPopisChyby.isNullOrBlank()){
                        // Only an explicit true shows the premium and penalty sections; false or
                        // null shows the explanatory text in the else branch.
                        if(stateData.evidovanoKontrolniObdobi == true) {
                            add(
                                    W.textWidget("<b>Souhrnné dlužné pojistné</b>").apply {
                                        isHeader = true
                                        backgroundColor = appContext.getThemeColor(R.attr.lightBlueBackground)
                                        textColor = appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg)
                                        textSize = 18f.getSp()
                                        gravity = Gravity.CENTER
                                    }
                            )

                            // The header is always added, but the amounts, pay button and payment
                            // note appear only when dluznePojistne is present.
                            stateData.dluznePojistne?.let { totalPojistne ->
                                val diffPojistne: Double = totalPojistne.minus(stateData.placenePojistneCastka ?: 0.0)

                                if (diffPojistne <= 0) {
                                    // Zero is kept as it is because 0.0 * -1 yields -0.0; a
                                    // negative difference is flipped so the amount is shown
                                    // without a sign.
                                    val diffPojistneAbs = if (diffPojistne == 0.0) {
                                        diffPojistne
                                    } else {
                                        diffPojistne * -1
                                    }
                                    val money = "${FormatterUtils.numberFomat.format(diffPojistneAbs)} Kč"

                                    add(
                                            W.textWidget("Přeplatek $money").apply {
                                                gravity = Gravity.CENTER
                                                typeface = Typeface.BOLD
                                                textSize = 16f.getSp()
                                                textColor = appContext.getThemeColor(R.attr.positiove_green)
                                            }
                                    )
                                } else {
                                    val money = "${FormatterUtils.numberFomat.format(diffPojistne)} Kč"
                                    add(
                                            W.textWidget("Nedoplatek $money").apply {
                                                gravity = Gravity.CENTER
                                                typeface = Typeface.BOLD
                                                textSize = 16f.getSp()
                                                textColor = appContext.getThemeColor(R.attr.colorAccent)
                                            }
                                    )
                                }

                                // The pay button is left out entirely when insolvence or exekuce
                                // is true; null counts as false.
                                if (stateData.insolvence != true && stateData.exekuce != true) {
                                    // Enabled only when dluznePojistne is above zero and no
                                    // placenePojistneCastka is recorded, so any recorded payment,
                                    // even 0.0, disables it until the data changes.
                                    add(
                                            W.doneRedButton("Zaplatit".uppercase(Locale.ROOT)) {
                                                // PaymentReq takes the full dluznePojistne, not the
                                                // remainder, in hundredths: 1234.56 becomes 123456.
                                                // The amount is rounded to the nearest hundredth.
                                                payment(PaymentReq(((stateData.dluznePojistne
                                                        ?: 0.0) * 100).roundToInt(), ProductType.POJISTNE, selectedUser?.cisloPojistence))
                                            }.apply { paddingTopPx = 0; isEnable = stateData.dluznePojistne != null && stateData.placenePojistneCastka == null && stateData.dluznePojistne ?: 0.0 > 0 }
                                    )
                                }

                                // The waiting note needs both the amount and the date; with either
                                // one missing, nothing is added.
                                if (stateData.placenePojistneCastka != null && stateData.placenePojistneDatum != null) {
                                    add(W.textWidget("Dne ${stateData.placenePojistneDatum.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_DD_M_YYYY)} jste uhradil částku ${stateData.placenePojistneCastka} Kč. Počkejte prosím 3 pracovní dny, než se platba zaúčtuje a stav dluhu se zde aktualizuje.").apply { paddingTopPx = 0 })
                                }
                            }

                            // The penalty section follows the same pattern as the premium one,
                            // driven by dluznePenale and placenePenaleCastka.
                            add(
                                    W.textWidget("<b>Souhrnné dlužné penále</b>").apply {
                                        isHeader = true
                                        backgroundColor = appContext.getThemeColor(R.attr.lightBlueBackground)
                                        textColor = appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg)
                                        textSize = 18f.getDp()
                                        gravity = Gravity.CENTER
                                    }
                            )

                            // For example, 150 in penalties with nothing recorded as paid gives
                            // 150 and a "Nedoplatek" line; 150 with 150 paid gives 0 and a
                            // "Přeplatek 0 Kč" line.
                            stateData.dluznePenale?.let { totalPenale ->
                                val diffPenale: Double = totalPenale.minus(stateData.placenePenaleCastka ?: 0.0)
                                if (diffPenale <= 0) {
                                    val diffPenaleAbs = if (diffPenale == 0.0) {
                                        diffPenale
                                    } else {
                                        diffPenale * -1
                                    }
                                    val money = "${FormatterUtils.numberFomat.format(diffPenaleAbs)} Kč"
                                    add(
                                            W.textWidget("Přeplatek $money").apply {
                                                gravity = Gravity.CENTER
                                                textSize = 16f.getDp()
                                                typeface = Typeface.BOLD
                                                textColor = appContext.getThemeColor(R.attr.positiove_green)
                                            }
                                    )
                                } else {
                                    val money = "${FormatterUtils.numberFomat.format(diffPenale)} Kč"
                                    add(
                                            W.textWidget("Nedoplatek $money").apply {
                                                gravity = Gravity.CENTER
                                                textSize = 16f.getDp()
                                                typeface = Typeface.BOLD
                                                textColor = appContext.getThemeColor(R.attr.colorAccent)
                                            }
                                    )
                                }

                                // Only premium figures go into this: dluznePojistne minus
                                // placenePojistneCastka, with each missing value counted as 0.
                                val diffPojistneAndPenale = (stateData.dluznePojistne
                                        ?: 0.0) - (stateData.placenePojistneCastka
                                        ?: 0.0)

                                // The penalty pay button requires this premium remainder to be at
                                // most 0, so while premium is still owed it stays disabled. For
                                // example, 300 owed and 100 paid gives 200, which disables it.
                                if (stateData.insolvence != true && stateData.exekuce != true) {
                                    add(
                                            W.doneRedButton("Zaplatit".uppercase(Locale.ROOT)) {
                                                // The full dluznePenale is converted to hundredths
                                                // in the same way as the premium request, for
                                                // example 12.5 becomes 1250, and is sent as PENALE.
                                                payment(PaymentReq(((stateData.dluznePenale
                                                        ?: 0.0) * 100).roundToInt(), ProductType.PENALE, selectedUser?.cisloPojistence))
                                            }.apply { paddingTopPx = 0; isEnable = stateData.dluznePenale != null && stateData.placenePenaleCastka == null && diffPojistneAndPenale <= 0 && stateData.dluznePenale ?: 0.0 > 0 }
                                    )
                                }

                                // Same rule as the premium note: it is shown only when both
                                // placenePenaleCastka and placenePenaleDatum are set.
                                if (stateData.placenePenaleCastka != null && stateData.placenePenaleDatum != null) {
                                    add(
                                            W.textWidget("Dne ${stateData.placenePenaleDatum.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_DD_M_YYYY)} jste uhradil částku ${stateData.placenePenaleCastka} Kč. Počkejte prosím 3 pracovní dny, než se platba zaúčtuje a penále se zde aktualizuje.").apply { paddingTopPx = 0 }
                                    )
                                }
                            }

                            // The separator is added whenever the period is recorded, even if both
                            // amount sections were skipped.
                            W.separatorWidget().apply { marginBottomPx = 16.getDp() }.also { add(it) }

                            // Both the calculation date and the delay note are skipped when
                            // datumVypoctu is null.
                            stateData.datumVypoctu?.let {
                                W.textWidget("Datum výpočtu: ${it.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_DD_M_YYYY)}").apply { paddingTopPx = 0 }.also { add(it) }
                                W.textWidget("V případě zaslání platby v předchozích třech pracovních dnech nemusí být tato platba ještě započtena.").apply { paddingTopPx = 0 }.also { add(it) }
                            }


                            // Shown in exactly the cases where both pay buttons were left out, so
                            // the person still gets another way to settle the debt.
                            if (stateData.exekuce == true || stateData.insolvence == true) {
                                add(W.textWidget("Pro úhradu dlužného pojistného nebo penále, prosím, kontaktujte infocetrum (tel. 555 000 111 nebo 555 000 222), případně navštivte nejbližší pobočku XYZ.").apply {
                                    paddingTopPx = 0
                                })
                            }
                        } else {
                            // Reached when evidovanoKontrolniObdobi is false or null and no error
                            // text is set.
                            W.textWidget("K dnešnímu dni není evidováno kontrolní období, a tedy ani dluh či přeplatek na pojistném. (K tomuto datu u Vašeho účtu nebyla zaevidována taková kategorie plátce, u které je nutné hradit zákonem stanovené měsíční zálohy na pojistné – OSVČ, OBZP).").apply { paddingTopPx = 0; backgroundColor = appContext.getThemeColor(R.attr.blueBackground) }.also { add(it) }
                        }

                    } else {
                        // The error text from the response is shown on the same background as the
                        // no-period text.
                        add(
                                W.textWidget(stateData.uzivatelskyPopisChyby ?: "").apply { paddingTopPx = 0; backgroundColor = appContext.getThemeColor(R.attr.blueBackground) }
                        )
                    }

                    // The request header and the four buttons below are added for any stateData,
                    // including the error case, but each button is enabled only when the period is
                    // recorded and no error text is set.
                    add(
                            W.textWidget("<b>Žádosti</b>").apply {
                                isHeader = true
                                backgroundColor = appContext.getThemeColor(R.attr.lightBlueBackground)
                                textColor = appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg)
                                gravity = Gravity.CENTER
                                textSize = 18f.getDp()
                            }
                    )

                    // Passes the current number and both debt amounts to the next screen, with
                    // insolvence defaulted to false; nothing happens if no person is selected or
                    // there is no navigationController.
                    W.doneRedButton("Žádost o vrácení přeplatků".uppercase(Locale.ROOT)) {
                        selectedUser?.cisloPojistence?.let { cp ->
                            navigationController?.let { nc ->
                                nc.navigateFragment(IsurenceStateReturnMoneyFragment.newInstance(
                                        cp, stateData.dluznePojistne, stateData.dluznePenale, stateData.insolvence
                                        ?: false
                                ))
                            }
                        }
                    }.apply { isEnable = stateData.evidovanoKontrolniObdobi == true && stateData.uzivatelskyPopisChyby.isNullOrBlank() }.also { add(it) }

                    // Same guard as the button above, but only the number and the two debt amounts
                    // are passed.
                    W.doneRedButton(this@InsurenceStateFragment.appContext.getString(R.string.insurence_state_rebill_or_assigment_title).uppercase(Locale.ROOT)) {
                        selectedUser?.cisloPojistence?.let { cp ->
                            navigationController?.let { nc ->
                                nc.navigateFragment(InsurenceStateRebillOrAssigmentFragment.newInstance(
                                        cp, stateData.dluznePojistne, stateData.dluznePenale
                                ))
                            }
                        }
                    }.apply { paddingTopPx = 0; isEnable = stateData.evidovanoKontrolniObdobi == true && stateData.uzivatelskyPopisChyby.isNullOrBlank() }.also { add(it) }

                    // Navigates with the same arguments as the previous button; it is also
                    // disabled under the same conditions.
                    W.doneRedButton(this@InsurenceStateFragment.appContext.getString(R.string.insurence_state_free_debt_title).uppercase(Locale.ROOT)) {
                        selectedUser?.cisloPojistence?.let { cp ->
                            navigationController?.let { nc ->
                                nc.navigateFragment(InsurenceStateConfirmationFreeDebt.newInstance(
                                        cp, stateData.dluznePojistne, stateData.dluznePenale
                                ))
                            }
                        }
                    }.apply { paddingTopPx = 0; isEnable = stateData.evidovanoKontrolniObdobi == true && stateData.uzivatelskyPopisChyby.isNullOrBlank() }.also { add(it) }

                    // Uses the same credential check as payment(): a missing or empty loginName or
                    // passsword shows a dialog instead of sending the request.
                    W.doneRedButton(this@InsurenceStateFragment.appContext.getString(R.string.insurence_state_receivables_title).uppercase(Locale.ROOT)) {
                        if (ConfigUtils.loginName.isNullOrEmpty() || ConfigUtils.passsword.isNullOrEmpty()) {
                            context?.showOkDialog("Demo účet", "Funkce nelzi použít, nejste přihlášen.")
                        } else {
                            sendCountPenaltyReq()
                        }
                    }.apply { paddingTopPx = 0; isEnable =  stateData.evidovanoKontrolniObdobi == true && stateData.uzivatelskyPopisChyby.isNullOrBlank() }.also { add(it) }
                }
            }



            // If the adapter is null, the model built here is discarded and the screen stays as it
            // was.
            adapter?.updateData(this)
        }
    }

    /**
     * Credentials are checked at tap time rather than when the button is built, so the button
     * stays enabled for a user who is not logged in; a null or empty value on either field blocks
     * navigation.
     */
    fun payment(paymentReq: PaymentReq) {
        if (ConfigUtils.loginName.isNullOrEmpty() || ConfigUtils.passsword.isNullOrEmpty()) {
            context?.showOkDialog("Demo účet", "Funkci nelze použít, nejste přihlášen.")
        } else {
            navigationController?.navigateFragment(PaymentFragment.newInstance(paymentReq))
        }
    }

    /**
     * Asks for confirmation first, quoting eklientId from the state currently held, then sends the
     * request for whoever is selected when the user confirms; with no selection, nothing is sent.
     */
    fun sendCountPenaltyReq() {
        context?.let { con ->
            val clientId = insurenceStateRes?.data?.eklientId
            con.showYesNoDialog("Žádost o výpis pohledávek a závazků", "Opravdu chcete odeslat do schránky klienta $clientId výpis pohledávek a závazků ve formátu PDF?", { _, _ ->
                selectedUser?.cisloPojistence?.let { cisloPojistence ->
                    InsurenceStateRepository.sendInsurenceCountPenaltyReq(cisloPojistence).observeOnceWhenFinishedWithHandle(requireContext(), 36, { }, this::showLoading, this::hideLoading, this, Observer { resource ->
                        if (resource.status == Status.SUCCESS) {
                            context?.let {
                                // The identifier shown to the user comes from the nested data of
                                // the response.
                                val ezasahId = resource.data?.data?.ezasahId
                                it.showOkDialog("Žádost o výpis pohledávek a závazků", "Výpis pohledávek a závazků bude uložen ve schránce klienta pod číslem ${ezasahId}.")
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * Starts a state request for the given number; on SUCCESS with data, the response is stored
     * and the screen redrawn, and a failure goes to showNoData.
     */
    fun loadData(rc: String) {
        InsurenceStateRepository.getInsurenceState(rc).observeOnceWhenFinishedWithHandle(requireContext(), 32, this::showNoData, this::showLoading, this::hideLoading, this, Observer { resource -> if (resource.status == Status.SUCCESS) {
            resource.data?.let {
                // A response for a person who is no longer selected is ignored.
                if (rc != selectedUser?.cisloPojistence) return@Observer
                insurenceStateRes = it

                showData()
            }
        }
        })
    }

    /**
     * Called after a payment completes; reloading lets the recorded payment amounts and dates
     * appear and the pay buttons be disabled again.
     */
    override fun paymentDone() {
        selectedUser?.cisloPojistence?.let { loadData(it) }
    }

    /**
     * Replaces the adapter's current items with a single widget that triggers loadData when
     * tapped; if the adapter is null, nothing changes.
     */
    fun showNoData() {
        val model = adapter?.model
        model?.clear()
        model?.add(
                W.noDataWidget().apply {
                    setOnClickListener { loadData() }
                }
        )
        model?.let { adapter?.updateData(it) }
    }
}
