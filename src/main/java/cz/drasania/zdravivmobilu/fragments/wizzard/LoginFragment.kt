/*
 * Builds a login screen as a widget list holding a credentials widget, a submit button and an
 * explanatory text. The credentials widget reports each edit through dataChanged, which stores the
 * name, password and validity and then enables or disables the button through refresh. Pressing
 * the button sends the login and an MD5 hash of the password as a multipart form, asking for
 * confirmation first when a password is already stored. A response with client status "1" stores
 * the credentials, clears cached inspection and EHIC data and navigates on. Any other result shows
 * an error dialog.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.app.Activity
import android.os.Bundle
import cz.drasania.zdravivmobilu.OneSignalManager
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.LoginResponse
import cz.drasania.zdravivmobilu.network.repository.LoginRepository
import cz.drasania.zdravivmobilu.widgets.ILoginWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import okhttp3.MultipartBody

/**
 * obrazovka s přihlášením uživatele a následnou verifikací
 */
class LoginFragment : BaseWidgetFragment(), ILoginWidget {

    override var screenName: String? = "Přihlášení"

    /**
     * Evaluated when the object is constructed, before the fragment is attached, so the string
     * comes from the application context.
     */
    override var title: String? = getAppContext().getString(R.string.login_title).uppercase()

    /** callback s daty z widgetu o přihlašovacích údajích (které tam vyplní uživatel) a jestli jsou ok*/
    override fun dataChanged(name: String?, password: String?, isOk: Boolean) {
        this.name = name
        this.password = password
        this.dataisOk = isOk

        // The button state follows validity right after every edit.
        refresh()
    }

    /** zobrazíme data v kolekcích widgetů */
    fun showData() {
        val myItem = MyDynamicWidgetListModel()

        val loginWidget = W.loginWidget()
        // Without this delegate the widget's edits would never reach dataChanged.
        loginWidget.delegate = this

        myItem.add(loginWidget)

        //tlačítko pro vykonání přihlášení
        val doneButton = W.doneRedButton(getString(R.string.login).uppercase()) {

            // A stored password means credentials already exist, so changing them needs
            // confirmation; otherwise login runs at once.
            if (ConfigUtils.getPasssword() != null) {
                context?.let { // tady jsme při změně údajů, proto se uživatele ještě jednou zeptáme
                    it.showOkCancelDialog("Změna údajů", "Opravdu chcete změnit přihlašovací údaje?", { _, _ ->
                        login()
                    })
                }
            } else {
                login()
            }
        }
        doneButton.paddingBottomPx = getDp(26)
        doneButton.setBackgroundColor(doneButton.getAppContext().getThemeColor(R.attr.blueBackground))
        // Kept in a field so that refresh can toggle it later; until showData runs it is null and
        // refresh does nothing.
        button = doneButton
        button?.let { myItem.add(it) }

        //text pro další flow
        myItem.add(W.textWidget(getString(R.string.login_text)))

        adapter?.updateData(myItem)

        // Because dataisOk starts false, the button starts disabled until the widget reports valid
        // data.
        refresh()
    }

    /** callback z fragmentu o tom, že máme data na loginu načtená */
    override fun loadData() {
        super.loadData()

        showData()
    }

    /** zakáže tlačítko, pokud data nejsou ok */
    fun refresh() {
        button?.buttonEnable(dataisOk)
    }

    //tlačítko pro login na server
    var button: ButtonWidget? = null

    // zadané jméno, heslo a zdali jsou údaje OK
    var name: String? = null
    var password: String? = null
    var dataisOk: Boolean = false

    /** přihlašíme */
    fun login() {
        // Created here but shown only when the observed resource reports LOADING; it stays null if
        // the fragment has no activity.
        val progressDialog = this.activity?.indeterminateProgressDialog("Přihlašování", getString(R.string.please_wait))

        // The server receives only the MD5 hash, while the plain password is what gets stored
        // after success.
        val formBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("login", name!!)
            .addFormDataPart("heslo", password!!.md5())
            .build()

        LoginRepository.login(formBody).observeOnceWhenFinished(this) { resource: Resource<LoginResponse>? ->

            if (resource?.status == Status.LOADING) {
                progressDialog?.show()
            } else {
                // Every non-loading status, and a null resource, closes the dialog.
                progressDialog?.dismiss()
            }

            if (resource?.status == Status.SUCCESS) {
                // A SUCCESS status is not enough; any client status other than "1" shows the
                // server's text or a generic error.
                if (resource.data?.baseKlient?.status == "1") {
                    // A missing argument counts as false, so the settings analytics event is sent.
                    val isFromWizzard = arguments?.getBoolean("isFromWizzard") ?: false
                    // analytika podle toho, zda jde o přihlášení při startu, nebo z nastavení
                    if(isFromWizzard) {
                        getAnalytics().startupLoginPassword()
                    } else {
                        getAnalytics().settingsLoginPassword()
                    }
                    context?.toast("Přihlášení proběhlo úspěšně.")
                    ConfigUtils.setLoginName(name!!)
                    // This stored value is what showData checks to decide on the confirmation
                    // dialog next time.
                    ConfigUtils.setPassword(password!!)
                    OneSignalManager.syncCurrentUser()
                    // Clearing the list and its last-call time makes inspections count as never
                    // loaded for the new account.
                    ConfigUtils.setPreventiveInspectionRes(null) //vyhodím seznam prohlídek
                    ConfigUtils.setPreventiveInspectionLastSucessfullCall(null) //nikdy jsem si to nevolal po přihlášení

                    mainActivity?.cleanAndLoadEhic() //vyhodí ehic

                    // On first launch the flag is cleared and the back stack is emptied before
                    // going to the first screen.
                    if (ConfigUtils.getIsFirstLaunch()) { //pokud jsem při prvním spuštění -> na první obrazovku
                        ConfigUtils.setIsFirstLaunch(false)
                        navigationController?.clearBackStack()
                        navigationController?.navigateToFirstFragment()
                    } else { //jinak zamíříme na dashboard
                        navigationController?.navigateToDashboardFragment(false)
                    }
                } else {
                    context?.showOkDialog(
                        getString(R.string.error),
                        resource.data?.baseKlient?.text ?: getAppContext().getString(R.string.unknown_error)
                    )
                }
            } else if (resource?.status == Status.ERROR) {
                // A plain ERROR gets the generic message and a connection error gets its own
                // texts; any other final status shows no dialog.
                context?.showOkDialog(
                    getString(R.string.error),
                    getString(R.string.unknown_error)
                )
            } else if (resource?.status == Status.ERROR_CONNECTION) {
                context?.showOkDialog(
                    getString(R.string.error_connection),
                    getString(R.string.error_connection_text)
                )
            }
        }
    }

    companion object {
        /**
         * The flag stored here is read in login only to choose the analytics event.
         */
        fun newInstance(isFromWizzard: Boolean): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putBoolean("isFromWizzard", isFromWizzard)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStop() {
        // Hides the keyboard whenever the screen stops, using the fragment's context as an
        // Activity.
        DisplayUtils.hideSoftKeyboard(context as Activity)
        super.onStop()
    }
}
