/*
 * Routes screen changes for an Android activity that shows one fragment at a time in a single
 * container. Most navigateTo methods build a fragment through its newInstance factory and pass it
 * to showFragment, which replaces the container's content with a slide or no animation and usually
 * records a back-stack entry. Dialog methods instead show a DialogFragment under a fixed tag, and
 * do nothing when a fragment with that tag is already attached. Before every replace, showFragment
 * pops an entry marked SKIPPED_FRAGMENT, or the current screen when it has the same class as the
 * new one, so back never returns to those. The activity supplies the current fragment for that
 * check, and it receives the back press and toast when this controller, acting as ISecurity, gets
 * a PIN result.
 */
package cz.drasania.zdravivmobilu

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.NameDialogFragment
import cz.drasania.zdravivmobilu.fragments.NameFragment
import cz.drasania.zdravivmobilu.fragments.TabFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseaseDetailFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseases2Fragment
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseasesFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesSortAndFilterDialogFragment
import cz.drasania.zdravivmobilu.fragments.child.IChildNamesSortAndFilterDelegate
import cz.drasania.zdravivmobilu.fragments.childRegistration.ChildRegistrationWizzardTabFragment
import cz.drasania.zdravivmobilu.fragments.forPregnant.BagToTheHospitalListFragment
import cz.drasania.zdravivmobilu.fragments.forPregnant.ForPregnantFragment
import cz.drasania.zdravivmobilu.fragments.forPregnant.ShoppingListFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountFragmentOld
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AcountSortDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.BankAccountsFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.BoXContentHelpDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.BonusPlusFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.BoxContentDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.BoxContentFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeSortDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ContactInformationFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.CostComparisonFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorListFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DrugDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DrugsFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.IAccountSortDelegate
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.IChargeSortDelegate
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuranceCardFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuranceCardRequestFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuredCustomerFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.LongTermResidenceFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportDriveDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportDriveFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.NameDriveFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.OsvcFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PhotoEditFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveInspectionFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramPickerFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramRequestFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessageDetailFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessagesFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientDraftRegistrationFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientRegistrationFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientRegistrationWizzardTabFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.SignFragment
import cz.drasania.zdravivmobilu.fragments.public_.ArticlessEventsDiscountsFragment
import cz.drasania.zdravivmobilu.fragments.public_.CPZPDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.CPZPListFragment
import cz.drasania.zdravivmobilu.fragments.public_.CPZPMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.DoctorsListFragment
import cz.drasania.zdravivmobilu.fragments.public_.DoctorsMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.DrugInteractionDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.DrugInteractionFragment
import cz.drasania.zdravivmobilu.fragments.public_.DrugsForInteractionDialogFragment
import cz.drasania.zdravivmobilu.fragments.public_.EmergencyDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.EmergencyListFragment
import cz.drasania.zdravivmobilu.fragments.public_.EmergencyMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.IDrugsForInteractionDelegate
import cz.drasania.zdravivmobilu.fragments.public_.ImportatntNumbersFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoWindowDialogFragment
import cz.drasania.zdravivmobilu.fragments.public_.NewsDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.NewsFragment
import cz.drasania.zdravivmobilu.fragments.public_.PharmacyDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.PharmacyListFragment
import cz.drasania.zdravivmobilu.fragments.public_.PharmacyMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.PublicFragment
import cz.drasania.zdravivmobilu.fragments.public_.VaccinatinTabFragment
import cz.drasania.zdravivmobilu.fragments.public_.VaccinationDetailFragment
import cz.drasania.zdravivmobilu.fragments.registration.NewRegistrationFragment
import cz.drasania.zdravivmobilu.fragments.registration.NewRegistrationWizzardTabFragment
import cz.drasania.zdravivmobilu.fragments.security.ISecurity
import cz.drasania.zdravivmobilu.fragments.security.PinDialogFragment
import cz.drasania.zdravivmobilu.fragments.security.SetPinDialogFragment
import cz.drasania.zdravivmobilu.fragments.settings.AboutFragment
import cz.drasania.zdravivmobilu.fragments.settings.DefaultLocationFragment
import cz.drasania.zdravivmobilu.fragments.settings.HelpFragment
import cz.drasania.zdravivmobilu.fragments.settings.LicenceConditionsFragment
import cz.drasania.zdravivmobilu.fragments.settings.SettingsFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.CrossroadFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.FirstLicenceConditionsFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.LoginFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.RegistrationFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.RegistrationOrGeneratorChooserDialogFragment
import cz.drasania.zdravivmobilu.network.model.BoxContentDetail
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.MedicalReportDrive
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationData
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.model.Program
import cz.drasania.zdravivmobilu.network.model.Programy
import cz.drasania.zdravivmobilu.network.model.RegistrationDraftData
import cz.drasania.zdravivmobilu.network.model.Souhlasy
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_gallery.PhotoPagerFragment
import cz.jalmevel.et_kutils.AnimationType
import cz.jalmevel.et_kutils.addMyAnimation
import cz.jalmevel.et_kutils.toast

/**
 * Every call works through three things: the container id that each replace targets, the
 * FragmentManager that queues each transaction, and the activity. Because the class implements
 * ISecurity, it can be passed to navigateToPinDialogFragment as the delegate that receives the PIN
 * result.
 */
class NavigationController(private val containerId: Int,
                           val fragmentManager: FragmentManager,
                           private val activity: BaseActivity) : ISecurity{

    /**
     * Names back-stack entries that showFragment adds when isSkippedFragment is true. The next
     * showFragment call pops such a top entry before pushing its own, so pressing back later never
     * lands on the skipped screen.
     */
    val SKIPPED_FRAGMENT = "skipped_fragment"

    /**
     * Chooses the root screen. On a first launch it shows the licence conditions, and otherwise
     * the dashboard. Both go through showFragment with isFirstFragment true, so neither is pushed
     * onto the back stack.
     */
    fun navigateToFirstFragment() {
        if (ConfigUtils.isFirstLaunch) {
            navigateToFirstTimeLicenceConditionsFragment()
        } else {
            navigateToDashboardFragment(true)
        }
    }

    /**
     * With isFirstFragment true the dashboard becomes a root that back cannot undo. With false it
     * is a normal back-stack entry. It appears without animation in both cases.
     */
    fun navigateToDashboardFragment(isFirstFragment: Boolean) {
        showFragment(DashboardFragment.newInstance(), false, isFirstFragment, AnimationType.NONE)
    }

    /**
     * Entry point for a caller that has already built its fragment. It is treated like the named
     * routes: a slide plus an unnamed back-stack entry.
     */
    fun navigateFragment(fragment: BaseFragment) {
        showFragment(fragment,false,false,AnimationType.SLIDE)
    }

    /**
     * Like nearly all routes below, this passes false for both flags, so the screen is pushed with
     * a slide and back returns to the previous one.
     */
    fun navigateToPublicFragment(){
        showFragment(PublicFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToChildFragment(){
        showFragment(ChildFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToInsuredCustomerFragment(){
        showFragment(InsuredCustomerFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToMessagesFragment(){
        showFragment(MessagesFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToNewsFragment() {
        showFragment(NewsFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    /**
     * The id is only forwarded to the factory. Opening a second message detail while one is
     * current replaces it instead of stacking, because showFragment pops a current fragment of the
     * same class.
     */
    fun navigateToMessageDetailFragment(id: String){
        showFragment(MessageDetailFragment.newInstance(id),false,false,AnimationType.SLIDE)
    }

    fun navigateToNewsDetailFragment(id: String) {
        showFragment(NewsDetailFragment.newInstance(id), false, false,AnimationType.SLIDE)
    }

    fun navigateToForPregnanFragment(){
        showFragment(ForPregnantFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    fun navigateToSettingsFragment(){
        showFragment(SettingsFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    fun navigateToAboutFragment(){
        showFragment(AboutFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    fun navigateToLicenceConditionsFragment(){
        showFragment(LicenceConditionsFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    /**
     * Unlike the other slide routes, this passes isFirstFragment true. The licence screen
     * therefore replaces the container without a back-stack entry, so back cannot undo it.
     */
    fun navigateToFirstTimeLicenceConditionsFragment(){
        showFragment(FirstLicenceConditionsFragment.newInstance(),false, true,AnimationType.SLIDE)
    }

    fun navigateToCrossroadFragment(){
        showFragment(CrossroadFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    /**
     * isFromWizzard is only forwarded to the fragment factory; the transaction is the same for
     * both values.
     */
    fun navigateToLoginFragment(isFromWizzard: Boolean = false){
        showFragment(LoginFragment.newInstance(isFromWizzard),false, false,AnimationType.SLIDE)
    }

    fun navigateToRegistrationFragment(isFromWizzard: Boolean = false){
        showFragment(RegistrationFragment.newInstance(isFromWizzard),false, false,AnimationType.SLIDE)
    }

    fun navigateToHelpFragment(){
        showFragment(HelpFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    fun navigateToLDefaultLocationFragment(){
        showFragment(DefaultLocationFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    fun navigateToShoppingListFragment(){
        showFragment(ShoppingListFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    fun navigateToTheBagForTheHospitalListFragment(){
        showFragment(BagToTheHospitalListFragment.newInstance(),false, false,AnimationType.SLIDE)
    }

    /**
     * Builds one tabbed screen from two static-data types plus three labels. In contrast mode both
     * types switch to their _BW variants: with contrastMode true, the tabs get OBTAIN_1_BW and
     * OBTAIN_2_BW. The labels come from string resources through the context that getAppContext
     * returns.
     */
    fun navigateToObtainFragments() {
        showFragment(TabFragment.newInstance(
                if (ConfigUtils.contrastMode) StaticDataType.OBTAIN_1_BW else StaticDataType.OBTAIN_1,
                if (ConfigUtils.contrastMode) StaticDataType.OBTAIN_2_BW else StaticDataType.OBTAIN_2,
                getAppContext(this).getString(R.string.before_birth),
                getAppContext(this).getString(R.string.after_birth),
                getAppContext(this).getString(R.string.obtain)), false, false,AnimationType.SLIDE)
    }

    fun navigateToBankAccountsFragment(){
        showFragment(BankAccountsFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToContactInfromationFragment(){
        showFragment(ContactInformationFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToBoxContentFragment(){
        showFragment(BoxContentFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToBoxContentDetailFragment(detail: BoxContentDetail){
        showFragment(BoxContentDetailFragment.newInstance(detail), false, false,AnimationType.SLIDE)
    }

    fun navigateToLongTermResidenceFragment(){
        showFragment(LongTermResidenceFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToInsurenceCardRequestFragment(){
        showFragment(InsuranceCardRequestFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToAccountOldFragment(){
        showFragment(AccountFragmentOld.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToAccountFragment(){
        showFragment(AccountFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToBonusPlusFragment(){
        showFragment(BonusPlusFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToInsurenceCard(){
        showFragment(InsuranceCardFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToCostCompariosnFragment(){
        showFragment(CostComparisonFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToDoctorListFragment(){
        showFragment(DoctorListFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    /**
     * This route and the next one take a Lekar or a Doctor respectively, but both end in
     * DoctorDetailFragment. Opening one while the other is current therefore replaces the detail
     * screen rather than stacking a second one.
     */
    fun navigateToDoctorDetailFragment(doctor: Lekar){
        showFragment(DoctorDetailFragment.newInstance(doctor), false, false,AnimationType.SLIDE)
    }

    fun navigateToDoctorDetailFragment(doctor: Doctor){
        showFragment(DoctorDetailFragment.newInstance(doctor), false, false,AnimationType.SLIDE)
    }

    fun navigateToPharmacyDetailFragment(pharmacy: Pharmacy){
        showFragment(PharmacyDetailFragment.newInstance(pharmacy), false, false,AnimationType.SLIDE)
    }

    fun navigateToEmergencyDetailFragment(emergency: Emergency){
        showFragment(EmergencyDetailFragment.newInstance(emergency), false, false,AnimationType.SLIDE)
    }

    fun navigateToCpzpDetailFragment(cpzp: Cpzp){
        showFragment(CPZPDetailFragment.newInstance(cpzp), false, false,AnimationType.SLIDE)
    }

    fun navigateToOsvcFragment(){
        showFragment(OsvcFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToChargeFragment(){
        showFragment(ChargeFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToEmergencyMapFragment(){
        showFragment(EmergencyMapFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToEmergencyListFragment(){
        showFragment(EmergencyListFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    /**
     * The draft defaults to null, so callers without a saved draft pass only the registration
     * data. Both values go straight to the wizard's factory.
     */
    fun navigateToNewClientRestrationWizzardTabFragment(clientRegistrationData: NewClientRegistrationData, newClientDraftData: RegistrationDraftData? = null){
        showFragment(NewClientRegistrationWizzardTabFragment.newInstance(clientRegistrationData, newClientDraftData), false, false,AnimationType.SLIDE)
    }

    fun navigateToNewRestrationWizzardTabFragment(map: Map<String, Souhlasy>){
        showFragment(NewRegistrationWizzardTabFragment.newInstance(map), false, false,AnimationType.SLIDE)
    }

    fun navigateToChildRestrationWizzardTabFragment(map: Map<String, Souhlasy>){
        showFragment(ChildRegistrationWizzardTabFragment.newInstance(map), false, false,AnimationType.SLIDE)
    }

    /**
     * Shows the account sort dialog unless a fragment with this tag is already attached, which
     * keeps repeated taps from stacking copies. Dialogs bypass showFragment, and show adds no
     * back-stack entry.
     */
    fun navigateToFilterAccountDialogFragment(delegate: IAccountSortDelegate){
        val tag = "dialog_filter_accout"
        val transaction = fragmentManager.beginTransaction()

        // When this returns early, the transaction begun above is never committed, so nothing
        // changes on screen.
        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = AcountSortDialogFragment.newInstance()
        // The delegate is set on the instance before show, so it is in place before the dialog
        // starts reporting through IAccountSortDelegate.
        newFragment.delegate = delegate
        // show adds the dialog to this transaction under the tag and commits it. That tag is what
        // the lookup above finds on later calls.
        newFragment.show(transaction, tag)
    }

    /**
     * Returns the dialog it just showed, or null when one with this tag is already attached.
     * Callers must handle null, and cannot use the return value to reach the dialog that is
     * already open.
     */
    fun navigateToMapInfoWindowDialogFragment() : DialogFragment? {
        val tag = "dialog_map_info_window"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return null
        }

        val dialogFragment = MapInfoWindowDialogFragment.newInstance()
        dialogFragment.show(transaction, tag)

        return dialogFragment
    }

    /**
     * Uses the same single-instance guard with its own tag. Dialogs with different tags do not
     * block each other, but this one never opens twice.
     */
    fun navigateToChildSortAndFilterDialogFragment(delegate: IChildNamesSortAndFilterDelegate){
        val tag = "dialog_sort_and_filter_dialog"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = ChildNamesSortAndFilterDialogFragment.newInstance()
        newFragment.delegate = delegate
        newFragment.show(transaction, tag)
    }

    /**
     * Applies the tag guard for the charge sort dialog, and attaches the delegate before show as
     * the account variant does.
     */
    fun navigateToSortChargeDialogFragment(delegate: IChargeSortDelegate){
        val tag = "dialog_filter_charge"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = ChargeSortDialogFragment.newInstance()
        newFragment.delegate = delegate
        newFragment.show(transaction, tag)
    }

    /**
     * This help dialog takes no delegate or arguments; the tag guard alone prevents duplicates.
     */
    fun navigateToBoxContentHelpDialogFragment(){
        val tag = "dialog_box_content"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = BoXContentHelpDialogFragment.newInstance()
        newFragment.show(transaction, tag)
    }

    /**
     * The duplicate check looks only at the tag, so a second call with a different isFromWizzard
     * is ignored while the first dialog is still attached.
     */
    fun navigateToRegistrationOrGeneratorChooserDialogFragment(isFromWizzard: Boolean = false){
        val tag = "dialog_registration_or_generator_chooser"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = RegistrationOrGeneratorChooserDialogFragment.newInstance(isFromWizzard)
        newFragment.show(transaction, tag)
    }

    /**
     * The lists and the delegate go into the factory rather than a property. A call made while the
     * dialog is attached returns early, so drugs or selections passed then never reach it.
     */
    fun navigateToDrugsForInteractionDialogFragment(drugs: ArrayList<DrugForInteractionSimple>, selected: ArrayList<Int>, delegate: IDrugsForInteractionDelegate){
        val tag = "dialog_drug_for_interaction_chooser"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null){
            return
        }

        val newFragment = DrugsForInteractionDialogFragment.newInstance(drugs,selected,delegate)
        newFragment.show(transaction,tag)
    }



    /**
     * This overload identifies the page by StaticDataType. The next overload takes a nullable URL
     * instead, and hands the factory title before url, the reverse of its own parameter order.
     */
    fun navigateToCPZPWebView(staticDataType: StaticDataType, title: String){
        showFragment(CPZPWebView.newInstance(staticDataType,title), false, false,AnimationType.SLIDE)
    }

    /**
     * openExternalLinkInBrowser defaults to false and is only forwarded to the web view factory.
     */
    fun navigateToCPZPWebView(url: String?, title: String, openExternalLinkInBrowser : Boolean = false){
        showFragment(CPZPWebView.newInstance(title, url, openExternalLinkInBrowser), false, false,AnimationType.SLIDE)
    }

    fun navigateToDrugFragment(){
        showFragment(DrugsFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    /**
     * isDrugNewlyAdded defaults to false and is passed to the detail factory along with the drug.
     */
    fun navigateToDrugDetailFragment(drug: Lek, isDrugNewlyAdded: Boolean = false){
        showFragment(DrugDetailFragment.newInstance(drug, isDrugNewlyAdded), false, false,AnimationType.SLIDE)
    }

    /**
     * nameId defaults to null and is forwarded unchanged.
     */
    fun navigateToVacciantionTabFragment(nameId: Int? = null){
        showFragment(VaccinatinTabFragment.newInstance(nameId), false, false,AnimationType.SLIDE)
    }

    fun navigateToMyBellyFragment(){
        val photos = arrayListOf<PhotoPagerFragment.Photo>()
        // Only the numbers listed here appear in the gallery. Adding one needs a matching
        // pregnancy_N.jpeg in that asset folder, or the new page points at a missing file.
        listOf(4, 7, 8, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 25, 28, 30, 31, 32, 34, 36, 37).forEach {
            val photo = PhotoPagerFragment.Photo()
            photo.id = it.toLong()
            photo.title = "$it. týden"
            photo.url = "file:///android_asset/myBellyGallery/pregnancy_$it.jpeg"
            photos.add(photo)
        }

        showFragment(PhotoPagerFragment.newInstance(photos, 4), false, false,AnimationType.SLIDE)
    }
    /**
     * Wraps one file in a one-item gallery with id 1 and an empty title. It sets path rather than
     * url, unlike the asset gallery above.
     */
    fun navigateToPhotoDetailfragment(path: String){
        val photos = ArrayList<PhotoPagerFragment.Photo>()
        val photo = PhotoPagerFragment.Photo()
        photo.id = 1
        photo.title = ""
        photo.path = path
        photos.add(photo)

        showFragment(PhotoPagerFragment.newInstance(photos, 1), false, false,AnimationType.SLIDE)
    }

    /**
     * Expression-bodied routes return what showFragment returns, which is Unit, so they behave
     * like the block-bodied ones. edited defaults to false and is only forwarded.
     */
    fun navigateToPhotoEditfragment(path: String, edited: Boolean = false) =
            showFragment(PhotoEditFragment.newInstance(path, edited),false,false,AnimationType.SLIDE)

    fun navigateToSignFragment(path: String) = showFragment(SignFragment.newInstance(path), false, false, AnimationType.SLIDE)


    /**
     * The delegate receives the PIN result through ISecurity. Passing this controller makes
     * success or failed below run.
     */
    fun navigateToPinDialogFragment(delegate: ISecurity){
        val tag = "dialog_pin"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = PinDialogFragment.newInstance()
        newFragment.delegate = delegate
        newFragment.show(transaction, tag)
    }

    /**
     * The set-PIN dialog takes no delegate and has its own tag, so it can coexist with the PIN
     * check dialog.
     */
    fun navigateToSetPinDialogFragment(){
        val tag = "dialog_set_pin"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = SetPinDialogFragment.newInstance()
        newFragment.show(transaction, tag)
    }

    fun navigateToMedicalReportFragment(){
        showFragment(MedicalReportFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToMedicalReportDriveFragment(){
        showFragment(MedicalReportDriveFragment.newInstance(), false, false,AnimationType.SLIDE)
    }
    /**
     * medicalReport defaults to null but folderId has no default. A caller that omits the report
     * must therefore pass folderId as a named argument.
     */
    fun navigateToMedicalReportDriveDetailFragment( medicalReport: MedicalReportDrive? = null, folderId: String?){
        showFragment(MedicalReportDriveDetailFragment.newInstance(medicalReport, folderId), false, false,AnimationType.SLIDE)
    }

    /**
     * Only the report's id is passed on; with no report, the fragment gets a null id together with
     * the Name. As name has no default, omitting medicalReport needs a named argument.
     */
    fun navigateToMedicalReportDetailFragment( medicalReport: MedicalReport? = null, name: Name){
        showFragment(MedicalReportDetailFragment.newInstance(medicalReport?.id, name), false, false,AnimationType.SLIDE)
    }

    /**
     * Works like the medical report route: only vaccination?.id reaches the factory, null when no
     * vaccination is given, and name must be named if vaccination is omitted.
     */
    fun navigateToVaccinationDetailFragment( vaccination: Vaccination? = null, name: Name){
        showFragment(VaccinationDetailFragment.newInstance(vaccination?.id, name), false, false,AnimationType.SLIDE)
    }

    /**
     * rc defaults to null and is forwarded unchanged, as in the preventive inspection route below.
     */
    fun navigateToPreventiveProgramFragment( rc: String? = null){
        showFragment(PreventiveProgramFragment.newInstance(rc), false, false,AnimationType.SLIDE)
    }

    fun navigateToNewClientRegistrationFragment( ){
        showFragment(NewClientRegistrationFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    /**
     * All flag combinations open the same fragment class. Calling this again with other flags
     * while that screen is current replaces it instead of stacking.
     */
    fun navigateToActionEventsSalesFragment(isNews: Boolean, isActions: Boolean, isSales: Boolean, title: String){
        showFragment(ArticlessEventsDiscountsFragment.newInstance(isNews, isActions, isSales, title),false,false,AnimationType.SLIDE)
    }

    fun navigateToNewClientDraftRegistrationFragment(hash: String){
        showFragment(NewClientDraftRegistrationFragment.newInstance(hash), false, false,AnimationType.SLIDE)
    }

    fun navigateToNewRegistrationFragment(){
        showFragment(NewRegistrationFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToPreventiveInspectionFragment(rc: String? = null){
        showFragment(PreventiveInspectionFragment.newInstance(rc), false, false,AnimationType.SLIDE)
    }

    /**
     * The request screen receives a single Program, while the picker below receives the whole
     * Programy. infoText may be null in both.
     */
    fun navigateToPreventiveProgramRequesFragment(rc: String, program: Program, name: String, infoText: String?){
        showFragment(PreventiveProgramRequestFragment.newInstance(rc, program, name, infoText), false, false,AnimationType.SLIDE)
    }

    fun navigateToPreventiveProgramPickerFragment(rc: String, programy: Programy, name: String, infoText: String?){
        showFragment(PreventiveProgramPickerFragment.newInstance(rc, programy, name, infoText), false, false,AnimationType.SLIDE)
    }

    fun navigateToDriveNameFragment( ){
        showFragment(NameDriveFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    fun navigateToNameFragment( ){
        showFragment(NameFragment.newInstance(), false, false,AnimationType.SLIDE)
    }

    /**
     * A call with a different name while this dialog is attached is ignored, because only the tag
     * is checked.
     */
    fun navigateToNameDialogFragment(name: Name){
        val tag = "dialog_name"
        val transaction = fragmentManager.beginTransaction()

        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            return
        }

        val newFragment = NameDialogFragment.newInstance(name)
        newFragment.show(transaction, tag)
    }

    fun navigateToImportantNumbersFragment() = showFragment(ImportatntNumbersFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToChildNamesFragment() = showFragment(ChildNamesFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToDrugInteractionFragment() = showFragment(DrugInteractionFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToChildDiseasesFragment() = showFragment(ChildDiseasesFragment.newInstance(), false, false,AnimationType.SLIDE)

    /**
     * age and symptoms are only forwarded to ChildDiseases2Fragment's factory.
     */
    fun navigateToChildDiseases2Fragment(age: Int, symptoms: List<GuideSymptom>) = showFragment(ChildDiseases2Fragment.newInstance(age, symptoms), false, false, AnimationType.SLIDE)

    fun navigateToChildDiseaseDetailFragment(guideCondition: GuideCondition) = showFragment(ChildDiseaseDetailFragment.newInstance(guideCondition), false, false,AnimationType.SLIDE)

    fun navigateToPharmacyListFragment() = showFragment(PharmacyListFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToPharmacyMapFragment() = showFragment(PharmacyMapFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToCpzpMapFragment() = showFragment(CPZPMapFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToCpzpListFragment() = showFragment(CPZPListFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToDoctorsMapFragment() = showFragment(DoctorsMapFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToDoctorsListFragment() = showFragment(DoctorsListFragment.newInstance(), false, false,AnimationType.SLIDE)

    fun navigateToDrugInteractionDetailFragment(drugInteractions: ArrayList<DrugInteractionsSimple>) = showFragment(DrugInteractionDetailFragment.newInstance(drugInteractions), false, false,AnimationType.SLIDE)

    /**
     * Pops every back-stack entry synchronously, because a null name with POP_BACK_STACK_INCLUSIVE
     * matches all entries. The container is left with what was there before the first back-stack
     * transaction. The Boolean result is ignored.
     */
    fun clearBackStack(){
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Every screen route ends here, and the pop step plus the flag-chosen transaction decide the
     * back stack's shape. Example with stack A, B: showFragment(C, isSkippedFragment = true)
     * pushes C under the name SKIPPED_FRAGMENT. A following showFragment(D) pops C first, so back
     * from D lands on B.
     */
    fun showFragment(fragment: Fragment, isSkippedFragment: Boolean = false, isFirstFragment: Boolean = false, animationType: AnimationType = AnimationType.NONE){
        // Drop a skipped fragment, or a fragment of the same class as the current one, before showing the new one
        if(fragmentManager.backStackEntryCount - 1 >= 0 && fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name == SKIPPED_FRAGMENT){
            // popBackStack is queued rather than run at once. The FragmentManager runs queued
            // operations in order, so this pop finishes before the replace committed below.
            fragmentManager.popBackStack()
        } else {
            // actualFragment comes from the activity. When it is null, classOfActual is null and
            // never equals the new fragment's class, so nothing is popped.
            val classOfActual = activity.actualFragment?.javaClass
            // Only an exact class match triggers the pop. Example: showing a DrugDetailFragment
            // while another is current pops the old one, so back goes to the screen under it. On
            // an empty back stack the pop does nothing, and a root screen is simply replaced.
            if(classOfActual == fragment.javaClass){
                fragmentManager.popBackStack()
            }
        }

        // isFirstFragment takes precedence over isSkippedFragment. The replace is not added to the
        // back stack, so back cannot undo it, and existing entries are left in place.
        if(isFirstFragment){
           // commitAllowingStateLoss lets the commit run even after the activity has saved its
           // state. In that case this change can be missing when that state is restored.
           fragmentManager.beginTransaction().addMyAnimation(animationType).replace(containerId, fragment).commitAllowingStateLoss()
        } else if(isSkippedFragment) {
            // The name SKIPPED_FRAGMENT is what the check at the top of the next showFragment call
            // looks for.
            fragmentManager.beginTransaction().addMyAnimation(animationType).replace(containerId, fragment).addToBackStack(SKIPPED_FRAGMENT).commitAllowingStateLoss()
        } else {
            // This is an unnamed entry: back returns from it normally, and the next call leaves it
            // in place unless the new screen has the same class.
            fragmentManager.beginTransaction().addMyAnimation(animationType).replace(containerId, fragment).addToBackStack(null).commitAllowingStateLoss()
        }


    }

    /**
     * Queues a pop of the top entry only; with an empty back stack it does nothing.
     */
    fun popLastFragment(){
        fragmentManager.popBackStack()
    }

    /**
     * Runs when this controller was the PIN dialog's delegate. It first triggers the activity's
     * back handling, then shows a fixed toast; failed below follows the same order with its own
     * text.
     */
    override fun success() {
        activity.onBackPressed()
        activity.toast("Ověření proběhlo v pořádku")
    }

    override fun failed() {
        activity.onBackPressed()
        activity.toast("Ověření se nepodařilo")
    }
}
