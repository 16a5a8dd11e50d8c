/*
 * Gates a widget fragment's data loading behind a PIN. loadData runs loadDataSecured at once while
 * authorization is current; otherwise it shows the PIN dialog, whose result arrives through
 * success or failed. Authorization lasts 30 minutes from ConfigUtils.lastAuthorization, and always
 * holds when no password is set.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.security.ISecurity
import cz.drasania.zdravivmobilu.fragments.security.PinDialogFragment
import java.util.Date

abstract class SecuredWidgetFragment() : BaseWidgetFragment(), ISecurity {

    override fun success() {
        // The timestamp is set after loading, so each successful PIN entry restarts the 30-minute
        // window.
        loadDataSecured()
        ConfigUtils.lastAuthorization = Date()
    }

    override fun failed() {
        // A wrong or cancelled PIN leaves the screen instead of showing data.
        activity?.onBackPressed()
    }

    override fun loadData() {
        super.loadData()
        if (isAuthorized()) {
            loadDataSecured()
        } else {
            // prompt for pin
            val fragmentTransaction = childFragmentManager.beginTransaction()
            // Prevents stacking a second PIN dialog when loadData runs again while one is still
            // shown.
            if (childFragmentManager.findFragmentByTag("dialog_pin") != null) {
                return
            }
            PinDialogFragment.newInstance().show(fragmentTransaction, "dialog_pin")
        }
    }

    open fun loadDataSecured() {

    }

    fun isAuthorized(): Boolean {
        if (ConfigUtils.passsword != null) {
            // 30 * 60 * 1000 = 1,800,000 ms, so an authorization made 29 minutes ago passes and
            // one made 31 minutes ago fails.
            if (ConfigUtils.lastAuthorization.time > Date().time - 30 * 60 * 1000) {
                return true
            }

            return false
        } else {
            return true
        }
    }
}
