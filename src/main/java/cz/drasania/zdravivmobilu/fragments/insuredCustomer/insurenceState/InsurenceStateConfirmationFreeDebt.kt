/*
 * Shows a form for requesting a no-debt confirmation, or a refusal message, depending on the
 * premium and penalty amounts passed in as arguments. showData builds the whole widget list and
 * pushes it to the adapter, and it runs again after each date pick so the date field shows the new
 * value. The chosen date lives in calFrom, which is saved in onSaveInstanceState and restored in
 * onCreate. The Send button calls sendData, which submits the RC argument and the date to the
 * repository; on success it shows a dialog and then navigates back.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.InsurenceStateRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import java.util.Calendar
import java.util.Date

class InsurenceStateConfirmationFreeDebt : SecuredWidgetFragment() {
    companion object {
        const val RC = "RC"
        const val POJISTNE_ARG = "POJISTNE_ARG"
        const val PENALE_ARG = "PENALE_ARG"
        const val DATE_FROM = "DATE_FROM"

        /**
         * A null amount is not put into the bundle at all, so its key is simply missing when
         * showData reads it.
         */
        fun newInstance(rc: String, pojistne: Double?, penale: Double?) = InsurenceStateConfirmationFreeDebt().apply {
            this.arguments = Bundle().apply{
                putString(RC, rc)
                pojistne?.let { putDouble(POJISTNE_ARG, it) }
                penale?.let { putDouble(PENALE_ARG, it) }
            }
        }
    }

    override var screenName: String? = "stav pojistneho - zadost od vraceni preplatku"
    override var title: String? = appContext.getString(R.string.insurence_state_free_debt_title).uppercase()

    /**
     * Starts as the current moment, so the form offers today until the user picks another date;
     * the picker and sendData both read it.
     */
    var calFrom = Calendar.getInstance()

    override fun initAdditional() {
        super.initAdditional()

        recyclerView?.setBackgroundColor(getThemeColor(appContext, R.attr.lightBlueBackground))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the date only when the fragment is recreated; on first creation the value stays
        // at "now".
        if (savedInstanceState != null) {
            calFrom.setTimeInMillis(savedInstanceState.getLong(DATE_FROM))
        }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // Builds the screen only after the parent's secured loading step has called this method.
        showData()
    }

    fun showData() {
        val list = MyDynamicWidgetListModel()

        val bgColor = getThemeColor(appContext, R.attr.lightBlueBackground)

        list.add(
                W.titleWidget(title ?: "").apply {
                    setBackgroundColor(getThemeColor(appContext, R.attr.blueBackground))
                    paddingBottomPx = getDp(16)
                }
        )
        // Bundle.getDouble returns 0.0 for a missing key, so these are null only when arguments
        // itself is null.
        val pojistne = arguments?.getDouble(POJISTNE_ARG)
        val penale = arguments?.getDouble(PENALE_ARG)
        // The confirmation can only be requested when nothing is owed on premiums or penalties
        if ((pojistne ?: 0.0) < 0.0 && (penale ?: 0.0) < 0.0 || pojistne == null && (penale ?: 0.0) == 0.0 || (pojistne ?: 0.0) < 0.0 && (penale ?: 0.0) == 0.0 || (pojistne ?: 0.0) == 0.0 && (penale ?: 0.0) <= 0.0) {
            // For example, pojistne = -120.0 and penale = 0.0 match the third clause, so the form
            // is shown, while pojistne = 50.0 with penale = 0.0 matches no clause and falls to the
            // refusal text.
            list.add(
                    W.textWidget("Žádost bude vyřízena nejpozději do 30 dnů. Potvrzení o bezdlužnosti Vám bude doručeno poštou, případně do datové schránky.").apply {
                        setBackgroundColor(getThemeColor(appContext, R.attr.blueBackground))
                        paddingTopPx = 0
                    }
            )
            list.add(W.textWidget("Žádám o vydání potvrzení o tom, že nemám vůči ČPZP nedoplatek na pojistném a penále na veřejném zdravotním pojištění."))

            list.add(
                EditTextWidget("dateFrom").apply {
                    paddingTopPx = 0
                    setBgColor(bgColor)
                    isClickable = true
                    hint = "Potvrzení požaduji vydat ke dni"
                    // Shows the current calFrom value formatted for the picker, so a rebuilt list
                    // reflects the last chosen date.
                    textValue = calFrom?.time?.let{ FormatterUtils.datePickerFormat.format(calFrom?.time)}
                    setOnClickListener {
                        val cal = calFrom ?: Calendar.getInstance()

                        DatePickerDialog(requireContext(),
                                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                                        calFrom = cal
                                        cal.set(year, month, dayOfMonth)

                                        showData()
                                },
                                cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH),
                                cal.get(Calendar.DAY_OF_MONTH)
                        ).apply {
                            // Today is the earliest selectable date, so the confirmation cannot be
                            // requested for a past day.
                            datePicker.minDate = Date().time
                            setTitle(null)
                            show()
                        }
                    }
                }
            )
            list.add(
                    YesNoWidget().apply {
                        yesText = "Odeslat"
                        // With an empty login name or password, a dialog replaces the request, so
                        // nothing is sent.
                        yesClickListener = {
                            if (ConfigUtils.loginName.isNullOrEmpty() || ConfigUtils.passsword.isNullOrEmpty()) {
                                context?.showOkDialog("Demo účet", "Funkci nelze použít, nejste přihlášen.")
                            } else {
                                sendData()
                            }
                        }
                        noText = "Zrušit"
                        noClickListener = {
                            activity?.onBackPressed()
                        }
                        setBgColor(bgColor)
                    }
            )
        } else {
            list.add(
                    W.textWidget("Potvrzení o bezdlužnosti nelze vystavit, neboť na tomto účtu evidujeme dlužné pojistné nebo penále.")
            )
        }

        // The list is diffed against the current one, so a rebuild after a date pick updates only
        // the changed widgets.
        adapter?.updateDataUsingDiff(list)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the date as epoch milliseconds under DATE_FROM; onCreate reads the same key back.
        outState.putLong(DATE_FROM, calFrom.timeInMillis)
        super.onSaveInstanceState(outState)
    }

    fun sendData(){
        // Without an RC argument the request is silently skipped.
        arguments?.getString(RC)?.let {

            InsurenceStateRepository.sendInsurenceStateFreeDebtReq(it, calFrom.time).observeOnceWhenFinishedWithHandle(
                    requireContext(),
                    35,
                    showNoData = {},
                    showLoading = {
                        showLoading()
                    },
                    hideLoading = {
                        hideLoading()
                    },
                    owner = this,
                    observer = Observer {
                        // A dialog appears only for SUCCESS, and confirming it closes the screen
                        // through the back action.
                        if (it.status == Status.SUCCESS) {
                            context?.showOkDialog( appContext.getString(R.string.insurence_state_free_debt_title),"Žádost o vystavení potvrzení o bezdlužnosti byla přijata."
                            ) { _, _ ->
                                activity?.onBackPressed()
                            }
                        }
                    }
            )

        }

}
}
