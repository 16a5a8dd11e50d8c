package cz.drasania.zdravivmobilu.fragments.childRegistration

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
 * Host of the child-permission steps (child RC check, agreements, form). The steps move the wizard
 * on themselves through next(); the agreements handed over are read by key "0", "1", "2".
 */
class ChildRegistrationWizzardTabFragment : BaseFragment() {
    private var _binding: FragmentNewRegistrationWizzardTabBinding? = null
    private val binding get() = _binding!!
    override var screenName: String? = "ChildRegistrationWizzardTabFragment"
    override var title: String? = appContext.getString(R.string.registration_child)
    var viewPagerAdapter: NewClientRegistrationWizzardTabFragmentAdapter? = null

    @set:JvmName("rcField")
    var rc: String? = null
    val agreements0: Souhlasy? get() = arguments?.getParcelable("0")
    val agreements1: Souhlasy? get() = arguments?.getParcelable("1")
    val agreements2: Souhlasy? get() = arguments?.getParcelable("2")

    fun setRc(rc: String?) {
        this.rc = rc
    }

    fun next() = binding.viewPager.next()

    fun prev() = binding.viewPager.previous()

    /**
     * Starts again for another child with fresh pages; the form gets the parent's document and face
     * photos (keys OP1, OP2, PASSPORT, FACE) so they need not be taken again.
     */
    fun jumpToChildRcFragment(urls: Map<String, String?>) {
        rc = null
        viewPagerAdapter = newAdapter(urls)
        binding.viewPager.adapter = viewPagerAdapter
    }

    private fun newAdapter(urls: Map<String, String?>? = null) = NewClientRegistrationWizzardTabFragmentAdapter(
        childFragmentManager,
        listOf(
            CheckChildRcFragment.newInstance(),
            ChildRegistrationAgreementsFragment.newInstance(),
            ChildRegistrationFormularDataFragment.newInstance(ulrs = urls)
        )
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewRegistrationWizzardTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages are made once per instance and reattached to a recreated view.
        viewPagerAdapter = viewPagerAdapter ?: newAdapter()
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
        fun newInstance(map: Map<String, Souhlasy>) = ChildRegistrationWizzardTabFragment().apply {
            arguments = Bundle().apply { map.forEach { (key, souhlasy) -> putParcelable(key, souhlasy) } }
        }
    }
}
