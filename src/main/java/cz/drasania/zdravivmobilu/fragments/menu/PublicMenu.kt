/*
 * Builds the list of entries for the public menu, each pairing a string id, icon, title, subtitle
 * and a navigation action. The first entry is assembled from lambdas that read ConfigUtils news
 * settings, so its icon, texts, visibility and colour follow whatever those settings hold each
 * time the lambdas run. The other entries come from MenuItem.static with fixed values, resolved
 * from resources or literals when the list is built. Several actions pick a map or a list screen
 * depending on ConfigUtils.showMap, and two actions open web pages under IClientRest.SERVER.
 */
package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.NewsType
import cz.jalmevel.et_kutils.getETColor

/**
 * Položky veřejné nabídky.
 */
object PublicMenu {
    /**
     * Only this id is exposed as a constant; every other entry's id is an inline string literal.
     */
    const val ID_NEWS = "public_news"

    /**
     * A new list is built on each call, in the order written below. Resource strings are looked up
     * through ctx at this moment, so a later locale change needs another call to pick up new
     * texts.
     */
    fun items(ctx: Context): List<MenuItem> {
        // Local shorthand that resolves a string resource id to text through the same ctx.
        fun s(id: Int): String = ctx.getString(id)

        return listOf(
            MenuItem(
                ID_NEWS,
                { if (ConfigUtils.newsType == NewsType.SOUTEZ) R.drawable.verejne_soutez else R.drawable.verejne_novinky },
                { ConfigUtils.newsTitle.orEmpty() },
                {
                    // For SOUTEZ a null subtitle becomes an empty string; for any other news type
                    // ConfigUtils.newsSubtitle is returned as is and may be null.
                    if (ConfigUtils.newsType == NewsType.SOUTEZ) ConfigUtils.newsSubtitle.orEmpty()
                    else ConfigUtils.newsSubtitle
                },
                { ConfigUtils.newsType == NewsType.NOVINKY || ConfigUtils.newsType == NewsType.SOUTEZ },
                {
                    // Only SOUTEZ gets the dotRed colour, taken through getAppContext() rather
                    // than ctx; every other type yields null.
                    if (ConfigUtils.newsType == NewsType.SOUTEZ) getETColor(getAppContext(), R.color.dotRed)
                    else null
                },
                false,
                { it.navigateToNewsFragment() },
            ),
            MenuItem.static(
                "public_new_client_registration",
                R.drawable.pojistenec_registrace_eprepazka,
                s(R.string.new_client_registration),
                s(R.string.registration_subtitle)
            ) { it.navigateToNewClientRegistrationFragment() },
            MenuItem.static(
                "public_travel_insurance",
                R.drawable.verejne_pojisteni,
                s(R.string.travel_insurance),
                s(R.string.insurence_subtitle)
            ) {
                // The page URL is IClientRest.SERVER with a fixed path appended, and the title is
                // read again from ctx when the action runs.
                it.navigateToCPZPWebView(
                    IClientRest.SERVER + "maplikace2/pojisteni.php",
                    ctx.getString(R.string.travel_insurance)
                )
            },
            MenuItem.static(
                "public_find_pharmacy",
                R.drawable.verejne_lekarna,
                s(R.string.find_pharmacy),
                s(R.string.find_pharmacy_subtitle)
            ) {
                // The check compares with true, so both false and null for showMap fall through to
                // the list screen.
                if (ConfigUtils.showMap == true) it.navigateToPharmacyMapFragment()
                else it.navigateToPharmacyListFragment()
            },
            MenuItem.static(
                "public_find_doctor",
                R.drawable.verejne_lekar,
                s(R.string.find_doctor),
                s(R.string.find_doctor_subtitle)
            ) {
                // Same map-or-list choice as the pharmacy entry, keyed on the same showMap flag.
                if (ConfigUtils.showMap == true) it.navigateToDoctorsMapFragment()
                else it.navigateToDoctorsListFragment()
            },
            MenuItem.static(
                "public_find_cpzp",
                R.drawable.verejne_pobocka_cpzp,
                s(R.string.find_cpzp),
                s(R.string.find_cpzp_subtitle)
            ) {
                // Branch search follows the same showMap rule, where null counts as false.
                if (ConfigUtils.showMap == true) it.navigateToCpzpMapFragment()
                else it.navigateToCpzpListFragment()
            },
            MenuItem.static(
                "public_articles",
                R.drawable.verejne_aktuality,
                "Aktuality",
                "Novinky z ČPZP"
            ) { it.navigateToActionEventsSalesFragment(true, false, false, "Aktuality") },
            MenuItem.static(
                "public_events",
                R.drawable.icon_akce,
                "Akce s ČPZP",
                "Informace o pořádaných akcích"
            ) { it.navigateToActionEventsSalesFragment(false, true, false, "Akce s ČPZP") },
            MenuItem.static(
                "public_discounts",
                R.drawable.icon_slevy,
                "Slevy s ČPZP",
                "Slevy pro pojištěnce ČPZP"
            ) { it.navigateToActionEventsSalesFragment(false, false, true, "Slevy s ČPZP") },
            MenuItem.static(
                "public_important_numbers",
                R.drawable.verejne_cisla,
                s(R.string.important_numbers),
                s(R.string.important_nuber_subtitle)
            ) { it.navigateToImportantNumbersFragment() },
            MenuItem.static(
                "public_medical_emergency",
                R.drawable.verejne_pohotovost,
                s(R.string.medical_emergency),
                s(R.string.medical_emergency_subtitle)
            ) {
                // Emergency services also follow showMap; only an explicit true opens the map.
                if (ConfigUtils.showMap == true) it.navigateToEmergencyMapFragment()
                else it.navigateToEmergencyListFragment()
            },
            MenuItem.static(
                "public_vaccination",
                R.drawable.verejne_ockovani,
                s(R.string.vaccination),
                s(R.string.vaccination_subtitle)
            ) { it.navigateToVacciantionTabFragment() },
            MenuItem.static(
                "insured_decalogue",
                R.drawable.icon_desatero,
                "Desatero pro klienty",
                "Základní pravidla a zásady"
            ) {
                // Unlike the travel insurance entry, this call passes a third argument of true.
                // The query parameter mobileView=1 is part of the URL itself.
                it.navigateToCPZPWebView(
                    IClientRest.SERVER + "clanek/3780-0-Desatero-pro-klienty-CPZP.html?mobileView=1",
                    "Desatero pro klienty", true
                )
            },
            MenuItem.static(
                "insured_faq",
                R.drawable.icon_nejcastejsi_dotazy,
                "Nejčastější dotazy",
                "Praktické odpovědi na otázky"
            ) {
                // Same form as the entry above: a server-relative path with mobileView=1, a
                // literal title and true as the third argument.
                it.navigateToCPZPWebView(
                    IClientRest.SERVER + "nejcastejsi-dotazy?mobileView=1",
                    "Nejčastější dotazy", true
                )
            },
        )
    }
}
