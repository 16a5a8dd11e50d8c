/*
 * Builds the insured customer's main menu as a scrolling list of tappable buttons, one per
 * service, each opening its own screen through the navigation controller. When the base fragment
 * calls loadData, showData creates a new list model, adds the buttons and passes the whole list to
 * the adapter in one call. Only two entries depend on state: ConfigUtils.passsword decides between
 * registration and child registration when the list is built, and
 * ConfigUtils.useMedicalReportCloudEnabled picks the medical report screen only when that button
 * is tapped. The list holds no data fetched here, so a rebuild always gives the same set of
 * buttons for the same config.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.NavigationController
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.childRegistration.ChildRegistrationFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState.InsurenceStateFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter.StepCounter2Fragment
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

/**
 * A widget-list menu screen. It keeps no state of its own, and every button reaches its target
 * screen only through navigationController.
 */
class InsuredCustomerFragment : BaseWidgetFragment() {

    override var screenName: String? = null

    /**
     * super runs first so the base setup is done before the separator is added. Because
     * recyclerView is nullable, no separator is added when it is absent. The separator takes its
     * colour from the separator_color theme attribute and is 1 dp thick, so it follows the current
     * theme.
     */
    override fun initAdditional() {
        super.initAdditional()

        recyclerView?.addItemDecoration(SeparatorDecoration(requireContext(), getThemeColor(requireContext(), R.attr.separator_color), getDp(1f), true))
    }

    override var setDisplayHomeAsUpEnabled: Boolean = false

    /**
     * After the base loading step, the menu is rebuilt from scratch. Nothing is fetched, so
     * repeated calls give the same list unless the config values read in showData have changed.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * Each call creates a new MyDynamicWidgetListModel, so earlier items are never kept or added
     * twice. The list keeps the order of the add calls. Every click handler calls
     * navigationController with ?., so a tap does nothing while the controller is null.
     */
    fun showData() {
        val list = MyDynamicWidgetListModel()

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_osobni_ucet,
            title = getString(R.string.personal_account),
            onClickListener = { navigationController?.navigateToAccountFragment() },
            subtitle = getString(R.string.personal_account_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_karticka_pojistence, 
            title = getString(R.string.insurance_card), 
            onClickListener = { navigationController?.navigateToInsurenceCard() }, 
            subtitle = getString(R.string.insurence_card_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_preventivni_program, 
            title = getString(R.string.payment_of_preventive_programs), 
            onClickListener = { navigationController?.navigateToPreventiveProgramFragment() }, 
            subtitle = getString(R.string.preventive_programs_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_bonusplus, 
            title = "Bonus plus", 
            onClickListener = { navigationController?.navigateToBonusPlusFragment() },
            subtitle = "Přehled účtu a registrace"
        ))

        // The false argument is passed to StepCounter2Fragment.newInstance unchanged. This menu
        // gives it no other meaning.
        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_krokomer,
            title = "Krok pro zdraví",
            onClickListener = {
                navigationController?.navigateFragment(StepCounter2Fragment.newInstance(false))
            },
            subtitle = "Projděte se k odměně"
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_preventivni_prohlidky, 
            title = getString(R.string.preventive_inspection), 
            onClickListener = {  navigationController?.navigateToPreventiveInspectionFragment() }, 
            subtitle = getString(R.string.preventive_inspection_subtitle))
        )

        // Without a stored password offer registration, otherwise child registration
        if (ConfigUtils.passsword == null) {
            // The password check runs only when showData builds the list. If a password is stored
            // after the menu is shown, the registration button stays until loadData runs again.
            // Only then does the child registration button replace it.
            list.add(W.basicButton(
                drawableLeft = R.drawable.pojistenec_registrace_eprepazka,
                title = getString(R.string.registration),
                onClickListener = { navigationController?.navigateToNewRegistrationFragment() },
                subtitle = getString(R.string.registration_subtitle)
            ))
        } else {
            // At most one of this button and the registration button is ever in the list, so the
            // total count is the same on both branches.
            list.add(W.basicButton(
                drawableLeft = R.drawable.pojistenec_opravneni_na_dite,
                title = getString(R.string.registration_child),
                onClickListener = { navigationController?.navigateFragment(ChildRegistrationFragment.newInstance()) },
                subtitle = getString(R.string.registration_child_subtitle)
            ))
        }

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_poplatky,
            title = getString(R.string.charges),
            onClickListener = { navigationController?.navigateToChargeFragment() },
            subtitle = getString(R.string.charges_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_porovnani_vydaju,
            title = getString(R.string.cost_comparison),
            onClickListener = { navigationController?.navigateToCostCompariosnFragment() },
            subtitle = getString(R.string.cost_comparison_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_seznam_lekaru,
            title = getString(R.string.doctor_list),
            onClickListener = { navigationController?.navigateToDoctorListFragment() },
            subtitle = getString(R.string.doctor_list_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_seznam_leku,
            title = getString(R.string.drugs),
            onClickListener = { navigationController?.navigateToDrugFragment() },
            subtitle = getString(R.string.drugs_subtitle)
        ))

        // The cloud flag is read inside the click handler, not while the list is built. A change
        // to ConfigUtils.useMedicalReportCloudEnabled after the menu is shown still takes effect
        // on the next tap. True opens the drive screen and false opens the plain report screen.
        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_lekarska_zprava,
            title = getString(R.string.medical_reports),
            onClickListener = {
                if (ConfigUtils.useMedicalReportCloudEnabled) navigationController?.navigateToMedicalReportDriveFragment() else navigationController?.navigateToMedicalReportFragment()
            },
            subtitle = getString(R.string.medical_report_subtitle)
        ))

        // The click argument is named _ and ignored, like the implicit argument in the other
        // handlers.
        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_zmena_adresy_a_kontaknich_udaju,
            title = getString(R.string.contact_information_title), 
            onClickListener = { _ ->  
                navigationController?.navigateToContactInfromationFragment()
            }, 
            subtitle = getString(R.string.contact_information_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_prehled_bankovnich_uctu,
            title = getString(R.string.bank_account_title), 
            onClickListener = {  navigationController?.navigateToBankAccountsFragment() }, 
            subtitle = getString(R.string.bank_account_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_osvc,
            title = getString(R.string.OSVC_information),
            onClickListener = { navigationController?.navigateToOsvcFragment() },
            subtitle = getString(R.string.OSVC_information_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_zadost_o_kartu_pojistence,
            title = getString(R.string.insurence_card_request),
            onClickListener = { navigationController?.navigateToInsurenceCardRequestFragment() },
            subtitle = "Nový průkaz pojištěnce"
        ))

        // Four entries (here, insurance state, deposit change and doctor questions) build their
        // target fragment with newInstance and pass it to navigateFragment. The other entries use
        // dedicated navigateTo methods on the controller.
        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_prehled_platcu_pojistneho,
            title = getString(R.string.Insurence_payment_preview_title),
            onClickListener =  { navigationController?.navigateFragment(InsurencePaymentPreviewFragment.newInstance()) },
            subtitle = "Ověřte si, kdo za vás platil pojistné"
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_stav_pojistneho,
            title = getString(R.string.insurence_state_title),
            onClickListener = { navigationController?.navigateFragment(InsurenceStateFragment.newInstance()) },
            subtitle = getString(R.string.insurence_state_subtitle)
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_zmena_zaloh_osvc,
            title = getString(R.string.deposit_change_title),
            onClickListener = { navigationController?.navigateFragment(DepositChangeFragment.newInstance()) },
            subtitle = "Změňte si zálohy na pojistném"
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_dlouhodoby_pobyt,
            title = getString(R.string.long_term_residence),
            onClickListener = { navigationController?.navigateToLongTermResidenceFragment() },
            subtitle = "Oznámení dlouhodobého pobytu"
        ))

        // The address is built by joining IClientRest.SERVER and a relative path with no leading
        // slash. SERVER must therefore end with a path separator, or the two parts run together.
        // The title passed here is the same text as the button title.
        list.add(W.basicButton(
            drawableLeft = R.drawable.icon_desatero,
            title = "Desatero pro klienty",
            onClickListener = { navigationController?.navigateToCPZPWebView(IClientRest.SERVER + "clanek/3780-0-Desatero-pro-klienty-Example.html?mobileView=1", "Desatero pro klienty", true) },
            subtitle = "Základní pravidla a zásady"
        ))

        // Built the same way as the entry above. The page path is added straight onto SERVER with
        // the same mobileView query parameter.
        list.add(W.basicButton(
            drawableLeft = R.drawable.icon_nejcastejsi_dotazy,
            title = "Nejčastější dotazy",
            onClickListener = { navigationController?.navigateToCPZPWebView(IClientRest.SERVER + "nejcastejsi-dotazy?mobileView=1", "Nejčastější dotazy", true) },
            subtitle = "Praktické odpovědi na otázky"
        ))

        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_dotazy_na_lekare,
            title = "Dotazy na lékaře",
            onClickListener = { navigationController?.navigateFragment(DoctorQuestionsFragment.newInstance()) },
            subtitle = "Zeptejte se odborníka"
        ))

        // The title comes from appContext instead of the fragment's own getString. The lookup does
        // not use the fragment's context the way the other resource titles do.
        list.add(W.basicButton(
            drawableLeft = R.drawable.pojistenec_obsah_schranky_klienta,
            title = appContext.getString(R.string.box_content),
            onClickListener = { navigationController?.navigateToBoxContentFragment() },
            subtitle = "Zprávy odeslané do E-přepážky"
        ))

        // The finished list is handed over in a single call. If adapter is null at this point, the
        // list is dropped and nothing is shown until showData runs again with an adapter present.
        adapter?.updateData(list)
    }

    companion object {
        /**
         * Takes no arguments and attaches no bundle. Everything the screen shows is rebuilt in
         * showData from the config when data loads.
         */
        fun newInstance(): InsuredCustomerFragment {
            return InsuredCustomerFragment()
        }
    }

}
