/*
 * Registration screen for obtaining a password. It lists an input widget, a button and a text
 * widget. The input widget reports name, phone number and validity through dataChanged, which
 * stores them and enables or disables the button. Tapping the button posts a multipart form to
 * LoginRepository.generatePassword and shows a progress dialog while the request loads. When the
 * response carries status "1", it stores the login name, navigates to login, shows the server's
 * text and logs an analytics event chosen by the isFromWizzard argument. Create the fragment
 * through newInstance so that argument is set.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.app.Activity
import android.os.Bundle
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.repository.LoginRepository
import cz.drasania.zdravivmobilu.widgets.IGeneratorWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import okhttp3.MultipartBody
import java.util.Locale

class RegistrationFragment : BaseWidgetFragment(),
    IGeneratorWidget {
    override var title: String? = getAppContext().getString(R.string.generation_password).uppercase(Locale.getDefault())
    override var screenName: String? = "Registrace"
    var name: String? = null
    /**
     * Kept as an Int and sent as its decimal string in the "mobil" form field.
     */
    var cellphoneNumber: Int? = null
    /**
     * Set only through dataChanged and used solely to enable or disable the button.
     */
    var dataisOk: Boolean = false
    /**
     * Captured when showData builds the list; until then refresh has nothing to update.
     */
    var button: ButtonWidget? = null;

    /**
     * Callback from the input widget, registered via setDelegate in showData; every change
     * re-evaluates the button state.
     */
    override fun dataChanged(name: String?, cellphoneNumber: Int?, dataisOk: Boolean) {
        this.name = name
        this.cellphoneNumber = cellphoneNumber
        this.dataisOk = dataisOk
        refresh()
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun refresh(){
        button?.buttonEnable(dataisOk)
    }

    fun showData() {
        val adapterDataList = MyDynamicWidgetListModel()
        val pinCodeWidget = W.generatorWidget()
        pinCodeWidget.setDelegate(this)
        adapterDataList.add(pinCodeWidget)
        adapterDataList.add(W.doneRedButton(getString(R.string.generate_password)) {
            val dialog = activity?.indeterminateProgressDialog(
                getAppContext().getString(R.string.generation_password),
                getString(R.string.please_wait)
            )
            // Requires name and cellphoneNumber to have been delivered through dataChanged before
            // the tap; a null in either throws here.
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("login", name!!)
                .addFormDataPart("mobil", cellphoneNumber!!.toString()).build()
            LoginRepository.generatePassword(builder).observeOnceWhenFinished(this) {
                // Runs on every emission: the dialog shows while the request is LOADING and is
                // dismissed on any other status.
                if (it?.status == Status.LOADING) dialog?.show() else dialog?.dismiss()
                if (it?.status == Status.SUCCESS) {
                    // An HTTP-level SUCCESS is not enough: only a body status of "1" counts as
                    // success, and any other value shows the server text or an unknown-error
                    // message.
                    if(it?.data?.baseKlient?.status == "1"){
                        ConfigUtils.loginName = name!!
                        // Falls back to false when the fragment was created without arguments.
                        val isFromWizzard = this.arguments?.getBoolean("isFromWizzard") ?: false
                        navigationController?.navigateToLoginFragment(isFromWizzard)
                        context?.showOkDialog(
                            getAppContext().getString(R.string.generation_password),
                            it.data?.baseKlient?.text ?: ""
                        )
                        // The analytics event differs depending on whether the screen was opened
                        // from the wizard or from settings.
                        if(isFromWizzard) getAnalytics().startupLoginSendPassword() else getAnalytics().settingsLoginSendPassword()
                    }else{
                        context?.showOkDialog(
                            getString(R.string.error),
                            it.data?.baseKlient?.text ?: getAppContext().getString(R.string.unknown_error)
                        )
                    }

                } else if (it?.status == Status.ERROR) {
                    context?.showOkDialog(getString(R.string.error), getString(R.string.unknown_error))
                } else if ((it?.status ?: "") == Status.ERROR_CONNECTION) {
                    context?.showOkDialog(
                        getString(R.string.error_connection),
                        getString(R.string.error_connection_text)
                    )
                }
            }
        }.also { it.setPaddingBottomPx(getDp(26)) }.also { it.setBackgroundColor(it.getAppContext().getThemeColor(R.attr.blueBackground)) }.also { button = it })


        adapterDataList.add(W.textWidget(getString(R.string.registration_text)))
        adapter?.updateData(adapterDataList)
        // Called after the button is assigned, so the button's state matches any data already
        // received.
        refresh()
    }

    override fun onStop() {
        // Hides the keyboard when the screen stops; context is cast to Activity.
        DisplayUtils.hideSoftKeyboard(context as Activity);
        super.onStop()
    }

    companion object {
        fun newInstance(isFromWizzard: Boolean) = RegistrationFragment().apply {
            arguments = Bundle().also {
                it.putBoolean("isFromWizzard", isFromWizzard)
            }

        }
    }
}
