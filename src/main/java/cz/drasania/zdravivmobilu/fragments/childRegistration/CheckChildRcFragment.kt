/*
 * Collects a child's birth number as one step of the child-registration wizard and checks it
 * before letting the wizard advance. loadData calls showData, which puts a prompt, the input field
 * and the done button into the adapter. Each text change calls updateDoneButton, which enables the
 * button once the text is long enough. A click first rejects adults locally through isTooOld. It
 * then sends the number to RegistrationRepository.checkChildRC, and only a klient status of "1"
 * hands the number to the parent ChildRegistrationWizzardTabFragment and moves the wizard on.
 */
package cz.drasania.zdravivmobilu.fragments.childRegistration

import android.text.InputType
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.repository.RegistrationRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import java.util.Calendar
import java.util.Date

class CheckChildRcFragment: BaseWidgetFragment() {

    companion object {
        fun newInstance(): CheckChildRcFragment {
            return CheckChildRcFragment()
        }
    }

    override var screenName: String = "CheckRcFragment"

    override var isChildFragment: Boolean = true

    override fun loadData() {
        super.loadData()
        showData()
    }


    /**
     * Returns true when the date read from the number makes the person at least 18. Month digits
     * above 50 have 50 taken off. The input needs at least six digit characters, otherwise
     * substring or toInt throws.
     */
    fun isTooOld(rc: String): Boolean {
        var day = rc.substring(0,2)

        // month values above 50 carry an offset of 50
        var monthInt = if (rc.substring(2,4).toInt() > 50) rc.substring(2,4).toInt() - 50 else rc.substring(2,4).toInt()
        var month = monthInt.toString()
        if (month.length == 1) {
            month = "0$month"
        }

        var year = rc.substring(4, 6)

        // The string is first two characters, then adjusted month, then fifth and sixth
        // characters, parsed as yyMMdd. So "0552151234" gives "05"+"02"+"15", parsed as
        // 2005-02-15.
        var birthdate = (day + month + year).toDate("yyMMdd")
        // a two-digit year parsed into the future belongs to the previous century
        if (birthdate != null && birthdate.after(Date())) {
            val c = Calendar.getInstance()
            c.time = birthdate
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 100)
            birthdate = c.time
        }

        // If toDate returned null, the !! throws here. Exactly 18 counts as too old.
        if (birthdate!!.getAge() >= 18) {
            return true
        } else {
            return false
        }
    }

    /**
     * Stops with a dialog for adults. Otherwise it runs the server check on the current text.
     */
    val doneButton: ButtonWidget = W.doneRedButton("Pokračovat") {
        rcEditText.text?.let { rcText ->
            if (isTooOld(rcText)) {
                context?.let {
                    it.showOkDialog(getString(R.string.error), "Litujeme, ale přidělení oprávnění na dítě je možné pouze do 18 let věku dítěte. Osoby nad 18 let si mohou provést vlastní registraci.")
                }
                return@doneRedButton
            }

            RegistrationRepository.checkChildRC(rcText).observeOnceWhenFinished(this@CheckChildRcFragment)
            { result ->
                if (result.status == Status.LOADING){
                    // Each emission toggles the loading overlay, so it is hidden again on success
                    // and on every error status.
                    this@CheckChildRcFragment.showLoading()
                } else {
                    this@CheckChildRcFragment.hideLoading()
                }

                if (result.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(17)
                    val status = result.data?.klient?.status
                    // Only "1" is accepted. Any other status shows the server's klient text, or
                    // the generic unknown-error string when that is null.
                    if (status == "1") {
                        (parentFragment as ChildRegistrationWizzardTabFragment).setRc(rcText)
                        (parentFragment as? ChildRegistrationWizzardTabFragment)?.next()
                    } else {
                        context?.let { context ->
                            context.showOkDialog(getString(R.string.error), result.data?.klient?.text
                                    ?: this.getAppContext().getString(R.string.unknown_error)) { _, _ -> }
                        }
                    }
                } else if (result.status == Status.ERROR_CONNECTION) {
                    context?.let { context ->
                        showNoInternetDialog(context)
                    }
                } else if (result.status == Status.ERROR) {
                    LogUtils.handleParseError(result.exception, 12)
                    context?.let { context -> showUnknowErrorDialog(context) }
                }
            }
        }
    }.apply {
        setBackgroundColor(this.getAppContext().getThemeColor(R.attr.blueLevelThree))
        // Starts disabled; updateDoneButton turns it on once the text is long enough.
        isEnable = false
        paddingTopPx = 0.getDp()
        paddingBottomPx = 32.getDp()
    }

    val rcEditText: EditText2Widget = EditText2Widget().apply {
        delegate = object : IEditTextWidgetDelegate {
            override fun textChaged(s: String?) {
                updateDoneButton()
            }
        }
        hint = "Rodné číslo"
        // Digits only, at most 10. Together with the length check in updateDoneButton, this means
        // a click always has 9 or 10 digits to give isTooOld.
        maxLenght = 10
        inputType = InputType.TYPE_CLASS_NUMBER
        bgColor = this.getAppContext().getThemeColor(R.attr.blueLevelThree)

        paddingTopPx = 8.getDp()
    }

    fun showData() {
        val listModel = MyDynamicWidgetListModel()

        W.textWidget("Prosím, zadejte rodné číslo Vašeho dítěte bez lomítka:").apply {
            this.setBackgroundColor(this.getAppContext().getThemeColor(R.attr.blueLevelThree))
            this.paddingBottomPx = 0.getDp()
        }.let { title ->
            listModel.add(title)
        }
        listModel.add(rcEditText)
        listModel.add(doneButton)

        listModel.add(W.dotsSpaceBottomWidget())

        // With no adapter, nothing is shown.
        adapter?.updateData(listModel)

        // Syncs the button with any text the field already holds, since the same widget instances
        // are reused on every reload.
        updateDoneButton()
    }

    fun updateDoneButton() {
        // Enabled only for 9 or more characters. Null text disables it.
        doneButton.buttonEnable(rcEditText.text?.let{ it.length > 8} ?: false)
    }
}

// age in whole years, derived from the offset between this date and now
fun Date.getAge(): Int {
        val calendar = Calendar.getInstance()
        // The date minus now is a negative offset from the epoch, so its calendar year falls
        // before 1970. For example, a birth about 20.5 years ago lands in 1949, and 1970 - (1949 +
        // 1) = 20.
        calendar.time = Date(time - Date().time)
        return 1970 - (calendar.get(Calendar.YEAR) + 1)
    }
