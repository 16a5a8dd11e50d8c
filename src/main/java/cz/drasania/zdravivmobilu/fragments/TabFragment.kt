/*
 * Shows a screen with two tabs, each a CPZPWebView page set up from a StaticDataType and a tab
 * title. newInstance puts these values, plus the screen title, into the arguments bundle. onCreate
 * reads the two types and the screen title back from it. The tab titles are read later, in
 * prepare. prepare creates the pager adapter only once per fragment instance, attaches it to each
 * new view's ViewPager and links the tab strip to it. onResume sets the action bar elevation to
 * zero and onPause sets it back to 4 dp, so the flat bar only applies while this screen is active.
 * The view binding is valid only between onCreateView and onDestroyView.
 */
package cz.drasania.zdravivmobilu.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.FragmentTabBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.jalmevel.et_kutils.getDp

class TabFragment: BaseFragment() {

    companion object {

        /**
         * These bundle keys are used both by newInstance, which writes them, and by onCreate and
         * prepare, which read them.
         */
        const val STATIC_DATA_TYPE_1 = "STATIC_DATA_TYPE_1"
        const val STATIC_DATA_TYPE_2 = "STATIC_DATA_TYPE_2"
        const val TAB_TITLE_1 = "TAB_TITLE_1"
        const val TAB_TITLE_2 = "TAB_TITLE_2"
        const val TITLE = "TITLE"

        fun newInstance(staticDataType1: StaticDataType, staticDataType2: StaticDataType, tabTitle1: String, tabTitle2: String, title: String): TabFragment {
            val fragment = TabFragment()

            val bundle = Bundle()
            bundle.putParcelable(STATIC_DATA_TYPE_1, staticDataType1)
            bundle.putParcelable(STATIC_DATA_TYPE_2, staticDataType2)
            bundle.putString(TAB_TITLE_1, tabTitle1)
            bundle.putString(TAB_TITLE_2, tabTitle2)
            bundle.putString(TITLE, title)

            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * The adapter serves a fixed list of page fragments, and each tab label comes from that page's
     * title property.
     */
    class FragmentPagerAdapter(fragmentManager: FragmentManager, val fragments: ArrayList<BaseFragment>): FragmentStatePagerAdapter(fragmentManager) {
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

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentTabBinding? = null
    lateinit var staticDataType1: StaticDataType
    lateinit var staticDataType2: StaticDataType
    var viewPagerAdapter: FragmentPagerAdapter? = null

    override var setDisplayHomeAsUpEnabled: Boolean = false

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this._binding = FragmentTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Throws if it is used outside the lifetime of the view.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an argument is missing, the type falls back to StaticDataType.NONE and the title to
        // an empty string.
        this.staticDataType1 = arguments?.getParcelable(STATIC_DATA_TYPE_1) ?: StaticDataType.NONE
        this.staticDataType2 = arguments?.getParcelable(STATIC_DATA_TYPE_2) ?: StaticDataType.NONE
        this.title = arguments?.getString(TITLE) ?: ""
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.elevation = 0f
    }

    override fun onPause() {
        super.onPause()
        supportActionBar?.elevation = getDp(4f)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // The adapter outlives the view, so when the view is recreated it gets the same page
        // fragments instead of new ones.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = FragmentPagerAdapter(childFragmentManager, arrayListOf(
                    CPZPWebView.newInstance(staticDataType1, arguments?.getString(TAB_TITLE_1)?:"",true),
                    CPZPWebView.newInstance(staticDataType2, arguments?.getString(TAB_TITLE_2)?:"",true)))
        }

        binding.viewPager.adapter = viewPagerAdapter
        // Tabs are built from the adapter's getPageTitle values, so the order of the tabs matches
        // the order of the list.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.viewPager.offscreenPageLimit = 0
    }

    /**
     * This default comes from the app name resource, but onCreate always overwrites it with the
     * argument or an empty string.
     */
    override var title: String? = getAppContext().getString(R.string.app_name)

    override var screenName: String? = "Vyřiďte si"

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding on to the destroyed view
        // hierarchy.
        this._binding = null
    }
}
