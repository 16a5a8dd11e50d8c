/*
 * Runs a multi-step new-client registration wizard in a ViewPager. prepareContent builds the page
 * list from a fixed base order, then adds or removes the sign and POA pages using the newborn flag
 * in registrationsState and the registration-period flag in the arguments' data. Each page that
 * implements INextPrev gets this host as pFrageHelper. The left and right buttons drive prev and
 * next. next first lets the current ITabFragment run callApi and moves only in its callback, and
 * both directions pass an extra offset of 1 beside the employer page when
 * registrationsState.skipEmployer() is true. registrationsState survives recreation through the
 * instance-state bundle, and sendData submits it.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.databinding.FragmentNewClientRegistrationWizzardTabBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationData
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationRes
import cz.drasania.zdravivmobilu.network.model.RegistrationDraftData
import cz.drasania.zdravivmobilu.network.model.Souhlasy
import cz.drasania.zdravivmobilu.network.repository.NewClientRegistrationRepository
import cz.jalmevel.et_kutils.next
import cz.jalmevel.et_kutils.previous
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import java.net.SocketTimeoutException

class NewClientRegistrationWizzardTabFragment : BaseFragment() {
    private var _binding: FragmentNewClientRegistrationWizzardTabBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because the getter throws once _binding
     * has been cleared.
     */
    private val binding: FragmentNewClientRegistrationWizzardTabBinding get() = _binding!!
    /**
     * Stays null until prepareContent runs; onActivityCreated uses that null to decide whether the
     * page list still has to be built.
     */
    var viewPagerAdapter: NewClientRegistrationWizzardTabFragmentAdapter? = null
    override var screenName: String? = "Registrace k ČPZP"
    override var title: String? = appContext.getString(R.string.new_client_registration)
    /**
     * Registration data shared by all pages; onCreate replaces it with the saved copy when a
     * bundle exists.
     */
    var registrationsState = NewClientRegistrationState()
    /**
     * Kept across view recreation, so the base pages are created once and later calls only insert
     * or remove the sign and POA pages.
     */
    var listFragments: ArrayList<BaseFragment> = arrayListOf()

    /**
     * The visible page gets the back press first. Only when it returns false does the cancel
     * dialog appear, and confirming it pops the activity back stack. Any exception, such as the
     * cast failing, returns false; otherwise the press counts as handled.
     */
    override fun onBackPressed(): Boolean {
        try {
            if (!((viewPagerAdapter?.instantiateItem(
                    binding.viewPager,
                    binding.viewPager.currentItem
                ) as BaseFragment).onBackPressed()
                        )
            ) {

                clientRegistrationData?.showRegistrationCancelDialog(requireContext()) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    fun next(force: Boolean = false) {
        // On the last page no extra offset is added.
        val addOne = if (binding.viewPager.currentItem == (binding.viewPager.adapter!!.count - 1)) {
            0
        } else {
            // Example: on page 3, with the employer page at 4 and skipEmployer() true, addOne is
            // 1, so the pager's next gets an extra step past the employer page.
            if (((viewPagerAdapter?.getItem((binding.viewPager.currentItem + 1)) as? NewClientRegistrationEmployerFragment)) != null && registrationsState.skipEmployer()) 1 else 0
        }

        // force moves at once and skips the current page's callApi.
        if (force) {
            binding.viewPager.next(addOne)
        } else {
            // Nejdříve se zavolá callApi aktuálního fragmentu a až potom se přejde na další tab
            (viewPagerAdapter?.instantiateItem(
                binding.viewPager,
                binding.viewPager.currentItem
            ) as? ITabFragment)?.let {
                // The move happens only when callApi invokes its callback, so a page that never
                // calls back keeps the wizard where it is.
                it.callApi {
                    binding.viewPager.next(addOne)
                }
            } ?: run {
                // Pages that are not ITabFragment move on directly.
                binding.viewPager.next(addOne)
            }
        }
    }

    /**
     * Mirrors next without any API call. The extra offset is 1 only when the previous page is the
     * employer page and skipEmployer() is true; on the first page it is 0.
     */
    fun prev() {
        // logika pro zaměstnavatele
        val substractOne =
            if (binding.viewPager.currentItem == 0
            ) {
                0
            } else {
                if ((viewPagerAdapter?.getItem((binding.viewPager.currentItem - 1)) as? NewClientRegistrationEmployerFragment) != null && registrationsState.skipEmployer()) 1 else 0
            }

        binding.viewPager.previous(substractOne)
    }

    override fun handleMenuItems(menu: Menu) {
        // Adds one help item whose click opens showHelpDialog.
        etmenu.createMenuItem(
            menu,
            "Nápověda",
            R.drawable.ic_napoveda_otaznik,
            { showHelpDialog() })
    }

    fun showHelpDialog() {
        // With no data or no napoveda text, the dialog shows an empty body.
        context?.showOkHtmlDialog("Nápověda", clientRegistrationData?.napoveda ?: "")
    }

    /**
     * Consent blocks are looked up by fixed string keys in the souhlasy map. Each getter returns
     * null when the data, the map or the key is missing.
     */
    val agreementsNoRegistrationDate: Souhlasy? get() {
        return clientRegistrationData?.souhlasy?.get("1")
    }

    val agreementsRegistrationSign: Souhlasy? get() {
        return clientRegistrationData?.souhlasy?.get("2")
    }


    /**
     * Read from the arguments on every access, so it returns what newInstance stored, or null
     * without arguments.
     */
    val clientRegistrationData: NewClientRegistrationData? get() {
        return arguments?.getParcelable<NewClientRegistrationData>(
            CLIENT_REGISTRATION_DATA
        )
    }

    val poaData: Souhlasy? get() {
        return clientRegistrationData?.souhlasy?.get("5")
    }

    val agreementsDocumentsData: Souhlasy? get() {
        // Newborns use the consent block under key "4", everyone else the one under "3".
        return if (registrationsState.isNewbornBaby) {
            clientRegistrationData?.souhlasy?.get("4")
        } else {
            clientRegistrationData?.souhlasy?.get("3")
        }
    }

    val agreementsPhotosData: Souhlasy? get() {
        return clientRegistrationData?.souhlasy?.get("6")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentNewClientRegistrationWizzardTabBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same key that onSaveInstanceState writes; without a saved bundle a fresh state
        // is used.
        registrationsState =
            savedInstanceState?.getParcelable("registrationsState") ?: NewClientRegistrationState()
        println("XXXX registrationsState: $registrationsState")
    }

    fun prepareContent() {
        // inicalizace pokud daný prvek neexistuje
        if (listFragments.isEmpty()) {
            listFragments = arrayListOf(
                NewClientRegistrationCheckRcFragment.newInstance(),
                NewClientPhoneNumberCheckFragment.newInstance(),
                NewClientEmailCheckFragment.newInstance(),
                NewClientPersonalInformationFragment.newInstance(),
                NewClientRegistrationEmployerFragment.newInstance(),
                NewClientGeneralDataFragment.newInstance(),
                NewClientSummaryFragment.newInstance(),
                NewClientRegistrationAgreementsFragment.newInstance(),
                NewClientDocumentDataFragment.newInstance()
            )
        }
        // Newborns get no sign page. Otherwise one sign page is inserted at the agreements page's
        // index, just before it. Example: agreements at 7 means sign goes to 7 and agreements
        // moves to 8.
        when (registrationsState.isNewbornBaby) {
            true -> {
                // Novorozenec, žádný podpis
                listFragments.removeAll { it is NewClientSignFragment }
            }
            false -> {
                // The existence check stops repeated calls from adding a second sign page.
                if (listFragments.firstOrNull { it is NewClientSignFragment } == null) {
                    listFragments.add(
                        listFragments.indexOfFirst { it is NewClientRegistrationAgreementsFragment },
                        NewClientSignFragment.newInstance()
                    )
                }
            }
        }
        // POA applies only when registracniObdobi is exactly false and the client is not a
        // newborn. Null data gives false here, so the POA page is removed. Example: after the sign
        // page, agreements is at 8, so POA goes to 8, giving sign, POA, agreements, documents.
        when (clientRegistrationData?.registracniObdobi == false && !registrationsState.isNewbornBaby) {
            true -> {
                // POA formulář se načte pouze mimo registrační období a pokud nejde o novorozence
                if (listFragments.firstOrNull { it is NewClientRegistrationPoa } == null) {
                    listFragments.add(
                        listFragments.indexOfFirst { it is NewClientRegistrationAgreementsFragment },
                        NewClientRegistrationPoa.newInstance()
                    )
                }
            }
            false -> {
                // V ostatních případech se POA nevyplňuje
                listFragments.removeAll { it is NewClientRegistrationPoa }
            }
        }
        viewPagerAdapter = NewClientRegistrationWizzardTabFragmentAdapter(
            childFragmentManager,
            listFragments
        )
        // Hands this host to every INextPrev page so it can call back into the wizard.
        for (it in 0 until viewPagerAdapter!!.count) {
            (viewPagerAdapter?.getItem(it) as? INextPrev)?.pFrageHelper = this
        }


        // ViewPager treats limits below 1 as its default of 1, so neighbouring pages are still
        // kept.
        binding.viewPager.offscreenPageLimit = 0
        binding.viewPager.setSwipeEnabled(false)
        binding.viewPager.adapter = viewPagerAdapter
        binding.leftButton.setOnClickListener { prev() }
        binding.rightButton.setOnClickListener { next() }

        //propojení taie s viewpagerem
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Disabling the tab views leaves the buttons as the only way between steps.
        binding.tabLayout.touchables?.forEach { it.isEnabled = false }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                println()
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                println()
            }

            override fun onPageSelected(position: Int) {
                (viewPagerAdapter?.getItem(position) as? IBaseWidgetFragment)?.loadData()
                println("XXXX onPageSelected: $position")
            }
        })
        // After view recreation the existing adapter and list are reused. The rest of this method
        // reattaches them and the button listeners to the new views.
        if (viewPagerAdapter == null) {
            prepareContent()
        }
        for (it in 0 until (viewPagerAdapter?.count ?: 0)) {
            (viewPagerAdapter?.getItem(it) as? INextPrev)?.pFrageHelper = this
        }

        binding.viewPager.offscreenPageLimit = 0
        binding.viewPager.setSwipeEnabled(false)
        binding.viewPager.adapter = viewPagerAdapter
        binding.leftButton.setOnClickListener { prev() }
        binding.rightButton.setOnClickListener { next() }

        //propojení taie s viewpagerem
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.touchables?.forEach { it.isEnabled = false }
    }


    /**
     * The cast is unchecked, so the current page must implement INextPrev or this throws. Its
     * nextEnabled and prevEnabled flags are copied to the buttons.
     */
    fun refreshPrevNext() {
        (viewPagerAdapter?.instantiateItem(
            binding.viewPager,
            binding.viewPager.currentItem
        ) as INextPrev).let {
            println("refreshPrevNext current fragment: " + it.javaClass.name + " next:  " + it.nextEnabled + " prev: " + it.prevEnabled)
            enableNext(it.nextEnabled)
            enablePrev(it.prevEnabled)
        }

    }

    /**
     * Disabling also swaps in an empty click listener; enabling restores a listener that calls
     * prev.
     */
    fun enablePrev(enable: Boolean) {
        if (enable) {
            binding.leftButton.setOnClickListener { prev() }
        } else {
            binding.leftButton.setOnClickListener { }
        }
        binding.leftButton.isEnabled = enable
    }


    /**
     * Enabling attaches a plain next() call, so the current page's callApi still runs before the
     * move.
     */
    fun enableNext(enable: Boolean) {
        if (enable) {
            binding.rightButton.setOnClickListener {
                next()
            }
        } else {
            binding.rightButton.setOnClickListener { }
        }
        binding.rightButton.isEnabled = enable
    }


    /**
     * Observes one repository request for registrationsState until it finishes. LOADING calls
     * showLoading; every other status, including a null result, calls hideLoading. Success passes
     * the nested draft data to sucess.
     */
    fun sendData(showLoading: () -> Unit, hideLoading: () -> Unit, sucess: (RegistrationDraftData?) -> Unit) {
        NewClientRegistrationRepository.sendNewRegistrationData(registrationsState)
            .observeOnceWhenFinished(this) {
                if (it?.status == Status.LOADING) {
                    showLoading.invoke()
                } else {
                    hideLoading.invoke()
                }

                when {
                    it?.status == Status.SUCCESS -> {
                        LogUtils.handleSuccessResponse(43)
                        sucess.invoke(it.data?.data)
                    }
                    it?.status == Status.ERROR_CONNECTION -> {
                        context?.showNoInternetDialog()
                    }
                    // it.message is parsed as NewClientRegistrationRes JSON, and the values of
                    // attributesErrors are joined one per line. Example: {"a":"x","b":"y"} gives
                    // "x\ny". A parse failure or a missing map yields null.
                    it?.status == Status.ERROR || it?.status == Status.ERROR_AUTHORIZATION -> {
                        // mapa dle servíčka je key:value -> value je informace o chybě
                        var errorMessage: String? = try {
                            val moshi: Moshi = Moshi.Builder()
                                .add(KotlinJsonAdapterFactory())
                                .build()
                            val adapter: JsonAdapter<NewClientRegistrationRes> =
                                moshi.adapter(NewClientRegistrationRes::class.java)
                            val error: NewClientRegistrationRes? = adapter.fromJson(it.message)
                            error?.attributesErrors?.entries?.joinToString(separator = "\n",
                                transform = { entry -> entry.value.toString() })
                        } catch (e: Exception) {
                            null
                        }
                        LogUtils.handleParseError(it?.exception, 43)

                        // A socket timeout replaces any parsed text with a connection message.
                        if (it?.exception is SocketTimeoutException) {
                            errorMessage = "Vyskytl se problém s připojením na internet."
                        }

                        // A null or blank message falls back to the unknown_error string.
                        context?.let { ctx ->
                            ctx.showOkDialog(
                                appContext.getString(R.string.error),
                                if (errorMessage.isNullOrBlank()) appContext.getString(R.string.unknown_error) else errorMessage
                            )
                        }
                    }
                }
            }
    }

    override fun onDestroyView() {
        // Pager views are removed before the binding is dropped, and binding must not be touched
        // again until the next onCreateView.
        binding.viewPager.removeAllViews()
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the key that onCreate reads back.
        registrationsState?.let {
            outState.putParcelable("registrationsState", it)
        }
        super.onSaveInstanceState(outState)
    }

    class NewClientRegistrationWizzardTabFragmentAdapter(
        fragmentManager: FragmentManager,
        private val fragments: List<BaseFragment>
    ) : FragmentStatePagerAdapter(fragmentManager) {

        /**
         * Returns the stored instance at that index instead of creating a fragment, and the count
         * is the list size, so the page order is exactly listFragments.
         */
        override fun getItem(position: Int): BaseFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    companion object {
        const val CLIENT_REGISTRATION_DATA = "CLIENT_REGISTRATION_DATA"
        fun newInstance(
            clientRegistrationData: NewClientRegistrationData,
            newClientDraftData: RegistrationDraftData? = null
        ) =
            NewClientRegistrationWizzardTabFragment().apply {
                // Stores the data under CLIENT_REGISTRATION_DATA, where clientRegistrationData
                // reads it back.
                arguments = Bundle().apply {
                    putParcelable(CLIENT_REGISTRATION_DATA, clientRegistrationData)
                }
            }
    }
}
