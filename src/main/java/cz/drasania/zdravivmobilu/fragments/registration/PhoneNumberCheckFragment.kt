/*
 * Registration wizard step that asks for a mobile number, requests a text-message code for it, and
 * lets the user continue once the typed code matches. The widgets are built as fields, and
 * showData lays them out when loadData runs. Every text change and every server reply ends in
 * updateButtons, which works out the enabled states from the two input texts and smsCode. Once
 * smsCode is set, the phone input and the send button stay locked. The parent must be
 * NewRegistrationWizzardTabFragment, because the phone number is written to it through a cast.
 */
package cz.drasania.zdravivmobilu.fragments.registration

import android.text.InputType
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.repository.RegistrationRepository
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class PhoneNumberCheckFragment: BaseWidgetFragment() {

    override var screenName = "PhoneNumberCheckFragment"

    override var isChildFragment = true

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData() {

        // Rows go in display order: the number prompt, input and send button, then the code prompt
        // and input, then the mismatch message and the continue button.
        var list = MyDynamicWidgetListModel()

        //first row

        val firstTextWidget = W.textWidget("Prosím, zadejte své telefoní číslo. Toto číslo bude ověřeno odeslaním ověřovacího kódu pomocí textové zprávy:")
        firstTextWidget.setBackgroundColor(getThemeColor(firstTextWidget.getAppContext(), R.attr.blueLevelThree))
        firstTextWidget.setPaddingBottomPx(0)
        list.add(firstTextWidget)
        list.add(phoneEditText)
        list.add(sendCodeButton)

        //second row

        val secondTextWidget = W.textWidget("Prosím, opište kód do následujícího pole:")
        secondTextWidget.setBackgroundColor(getThemeColor(secondTextWidget.getAppContext(), R.attr.blueLevelThree))
        secondTextWidget.setPaddingBottomPx(0)
        list.add(secondTextWidget)
        list.add(codeEditText)

        //third row
        list.add(errorTextWidget)
        list.add(doneButton)


        adapter?.updateData(list)

        // Runs after the list is set, so the buttons start in the state the current texts and
        // smsCode call for.
        updateButtons()
    }

    val phoneEditText = EditText2Widget().apply {
        delegate = object: IEditTextWidgetDelegate {
            override fun textChaged(text: String?) {
                // Blank text leaves the parent's stored number unchanged. With at most nine
                // digits, toInt stays below Int's limit of 2147483647.
                if (text != null && text.isNotBlank()) {
                    (parentFragment as NewRegistrationWizzardTabFragment).phoneNumber = text?.toInt()
                }
                updateButtons()
            }
        }
        setHint("Mobilní číslo")
        setMaxLenght(9)
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setBgColor(getThemeColor(getAppContext(), R.attr.blueLevelThree))
        paddingTopPx = getDp(8)
    }

    /**
     * Sends the current phone text to checkPhoneNumber. Nothing happens when the text is null.
     */
    val sendCodeButton = W.doneRedButton("Poslat kód") {
        phoneEditText.getText()?.apply {
            // The loading indicator shows while the status is LOADING and hides for every other
            // status.
            RegistrationRepository.checkPhoneNumber(this).observeOnceWhenFinished(this@PhoneNumberCheckFragment) { resource ->

                if (resource.status == Status.LOADING) {
                    showLoading()
                }
                else {
                    hideLoading()
                }

                if (resource.status == Status.SUCCESS) {

                    // Status "1" means the code was sent. Any other value shows klient.text as the
                    // error, or the unknown-error string if that text is missing.
                    if (resource.data?.klient?.status == "1") {
                        context?.let {
                            showOkDialog(it, "Informace", "Kód byl odeslán na telefonní číslo  ${(parentFragment as NewRegistrationWizzardTabFragment).phoneNumber}. Prosím opište si ho.")
                        }
                        // The returned text becomes the code the user must type back. Storing it
                        // disables the send button and the phone input on this updateButtons call.
                        smsCode = resource.data?.klient?.text
                        updateButtons()
                    }
                    else {
                        context?.let {
                            showOkDialog(it, getString(R.string.error), resource.data?.klient?.text ?: this@PhoneNumberCheckFragment.getAppContext().getString(R.string.unknown_error))
                        }
                    }
                }
                else if (resource.status == Status.ERROR_CONNECTION) {
                    context?.let {
                        showNoInternetDialog(it)
                    }
                }
                else if (resource.status == Status.ERROR) {
                    // The exception goes to the parse-error logger before the generic error dialog
                    // is shown.
                    LogUtils.handleParseError(resource.exception, 12)
                    context?.let {
                        showUnknowErrorDialog(it)
                    }
                }
            }
        }

    }.apply {
        paddingTopPx = 0
        setBackgroundColor(getThemeColor(getAppContext(), R.attr.blueLevelThree))
        setEnable(false)
    }

    val codeEditText = EditText2Widget().apply {
        delegate = object: IEditTextWidgetDelegate {
            override fun textChaged(text: String?) {
                updateButtons()
            }
        }
        setHint("Kód")
        setMaxLenght(6)
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setBgColor(getThemeColor(getAppContext(), R.attr.blueLevelThree))
        paddingTopPx = getDp(8)
        paddingBottomPx = getDp(0)
    }

    val doneButton = W.doneRedButton("Pokračovat") {

        // Moves on only when the typed code equals smsCode. While smsCode is null, updateButtons
        // keeps this button disabled.
        if (codeEditText.getText() == smsCode) {
            if (parentFragment is NewRegistrationWizzardTabFragment) {
                (parentFragment as NewRegistrationWizzardTabFragment).next()
            }
        }
    }.apply {
        setBackgroundColor(getThemeColor(getAppContext(), R.attr.blueLevelThree))
        setEnable(false)
        paddingTopPx = getDp(0)
        paddingBottomPx = getDp(32)
    }

    var errorTextWidget = ErrorTextWidget().apply {
        paddingTopPx = 0
        paddingBottomPx = 0
        setBgColor(getThemeColor(getAppContext(), R.attr.blueLevelThree))
    }

    /**
     * Null until the server confirms the send. While it is null or blank, the number can still be
     * edited and sent again.
     */
    var smsCode: String? = null

    fun updateButtons() {
        // Example: eight digits keep the send button off, while nine digits turn it on, but only
        // before a code has arrived.
        sendCodeButton.buttonEnable((phoneEditText.getText() != null && phoneEditText.getText()!!.length == 9  && smsCode.isNullOrBlank()))
        phoneEditText.inputEnable(smsCode.isNullOrBlank())
        // The mismatch message appears only once all six digits are typed, so partial input shows
        // no error.
        if ((codeEditText.getText() != null  && codeEditText.getText()!!.length == 6 && smsCode != codeEditText.getText())) {
            errorTextWidget.setErrorText("Ověřovací kód není správný")
        }
        else {
            errorTextWidget.setErrorText(null)
        }
        // For smsCode "123456", typing "123456" enables the button, while "123457" leaves it off
        // and shows the message above.
        doneButton.buttonEnable(codeEditText.getText() != null  && codeEditText.getText()!!.length == 6 && !(smsCode.isNullOrBlank() || smsCode != codeEditText.getText()))
    }

    companion object {
        fun newInstance() = PhoneNumberCheckFragment()
    }
}
