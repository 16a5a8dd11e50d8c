/*
 * Hosts the four registration steps in a view pager whose swipes and tab touches are disabled, so
 * navigation happens only when a step calls next or prev here. The steps also share state through
 * this fragment: rc and phoneNumber are fields they set and read, and the agreement getters
 * unparcel what newInstance packed into the arguments. The adapter outlives the view, while the
 * binding exists only between onCreateView and onDestroyView.
 */
package cz.drasania.zdravivmobilu.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.FragmentNewRegistrationWizzardTabBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientRegistrationWizzardTabFragment.NewClientRegistrationWizzardTabFragmentAdapter
import cz.drasania.zdravivmobilu.network.model.Souhlasy
import cz.jalmevel.et_kutils.next
import cz.jalmevel.et_kutils.previous

/**
 * Host of the e-counter registration steps (RC check, SMS code, agreements, form). The steps move
 * the wizard on themselves through next(); the agreements handed over are read by key "0", "1", "2".
 */
class NewRegistrationWizzardTabFragment : BaseFragment() {
    private var _binding: FragmentNewRegistrationWizzardTabBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView span, because _binding is null then; next
     * and prev go through it and so need a live view.
     */
    private val binding get() = _binding!!
    override var screenName: String? = "NewRegistrationWizzardTabFragment"
    override var title: String? = appContext.getString(R.string.registration)
    var viewPagerAdapter: NewClientRegistrationWizzardTabFragmentAdapter? = null

    /**
     * Renames the property setter on the JVM so it does not clash with the explicit setRc below,
     * which would get the same signature.
     */
    @set:JvmName("rcField")
    var rc: String? = null
    var phoneNumber: Int? = null
    /**
     * Each read unparcels again from the arguments; a key missing from the map given to
     * newInstance yields null.
     */
    val agreements0: Souhlasy? get() = arguments?.getParcelable("0")
    val agreements1: Souhlasy? get() = arguments?.getParcelable("1")
    val agreements2: Souhlasy? get() = arguments?.getParcelable("2")

    fun setRc(rc: String?) {
        this.rc = rc
    }

    fun next() = binding.viewPager.next()

    fun prev() = binding.viewPager.previous()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewRegistrationWizzardTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages are made once per instance and reattached to a recreated view.
        viewPagerAdapter = viewPagerAdapter ?: NewClientRegistrationWizzardTabFragmentAdapter(
            childFragmentManager,
            listOf(
                CheckRcFragment.newInstance(),
                PhoneNumberCheckFragment.newInstance(),
                NewRegistrationAgreementsFragment.newInstance(),
                NewRegistrationFormularDataFragment.newInstance()
            )
        )
        binding.viewPager.setSwipeEnabled(false)
        binding.viewPager.adapter = viewPagerAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Pages change only through the steps' own buttons.
        binding.tabLayout.touchables?.forEach { it.isEnabled = false }
    }

    override fun onDestroyView() {
        binding.viewPager.removeAllViews()
        _binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Each map key becomes a bundle key unchanged, so only entries stored under "0", "1" or
         * "2" are reachable through the getters; any other key is kept in the bundle but never
         * read here.
         */
        fun newInstance(map: Map<String, Souhlasy>) = NewRegistrationWizzardTabFragment().apply {
            arguments = Bundle().apply { map.forEach { (key, souhlasy) -> putParcelable(key, souhlasy) } }
        }
    }
}
