/*
 * Builds the insured-customer menu as a catalogue of entries, each with a string id, an icon, a
 * title, a subtitle and a click action that calls a navigation method on the object it is handed.
 * `all` builds the whole catalogue from a Context and keys it by id, and `items` calls `all` and
 * picks entries from that map in a fixed display order. The id strings are the only link between
 * the two functions. Nothing is stored between calls, so every call resolves strings and creates
 * entries anew.
 */
package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.childRegistration.ChildRegistrationFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DepositChangeFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorQuestionsFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsurencePaymentPreviewFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState.InsurenceStateFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter.StepCounter2Fragment

/**
 * Stateless singleton, so both functions can be called from anywhere that has a Context.
 */
object InsuredCustomerMenu {

    /**
     * These constants name the entries that other code may look up directly in the map from `all`;
     * the remaining ids appear only as literals below.
     */
    const val ID_INSURANCE_STATE = "insured_insurance_state"
    const val ID_DEPOSIT_CHANGE  = "insured_deposit_change"
    const val ID_PAYMENT_PREVIEW = "insured_payment_preview"
    const val ID_BOX_CONTENT     = "insured_box_content"
    const val ID_BANK_ACCOUNTS   = "insured_bank_accounts"
    const val ID_OSVC            = "insured_osvc"

    /**
     * Returns the 20 entries in display order, which differs from the order in which `all` lists
     * them. Three catalogue entries are left out: ID_INSURANCE_STATE, ID_DEPOSIT_CHANGE and
     * ID_OSVC. They stay reachable only through `all`.
     */
    fun items(ctx: Context): List<MenuItem> {
        // A new map is built on every call, so titles follow the Context's current resources each
        // time the menu is requested.
        val all = all(ctx)
        val order = listOf(
            "insured_insurance_card",
            "insured_personal_account",
            "insured_preventive_programs",
            "insured_bonus_plus",
            "insured_step_counter",
            "insured_registration",
            "insured_child_registration",
            "insured_preventive_inspection",
            "insured_charges",
            "insured_cost_comparison",
            "insured_doctor_list",
            "insured_drugs",
            "insured_medical_reports",
            "insured_contact_information",
            "insured_bank_accounts",
            "insured_payment_preview",
            "insured_long_term_residence",
            "insured_card_request",
            "insured_doctor_questions",
            "insured_box_content"
        )
        // `getValue` throws NoSuchElementException for an id that `all` does not define. A typo in
        // the order list fails here rather than being silently skipped. The same id listed twice
        // would return the same entry twice.
        return order.map { all.getValue(it) }
    }

    /**
     * Returns 23 entries keyed by their id. Titles come partly from string resources on `ctx` and
     * partly from fixed Czech literals.
     */
    fun all(ctx: Context): Map<String, MenuItem> {
        val list = listOf(
            MenuItem.static("insured_personal_account", R.drawable.pojistenec_osobni_ucet,
                ctx.getString(R.string.personal_account), ctx.getString(R.string.personal_account_subtitle)) {
                it.navigateToAccountFragment()
            },
            MenuItem.static("insured_insurance_card", R.drawable.pojistenec_karticka_pojistence,
                ctx.getString(R.string.insurance_card), ctx.getString(R.string.insurence_card_subtitle)) {
                it.navigateToInsurenceCard()
            },
            MenuItem.static("insured_preventive_programs", R.drawable.pojistenec_preventivni_program,
                ctx.getString(R.string.payment_of_preventive_programs), ctx.getString(R.string.preventive_programs_subtitle)) {
                it.navigateToPreventiveProgramFragment()
            },
            MenuItem.static("insured_bonus_plus", R.drawable.pojistenec_bonusplus, "Bonus plus", "Přehled účtu a registrace") {
                it.navigateToBonusPlusFragment()
            },
            MenuItem.static("insured_step_counter", R.drawable.pojistenec_krokomer, "Krok pro zdraví", "Projděte se k odměně") { f ->
                f.navigateFragment(StepCounter2Fragment.newInstance(false))
            },
            MenuItem.static("insured_preventive_inspection", R.drawable.pojistenec_preventivni_prohlidky,
                ctx.getString(R.string.preventive_inspection), ctx.getString(R.string.preventive_inspection_subtitle)) {
                it.navigateToPreventiveInspectionFragment()
            },
            MenuItem.static("insured_registration", R.drawable.pojistenec_registrace_eprepazka,
                ctx.getString(R.string.registration), ctx.getString(R.string.registration_subtitle),
                { ConfigUtils.passsword == null }) {
                it.navigateToNewRegistrationFragment()
            },
            MenuItem.static("insured_child_registration", R.drawable.pojistenec_opravneni_na_dite,
                ctx.getString(R.string.registration_child), ctx.getString(R.string.registration_child_subtitle),
                { ConfigUtils.passsword != null }) {
                it.navigateFragment(ChildRegistrationFragment.newInstance())
            },
            MenuItem.static("insured_charges", R.drawable.pojistenec_poplatky,
                ctx.getString(R.string.charges), ctx.getString(R.string.charges_subtitle)) {
                it.navigateToChargeFragment()
            },
            MenuItem.static("insured_cost_comparison", R.drawable.pojistenec_porovnani_vydaju,
                ctx.getString(R.string.cost_comparison), ctx.getString(R.string.cost_comparison_subtitle)) {
                it.navigateToCostCompariosnFragment()
            },
            MenuItem.static("insured_doctor_list", R.drawable.pojistenec_seznam_lekaru,
                ctx.getString(R.string.doctor_list), ctx.getString(R.string.doctor_list_subtitle)) {
                it.navigateToDoctorListFragment()
            },
            MenuItem.static("insured_drugs", R.drawable.pojistenec_seznam_leku,
                ctx.getString(R.string.drugs), ctx.getString(R.string.drugs_subtitle)) {
                it.navigateToDrugFragment()
            },
            MenuItem.static("insured_medical_reports", R.drawable.pojistenec_lekarska_zprava,
                ctx.getString(R.string.medical_reports), ctx.getString(R.string.medical_report_subtitle)) {
                // The flag is read at click time inside the action. Changing it after the menu is
                // built still switches which screen opens.
                if (ConfigUtils.useMedicalReportCloudEnabled) {
                    it.navigateToMedicalReportDriveFragment()
                } else {
                    it.navigateToMedicalReportFragment()
                }
            },
            MenuItem.static("insured_contact_information", R.drawable.pojistenec_zmena_adresy_a_kontaknich_udaju,
                ctx.getString(R.string.contact_information_title), ctx.getString(R.string.contact_information_subtitle)) {
                it.navigateToContactInfromationFragment()
            },
            MenuItem.static(ID_BANK_ACCOUNTS, R.drawable.pojistenec_prehled_bankovnich_uctu,
                ctx.getString(R.string.bank_account_title), ctx.getString(R.string.bank_account_subtitle)) {
                it.navigateToBankAccountsFragment()
            },
            MenuItem.static(ID_OSVC, R.drawable.pojistenec_osvc,
                ctx.getString(R.string.OSVC_information), ctx.getString(R.string.OSVC_information_subtitle)) {
                it.navigateToOsvcFragment()
            },
            MenuItem.static("insured_card_request", R.drawable.pojistenec_zadost_o_kartu_pojistence,
                ctx.getString(R.string.insurence_card_request), "Nový průkaz pojištěnce") {
                it.navigateToInsurenceCardRequestFragment()
            },
            MenuItem.static(ID_PAYMENT_PREVIEW, R.drawable.pojistenec_prehled_platcu_pojistneho,
                ctx.getString(R.string.Insurence_payment_preview_title), "Ověřte si, kdo za vás platil pojistné") {
                it.navigateFragment(InsurencePaymentPreviewFragment.newInstance())
            },
            MenuItem.static(ID_INSURANCE_STATE, R.drawable.pojistenec_stav_pojistneho,
                ctx.getString(R.string.insurence_state_title), ctx.getString(R.string.insurence_state_subtitle)) {
                it.navigateFragment(InsurenceStateFragment.newInstance())
            },
            MenuItem.static(ID_DEPOSIT_CHANGE, R.drawable.pojistenec_zmena_zaloh_osvc,
                ctx.getString(R.string.deposit_change_title), "Změňte si zálohy na pojistném") {
                it.navigateFragment(DepositChangeFragment.newInstance())
            },
            MenuItem.static("insured_long_term_residence", R.drawable.pojistenec_dlouhodoby_pobyt,
                ctx.getString(R.string.long_term_residence), "Oznámení dlouhodobého pobytu") {
                it.navigateToLongTermResidenceFragment()
            },
            MenuItem.static("insured_doctor_questions", R.drawable.pojistenec_dotazy_na_lekare,
                "Dotazy na lékaře", "Zeptejte se odborníka") {
                it.navigateFragment(DoctorQuestionsFragment.newInstance())
            },
            MenuItem.static(ID_BOX_CONTENT, R.drawable.pojistenec_obsah_schranky_klienta,
                ctx.getString(R.string.box_content), "Zprávy odeslané do E-přepážky") {
                it.navigateToBoxContentFragment()
            },
        )
        // `associateBy` keeps the last entry for a repeated key, so a duplicate id would silently
        // replace an earlier entry. Every id in the list must be unique.
        return list.associateBy { it.id }
    }
}
