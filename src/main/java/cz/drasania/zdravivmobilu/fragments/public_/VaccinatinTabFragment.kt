/*
 * Shows a two-tab vaccination screen: a web view with static vaccination information and a
 * VaccinationFragment, both hosted in a ViewPager that is linked to a TabLayout. An optional
 * NAME_ID argument is passed to the second tab and also makes that tab the one selected on open.
 * The view binding exists only between onCreateView and onDestroyView. The pager adapter and its
 * two fragment instances are created once and reused when the view is rebuilt. While the screen is
 * resumed, the action bar elevation is set to zero, and it goes back to 4 dp on pause.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.databinding.FragmentTabBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.jalmevel.et_kutils.getDp

class VaccinatinTabFragment : BaseFragment() {

    override var setDisplayHomeAsUpEnabled: Boolean = false

    private var _binding: FragmentTabBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws, because the backing field is
     * null then.
     */
    private val binding: FragmentTabBinding
        get() {
            return _binding!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTabBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // The pager's child views are removed before the binding reference is dropped.
        binding.viewPager.removeAllViews()
        _binding = null
        super.onDestroyView()
    }

    override var screenName: String? = "Očkování - taby"

    override var title: String = "Očkování".uppercase()


    override fun onResume() {
        super.onResume()
        // Zero elevation keeps the action bar from casting a shadow over the tab strip right below
        // it.
        supportActionBar?.elevation = 0f
    }

    override fun onPause() {
        super.onPause()

        supportActionBar?.elevation = getDp(4F)
    }

    companion object {
        const val NAME_ID = "NAME_ID"
        /**
         * When nameId is null, the key is left out of the bundle, and prepare later reads that
         * absence as no selection.
         */
        fun newInstance(nameId: Int? = null) = VaccinatinTabFragment().apply {
            arguments = Bundle().apply {
                nameId?.let {
                    putInt(NAME_ID, nameId)
                }
            }
        }
    }


    var viewPagerAdapter: FragmentPagerAdapter? = null

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // The containsKey check is needed because getInt returns 0 for a missing key, which would
        // be indistinguishable from a real id of 0.
        val nameId: Int? =
            if (arguments?.containsKey(NAME_ID) == true) {
                arguments?.getInt(NAME_ID)
            } else {
                null
            }


        // Built only once, so the same web view and VaccinationFragment instances survive when the
        // view is recreated.
        if (viewPagerAdapter == null) {
            viewPagerAdapter =
                FragmentPagerAdapter(
                    childFragmentManager, arrayListOf(
                        CPZPWebView.newInstance(
                            if(ConfigUtils.contrastMode)
                                StaticDataType.VACCINATION_BW
                            else
                                StaticDataType.VACCINATION, "Informace", true
                        ),
                        VaccinationFragment.newInstance(nameId)
                    )
                )
        }

        binding.viewPager.adapter = viewPagerAdapter

        // Tab labels come from the adapter's getPageTitle, which means each fragment's own title.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Open the second tab directly when a specific item was requested
        if (nameId != null) {
            // Index 1 is the VaccinationFragment, because it is the second entry in the adapter's
            // list.
            binding.viewPager.currentItem = 1
        }
        // With only two pages, a limit of 1 keeps the page that is not shown alive as well.
        binding.viewPager.offscreenPageLimit = 1
    }

    /**
     * Serves pages from a fixed list of fragment instances, so getItem returns the same object for
     * a given position every time, and the page title is read from that fragment.
     */
    class FragmentPagerAdapter(
        fragmentManager: FragmentManager,
        val fragments: ArrayList<BaseFragment>
    ) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }


        override fun getPageTitle(position: Int): CharSequence? {
            return fragments[position].title
        }
    }
}
