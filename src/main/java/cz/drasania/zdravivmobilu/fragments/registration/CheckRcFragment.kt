/*
 * Asks the user for a number of up to ten digits and checks it with the server before the parent
 * registration wizard moves on. showData builds the widget list, and every text change in
 * rcEditText re-runs updateDoneButton, which enables the button once enough digits are entered. A
 * button click sends the number to RegistrationRepository.checkRC. Depending on the returned
 * client status, the fragment either passes the number to the parent wizard and advances it, or
 * shows a dialog.
 */
package cz.drasania.zdravivmobilu.fragments.registration

import android.text.InputType
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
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
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class CheckRcFragment : BaseWidgetFragment() {

    override var isChildFragment: Boolean = true
    override var screenName: String = "CheckRcFragment"

    /**
     * The click handler does nothing until rcEditText has text. While the request runs, the
     * loading indicator is shown. Success, connection failure and other errors are then handled
     * separately.
     */
    val doneButton = W.doneRedButton("Pokračovat") {

        val rcCode = rcEditText.text ?: return@doneRedButton


        // Any status other than LOADING hides the loading indicator again.
        RegistrationRepository.checkRC(rcCode).observeOnceWhenFinished(this, Observer {
            val status = it.status

            when (status) {
                Status.LOADING -> showLoading()
                else -> hideLoading()
            }

            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(12)

                 val klientStatus = it.data?.klient?.status
                // Client statuses "1" and "2" both store the entered number as the login name,
                // even though only "1" lets the wizard continue.
                if (klientStatus == "2" || klientStatus == "1") {
                    rcEditText.text?.let { loginName -> ConfigUtils.setLoginName(loginName) }
                }

                // For any status other than "1", the server's text (or a generic error) is shown.
                // Status "2" also opens the registration screen when the dialog button is pressed.
                // The return stops the wizard from advancing.
                if (klientStatus != "1") {
                    context?.showOkDialog(getString(R.string.error), it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error)) { dialog, which ->
                        if (it.data?.klient?.status == "2") {
                            navigationController?.navigateToRegistrationFragment(false)
                        }
                    }
                    return@Observer
                }

                (parentFragment as NewRegistrationWizzardTabFragment).setRc(rcCode)

                (parentFragment as? NewRegistrationWizzardTabFragment)?.next()
            } else if (it.status == Status.ERROR_CONNECTION) {
                context?.showNoInternetDialog()
            } else if (it.status == Status.ERROR) {
                // The same value 12 is passed to handleSuccessResponse above.
                LogUtils.handleParseError(it.exception, 12)
                context?.showUnknowErrorDialog()
            }
        })
    }.apply {
        setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        // The button starts disabled and is enabled only by updateDoneButton.
        setEnable(false)
        setPaddingTopPx(0.getDp())
        setPaddingBottomPx(32.getDp())
    }


    /**
     * This is declared after doneButton, but the click handler reads it only when clicked, so by
     * then it is initialised.
     */
    val rcEditText = EditText2Widget().apply {
        setDelegate(object : IEditTextWidgetDelegate {
            override fun textChaged(text: String?) {
                updateDoneButton()
            }
        })

        setHint("Rodné číslo")
        // Together with the rule in updateDoneButton, this allows only 9 or 10 digits to enable
        // the button.
        setMaxLenght(10)
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        setPaddingTopPx(8.getDp())
    }

    override fun loadData() {
        super.loadData()


        showData()
    }

    fun showData() {

        var data = MyDynamicWidgetListModel()
        data.add(W.textWidget("Prosím, zadejte své rodné číslo bez lomítka:").apply {
            setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setPaddingBottomPx(0.getDp())
        })


        data.add(rcEditText)

        data.add(doneButton)

        data.add(W.dotsSpaceBottomWidget())

        adapter?.updateData(data)

        // Runs after the list is replaced so the button state matches any text already entered.
        updateDoneButton()
    }

    fun updateDoneButton() {
        // For example, 8 digits gives 8 > 8 = false, so the button is disabled; 9 digits enables
        // it.
        doneButton.buttonEnable(rcEditText.text != null && (rcEditText.text?.length ?: 0) > 8)
    }


    companion object {
        fun newInstance(): CheckRcFragment {
            return CheckRcFragment()
        }
    }
}
