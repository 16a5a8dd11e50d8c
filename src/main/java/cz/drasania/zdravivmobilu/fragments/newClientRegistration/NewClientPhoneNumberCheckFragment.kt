/*
 * Builds a wizard step that verifies a phone number by SMS code. showData puts a fixed list of
 * widgets into the base fragment's adapter, and every text change goes through updateButtons,
 * which recomputes which controls are enabled. The send button calls checkPhoneNumber and, on a
 * status of "1", stores the returned text in smsCode, which then locks the phone field and the
 * send button. A six-digit entry equal to smsCode enables the done button and nextEnabled, and
 * updateButtons passes that state to the parent wizard.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.text.InputType
import androidx.fragment.app.Fragment
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.repository.NewClientRegistrationRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewClientPhoneNumberCheckFragment: BaseWidgetFragment(), INextPrev {

    companion object {
        fun newInstance() = NewClientPhoneNumberCheckFragment()
    }

    /**
     * Starts false and is set only by updateButtons, once the entered code matches smsCode.
     */
    override var nextEnabled: Boolean = false
    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null
    override var prevEnabled: Boolean = true
    /**
     * Finds the host wizard on each access by checking parentFragment's type. It yields null when
     * the fragment is not nested in NewClientRegistrationWizzardTabFragment, so every caller uses
     * safe calls.
     */
    val pFragment: NewClientRegistrationWizzardTabFragment?
        get() {
            val fragment: Fragment? = parentFragment
            if (fragment is NewClientRegistrationWizzardTabFragment) {
                return fragment
            }
            return null
        }
    override var screenName: String = "PhoneNumberCheckFragment"
    override var isChildFragment: Boolean = true

    override fun initAdditional() {
        super.initAdditional()
        // Raises the recycler's off-screen view cache to 1000 items, well above the eight widgets
        // listed, so rows scrolled out of view are kept rather than rebound.
        recyclerView?.setItemViewCacheSize(1000)
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    val phoneEditText = EditText2Widget().apply {
        this.setDelegate(object : IEditTextWidgetDelegate{
            override fun textChaged(text: String?) {
                // Blank text is not written back, so clearing the field keeps the previous number
                // in registrationsState. updateButtons still runs on every change.
                if (!text.isNullOrBlank()){
                    pFragment?.registrationsState?.phoneNumber = text

                }
                updateButtons()
            }
        })
        this.hint = "Mobilní číslo" + if (pFragment?.registrationsState?.formularType == FormularType.BABY) " matky" else ""
        // Nine digits matches the length check in updateButtons that enables the send button.
        this.maxLenght = 9
        this.inputType = InputType.TYPE_CLASS_NUMBER
        this.bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
        this.paddingTopPx = 8.getDp()
    }

    val sendCodeButton = W.doneRedButton ("Poslat kód".uppercase()){ view ->
        phoneEditText.text?.let { phoneNumber ->
            NewClientRegistrationRepository.checkPhoneNumber(phoneNumber).observeOnceWhenFinished(this) { response ->
                if (response.status == Status.LOADING){
                    // The observer also receives the LOADING state. The indicator is shown for
                    // LOADING and hidden for any other status.
                    showLoading()
                } else {
                    hideLoading()
                }

                if (response.status == Status.SUCCESS) {
                    // Only klient.status "1" counts as sent. Any other value, or a null klient,
                    // shows the server text as an error and falls back to the unknown-error
                    // string.
                    if (response.data?.klient?.status == "1"){
                        context?.let {context ->
                            context.showOkDialog("Informace", "Kód byl odeslán na telefonní číslo  ${pFragment?.registrationsState?.phoneNumber}. Prosím opište si ho.")
                        }
                        // The returned text becomes the expected code. Once it is non-blank,
                        // updateButtons disables the send button and the phone field, so this
                        // screen cannot send a second request.
                        smsCode = response.data?.klient?.text
                        updateButtons()
                    } else {
                        context?.let {context ->
                            context.showOkDialog(getString(R.string.error), response.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error))
                        }
                    }
                } else if (response.status == Status.ERROR_CONNECTION) {
                    context?.let {context ->
                        context.showNoInternetDialog()
                    }

                } else if (response.status == Status.ERROR) {
                    LogUtils.handleParseError(response.exception, 12)
                    context?.let {context ->
                        context.showUnknowErrorDialog()
                    }
                }


            }
        }
    }.apply {
        this.paddingTopPx = 0
        this.setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        this.isEnable = false
    }
    /**
     * Null until a successful send. updateButtons treats null and blank alike as no code received
     * yet.
     */
    var smsCode: String? = null

    val codeEditText = EditText2Widget().apply {
        this.setDelegate(object : IEditTextWidgetDelegate{
            override fun textChaged(text: String?) {
                updateButtons()
            }
        })
        this.hint = "Kód"
        this.maxLenght = 6
        this.inputType = InputType.TYPE_CLASS_NUMBER
        this.bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
        this.paddingTopPx = 8.getDp()
        this.paddingBottomPx = 0.getDp()
    }

    val doneButton = W.doneRedButton ("Pokračovat".uppercase()){ view ->
        if (codeEditText.getText() == smsCode) {
            pFragment?.next()
        }
    }.apply {
        this.setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        this.isEnable = false
        this.paddingTopPx = 0.getDp()
        this.paddingBottomPx = 32.getDp()
    }

    var errorTextWidget = ErrorTextWidget().apply {
        this.paddingTopPx = 0
        this.paddingBottomPx = 0
        this.bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
    }



    fun showData(){
        val widgetList = MyDynamicWidgetListModel()
        widgetList.add(newClientTitleWidget("Ověření telefoního čísla", getAppContext().getThemeColor(R.attr.blueLevelThree)))
        widgetList.add(W.textWidget("Prosím, zadejte své telefoní číslo. Toto číslo bude ověřeno odeslaním ověřovacího kódu pomocí textové zprávy:").apply {
            this.setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            this.paddingBottomPx = 0
        })

        widgetList.add(phoneEditText.apply {
             // Replaces the hint set at construction. It is evaluated each time showData runs,
             // while the parent wizard can be found.
             this.hint = "Telefon" + if (pFragment?.registrationsState?.formularType == FormularType.BABY) " matky" else ""
        })
        widgetList.add(sendCodeButton)
        widgetList.add ((W.textWidget("Prosím, opište kód do následujícího pole:").apply {
            this.setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            this.paddingBottomPx = 0
        }))
        widgetList.add(codeEditText)
        widgetList.add(errorTextWidget)
        widgetList.add(doneButton)

        // If adapter is null, the list is built but not shown, and updateButtons still runs.
        adapter?.updateData(widgetList)

        updateButtons()
    }

    fun updateButtons(){
        //setSendCodeButtonEnable
        sendCodeButton.buttonEnable((phoneEditText.getText()?.length == 9 && smsCode.isNullOrBlank()))
        // The phone field stays editable only until a code has been received.
        phoneEditText.inputEnable(smsCode.isNullOrBlank())
        //errorText
        if (codeEditText.getText()?.length == 6 && smsCode != codeEditText.getText()) {
            errorTextWidget.setErrorText("Ověřovací kód není správný")
        } else {
            errorTextWidget.setErrorText(null)
        }


        //setDoneButtonEnable
        nextEnabled = codeEditText.getText()?.length == 6 && !smsCode.isNullOrBlank() && smsCode == codeEditText.getText()
        doneButton.buttonEnable(codeEditText.getText()?.length == 6 && !smsCode.isNullOrBlank() && smsCode == codeEditText.getText())


        println("yyyy ${nextEnabled}")
        println("yyyy ${pFragment}")
        // Passes the recomputed flags to the parent wizard through refreshPrevNext. This is
        // skipped when no parent wizard is found.
        pFragment?.refreshPrevNext()
    }


}
