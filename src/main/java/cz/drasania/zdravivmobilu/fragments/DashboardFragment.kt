/*
 * Builds the app's tabbed start screen: five child fragments in a ViewPager with a linked
 * TabLayout, and a Settings entry in the menu. prepare creates the pager adapter only when none
 * exists, rebinds it to the current view and titles the tabs. On the first prepare of this
 * instance it also requests the notification permission and registers the message worker. The view
 * binding lives between onCreateView and onDestroyView, and binding throws if used outside that
 * span.
 */
package cz.drasania.zdravivmobilu.fragments

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import cz.drasania.zdravivmobilu.App
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_NOTIFICATION
import cz.drasania.zdravivmobilu.databinding.FragmentTabBinding
import cz.drasania.zdravivmobilu.fragments.home.HomeFragment
import cz.drasania.zdravivmobilu.fragments.home.quickfunctions.QuickFunctionSection
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuredCustomerFragment
import cz.drasania.zdravivmobilu.fragments.menu.OsvcFragment
import cz.drasania.zdravivmobilu.fragments.menu.ParentFragment
import cz.drasania.zdravivmobilu.fragments.public_.PublicFragment
import pub.devrel.easypermissions.EasyPermissions

/**
 * Root screen: tabs Home, insured client, OSVČ, public and parent, with Settings in the toolbar.
 * On its first display it asks for the notification permission (unless the user cancelled that
 * once) and registers the periodic news and message worker.
 */
class DashboardFragment : BaseFragment() {

    companion object {
        fun newInstance() = DashboardFragment()
    }

    override val title: String? get() = getString(R.string.app_name)
    override var screenName: String? = "Úvod"
    override var setDisplayHomeAsUpEnabled: Boolean = false

    private var _binding: FragmentTabBinding? = null
    private val binding get() = _binding!!
    private var viewPagerAdapter: TabFragment.FragmentPagerAdapter? = null
    /**
     * Set before the permission prompt runs, so a later prepare on the same instance, for example
     * after the view is recreated, neither prompts nor registers the worker again.
     */
    private var notificationAsked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // Tab pages are built once and kept, so returning to the dashboard shows the same pages.
        if (viewPagerAdapter == null) {
            val pages = arrayListOf<BaseFragment>(HomeFragment.newInstance(), InsuredCustomerFragment(),
                OsvcFragment(), PublicFragment.newInstance(), ParentFragment())
            pages.forEach { it.isChildFragment = true }
            viewPagerAdapter = TabFragment.FragmentPagerAdapter(childFragmentManager, pages)
        }
        binding.viewPager.adapter = viewPagerAdapter
        // Only one page on each side of the current one is kept alive off screen.
        binding.viewPager.offscreenPageLimit = 1
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles below must be set
        // after it.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Home first, then the sections in the order of QuickFunctionSection.
        val titles = listOf(getString(R.string.tab_home)) + QuickFunctionSection.values().map { getString(it.titleRes) }
        // Titles are matched to tabs by position: index 0 is Home and index i gets the title of
        // the section at i−1, so adding a page or a section changes the pairing. getTabAt returns
        // null past the last tab, and the safe call skips it.
        titles.forEachIndexed { i, t -> binding.tabLayout.getTabAt(i)?.text = t }

        if (!notificationAsked) {
            notificationAsked = true
            askNotificationPermission()
            (requireActivity().application as? App)?.registerMessegeWorker()
        }
    }

    private fun askNotificationPermission() {
        // Returns early in three cases: below API 33, where POST_NOTIFICATIONS is not a runtime
        // permission; after a remembered cancel; or when the permission is already granted.
        // Otherwise the rationale dialog is shown before the system request.
        if (Build.VERSION.SDK_INT < 33 || ConfigUtils.getRationaleDialogCanceled() ||
            EasyPermissions.hasPermissions(requireContext(), Manifest.permission.POST_NOTIFICATIONS)) return
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.notification_permission_title)
            .setMessage(R.string.notification_permission_rationale)
            .setPositiveButton(R.string.allow) { _, _ ->
                EasyPermissions.requestPermissions(requireActivity(), getString(R.string.notification_permission_rationale),
                    RC_NOTIFICATION, Manifest.permission.POST_NOTIFICATIONS)
            }
            // Cancelling is remembered, so the dialog is not shown again.
            .setNegativeButton(R.string.cancel) { _, _ -> ConfigUtils.setRationaleDialogCanceled() }
            .show()
    }

    override fun handleMenuItems(menu: Menu) {
        super.handleMenuItems(menu)
        etmenu.createMenuItem(menu, getString(R.string.settings), R.drawable.ic_nastaveni,
            { navigationController?.navigateToSettingsFragment() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
