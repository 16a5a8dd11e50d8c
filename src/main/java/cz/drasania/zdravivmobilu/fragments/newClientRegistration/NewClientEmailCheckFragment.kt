/*
 * Runs one step of a registration wizard that checks an email address by having a code sent to it
 * and then comparing the code the user types with the code returned by the server. The widgets are
 * built once in init, and showData puts them into the adapter's list. Every text change and every
 * server answer calls updateButtons. updateButtons works out, from the email text, the typed code
 * and emailCode, which inputs and buttons are enabled, and then asks the parent wizard to refresh
 * its prev/next controls. The code expects its parent fragment to be a
 * NewClientRegistrationWizzardTabFragment, since the email handler casts to it with a plain `as`.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.text.InputType
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.ValidatorUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.repository.NewClientRegistrationRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget

class NewClientEmailCheckFragment: BaseWidgetFragment(),
    INextPrev {

    val emailEditText: EditText2Widget
    val sendCodeButton: ButtonWidget
    val codeEditText: EditText2Widget
    val doneButton: ButtonWidget
    var errorTextWidget: ErrorTextWidget
    override var isChildFragment: Boolean = true

    override var nextEnabled: Boolean = false
    override var prevEnabled: Boolean = true

    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null

    override var screenName: String = "EmailCheckFragment"

    init {
        emailEditText = EditText2Widget().apply {
            delegate = (object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    // A blank text is not written to the registration state, so clearing the field
                    // keeps the last non-blank email there, but the buttons are still recomputed.
                    if (!text.isNullOrBlank()) {
                        (parentFragment as NewClientRegistrationWizzardTabFragment).registrationsState.email = text
                    }
                    updateButtons()
                }
            })
            maxLenght = 30
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setPaddingTopPx(getDp(8))
        }

        sendCodeButton = W.doneRedButton(text = "Poslat kód".uppercase()) {
            // The request goes out only when the field has non-null text, and the observer is
            // attached to this fragment until the result is finished, so loading is shown on
            // LOADING and hidden on any other status.
            emailEditText?.text?.let { email ->
                NewClientRegistrationRepository.checkEmail(email).observeOnceWhenFinished(this@NewClientEmailCheckFragment) {
                    if (it.status == Status.LOADING) {
                        showLoading()
                    } else {
                        hideLoading()
                    }
                    if (it.status == Status.SUCCESS) {
                        // Only klient status "1" counts as sent. In that case klient.text is kept
                        // as the expected code and is compared locally later. Any other status
                        // shows klient.text, or a generic message, as an error.
                        if (it.data?.klient?.status == "1") {
                            context?.showOkDialog("Informace", "Kód byl odeslán na e-mail  ${(parentFragment as NewClientRegistrationWizzardTabFragment).registrationsState.email}. Prosím opište si ho.")
                            emailCode = it.data?.klient?.text
                            // Once emailCode is non-blank, updateButtons disables both the send
                            // button and the email input, so the address cannot change after a
                            // code was issued.
                            updateButtons()
                        } else {
                            context?.showOkDialog(getString(R.string.error), it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error))
                        }
                    } else if (it.status == Status.ERROR_CONNECTION) {
                        context?.let { showNoInternetDialog(it) }
                    } else if (it.status == Status.ERROR) {
                        LogUtils.handleParseError(it.exception, 12)
                        context?.let { showUnknowErrorDialog(it) }
                    }
                }
            }
        }
        sendCodeButton.apply {
            setPaddingTopPx(0)
            setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            // The button starts disabled, and updateButtons turns it on once the email passes
            // validation.
            isEnable = false
        }

        codeEditText = EditText2Widget().apply {
            delegate = (object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateButtons()
                }
            })
            hint = "Kód"
            maxLenght = 6
            inputType = InputType.TYPE_CLASS_NUMBER
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setPaddingTopPx(getDp(8))
            setPaddingBottomPx(getDp(0))
        }

        doneButton = W.doneRedButton(text = "Pokračovat".uppercase()) {
            // The click checks the match again itself, so a tap only advances the wizard when the
            // typed code equals emailCode.
            if (codeEditText.text == emailCode) {
                (parentFragment as? NewClientRegistrationWizzardTabFragment)?.next()
            }
        }
        doneButton.apply {
            setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            isEnable = false
            setPaddingTopPx(getDp(0))
            setPaddingBottomPx(getDp(32))
        }

        errorTextWidget = ErrorTextWidget().apply {
            setPaddingTopPx(0)
            setPaddingBottomPx(0)
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setItemViewCacheSize(1000)
    }

    /**
     * Null until a successful checkEmail response, and after that it is the value the typed code
     * must equal.
     */
    var emailCode: String? = null

    fun showData() {
        val data = MyDynamicWidgetListModel()

        data.add(newClientTitleWidget("Ověření emailu", getAppContext().getThemeColor(R.attr.blueLevelThree)))

        data.add(
            W.textWidget("Prosím, zadejte svůj email. Tento email bude ověřen odeslaním ověřovacího kódu:").apply {
                setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                setPaddingBottomPx(0)
            }
        )

        // For a BABY form the hint gets " matky" appended. This is set here, where the parent's
        // state is read, rather than in init.
        emailEditText.hint = "Email" + (if ((parentFragment as? NewClientRegistrationWizzardTabFragment)?.registrationsState?.formularType == FormularType.BABY) " matky" else "")
        data.add(emailEditText)
        data.add(sendCodeButton)

        data.add(
            W.textWidget("Prosím, opište kód do následujícího pole:").apply {
                setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                setPaddingBottomPx(0)
            }
        )
        data.add(codeEditText)
        data.add(errorTextWidget)
        data.add(doneButton)

        adapter?.updateData(data)

        updateButtons()
    }

    fun updateButtons() {
        // Sending is allowed only for a valid email while no code has been received yet. For
        // example, a valid address with emailCode null enables the button, and the same address
        // after a code arrives disables it.
        sendCodeButton.buttonEnable(emailEditText?.text?.let { ValidatorUtils.isEmailValid(it) } == true && emailCode.isNullOrBlank())
        emailEditText.inputEnable((emailCode.isNullOrBlank()))
        // The mismatch error waits until all six digits are typed. With emailCode "123456", typing
        // "12345" shows nothing, while "123457" shows the error.
        if (codeEditText.text?.length == 6 && emailCode != codeEditText.text) {
            errorTextWidget.setErrorText("Ověřovací kód není správný")
        } else {
            errorTextWidget.setErrorText(null)
        }
        // All three checks must hold, so a null or blank emailCode never enables continuing, even
        // when both values are null.
        val enableCode = codeEditText.text != null && emailCode != null && !emailCode.isNullOrBlank() && emailCode == codeEditText.text
        doneButton.buttonEnable(enableCode)
        // The wizard's next control follows the done button, and refreshPrevNext makes the parent
        // read the new value.
        nextEnabled = enableCode
        (parentFragment as? NewClientRegistrationWizzardTabFragment)?.refreshPrevNext()
    }

    companion object {

        /**
         * Returns a plain instance with no arguments, because all the step's state lives in fields
         * and in the parent's registration state.
         */
        fun newInstance(): NewClientEmailCheckFragment {
            return NewClientEmailCheckFragment()
        }
    }
}
