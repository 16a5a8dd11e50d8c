/*
 * Base for the app's screens, tying each fragment to the host activity's title, action bar,
 * analytics and menu. In onCreate the options menu is enabled. In onActivityCreated the saved
 * state is stored, a top-level fragment is registered with the BaseActivity, the back arrow is
 * shown and prepare is called. In onResume the screen is logged and the title is set. Fragments
 * with isChildFragment set skip the registration, the title and the home-button handling, and menu
 * clicks other than home go to the EtMenu instance.
 */
package cz.drasania.zdravivmobilu.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cz.drasania.zdravivmobilu.BaseActivity
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.NavigationController
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAnalytics
import cz.jalmevel.et_kutils.EtMenu

abstract class BaseFragment : Fragment() {

    open var isChildFragment = false
    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getSavedInstanceState function; etmenu and navigationController use the same pattern.
     */
    @get:JvmName("savedInstanceStateBundle") var savedInstanceState: Bundle? = null
    fun getSavedInstanceState() = savedInstanceState

    open val title: String? = null
    /**
     * This flag is read in onCreate and again each time the options menu is created, so overriding
     * it controls both.
     */
    open fun getHasOptionsMenu() = true
    open var setDisplayHomeAsUpEnabled = true


    abstract val screenName: String?

    @get:JvmName("etmenuField") val etmenu = EtMenu()
    fun getEtmenu() = etmenu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(getHasOptionsMenu())

    }

    val mainActivity: MainActivity?

        get() = activity as? MainActivity


    val supportActionBar: ActionBar?
        get() = (activity as AppCompatActivity).supportActionBar

    /**
     * Nothing is logged when there is no screen name or when the fragment is not attached to an
     * activity.
     */
    fun logScreen(screen: String? = this.screenName, className: String = javaClass.simpleName) {
        screen?.let {
            if (activity != null) {
                val analytics = getAnalytics()
                analytics.logScreen(this@BaseFragment.requireActivity(), it, className)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        logScreen()

        if (!isChildFragment) {
            title?.let {
                setActivityTitle(it)
            }
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This value is null on a fresh start and holds the restored bundle after recreation.
        this.savedInstanceState = savedInstanceState

        val baseActivity = activity as? BaseActivity

        if (!isChildFragment && baseActivity!=null) {
            baseActivity.secActualFragment(this)
        }

        supportActionBar?.setHomeAsUpIndicator(R.drawable.sipka_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled)

        // prepare runs last, so subclasses can rely on the saved state, the activity registration
        // and the action bar setup already being done.
        prepare(savedInstanceState)
    }


    open fun prepare(savedInstanceState: Bundle?){

    }

    @get:JvmName("navigationControllerOrNull") val navigationController: NavigationController?
        get() = (activity as? BaseActivity)?.navigationController
    fun getNavigationController() = navigationController


    open fun handleMenuItems(menu: Menu) {

    }


    open fun onBackPressed(): Boolean {
        return false
    }


    fun setActivityTitle(title: String): Unit? {
        return (activity as? BaseActivity)?.let {
            it.setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home on a top-level fragment is routed to the main activity's back handling, and false
        // is returned so the event is reported as not consumed.
        if (item.itemId == android.R.id.home && !isChildFragment) {
            mainActivity?.onBackPressed()
            return false
        }

        // For any other item, the EtMenu result decides whether the click counts as handled.
        return etmenu.onItemClicked(item.itemId)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (getHasOptionsMenu()) {
            handleMenuItems(menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

}
