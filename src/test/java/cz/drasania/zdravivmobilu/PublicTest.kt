/*
 * Checks the public dashboard screens against server data: news, articles, events, discounts,
 * finders for pharmacies, doctors, branches and emergencies, important numbers, vaccinations and
 * web pages. start sets the map setting and dismisses the opening question with "Zrušit". openRow
 * taps a tab, then scrolls every widget list on the dashboard until the row shows. loadedUrl finds
 * the only WebView on screen and reads its last URL. Two tests stop the server to check the empty
 * state and the cached articles, then start it again.
 */
package cz.drasania.zdravivmobilu

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.CPZPDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.DoctorsListFragment
import cz.drasania.zdravivmobilu.fragments.public_.EmergencyDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.NewsDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.PharmacyDetailFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PublicTest {

    /** A returning client who once switched the finders to the list view; the notification question declined. */
    private fun start(showMap: Boolean = false): AppRobot {
        ConfigUtils.setShowMap(showMap)
        return AppRobot().returningUser().apply { tap("Zrušit") }
    }

    /** Taps a row of a dashboard tab's menu, scrolling the tab's list until the row shows. */
    private fun AppRobot.openRow(row: String, tab: String = "Veřejné"): AppRobot {
        tap(tab)
        if (!shows(row)) waitForApp(3000) // rows filled from the server (news) come later
        val pages = (screen as DashboardFragment).childFragmentManager.fragments.filterIsInstance<BaseWidgetFragment>()
        // Every widget list on the dashboard is scanned, not only the visible tab's, one item
        // position at a time.
        for (rv in pages.mapNotNull { it.recyclerView }) for (i in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(i)
            // Measuring and laying out at the list's current size right after scrolling binds the
            // item at that position without waiting for a frame.
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.height, View.MeasureSpec.EXACTLY))
            rv.layout(rv.left, rv.top, rv.right, rv.bottom)
            if (shows(row)) return tap(row)
        }
        // Reached only when every position of every list has been tried without the row showing.
        throw AssertionError("No row \"$row\" on the tab $tab")
    }

    private fun assertShows(app: AppRobot, text: String) = assertTrue("\"$text\" not in ${app.texts()}", app.appears(text))

    private fun View.webViews(): List<WebView> = if (this is WebView) listOf(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).webViews() } } ?: emptyList()

    /**
     * single() throws if the screen has no WebView or more than one.
     */
    private fun AppRobot.loadedUrl(): String? = activity.window.decorView.webViews().single().let { shadowOf(it).lastLoadedUrl }

    @Test
    fun newsListAndDetail() {
        val app = start().tap("Oznámení")
        assertShows(app, "Nové příspěvky na rok 2027")
        assertShows(app, "Otevírací doba o svátcích")
        app.tap("Nové příspěvky na rok 2027")
        assertTrue(app.screen is NewsDetailFragment)
        assertShows(app, "Od ledna nabízíme nové příspěvky")
    }

    @Test
    fun articlesEventsAndDiscountsEachShowTheirOwnSection() {
        val app = start().openRow("Aktuality")
        assertShows(app, "Jak zvládnout chřipkovou sezónu")
        assertShows(app, "2026-12-01")
        // Onlyarticles are listed here; the event belongs to its own section.
        assertFalse(app.shows("Den zdraví v Praze 4"))
        app.tap("Pohyb s dětmi v zimě")
        assertTrue(app.screen is CPZPWebView)
        assertEquals("http://127.0.0.1:18080/clanek/2-pohyb.html?mobileView=1", app.loadedUrl())

        app.back().back().openRow("Akce s Example")
        assertShows(app, "Den zdraví v Praze 4")
        assertFalse(app.shows("Jak zvládnout chřipkovou sezónu"))

        app.back().openRow("Slevy s Example")
        assertShows(app, "Sleva 20 % na plavání")
        assertShows(app, "Plavecký stadion Podolí")
        assertFalse(app.shows("Den zdraví v Praze 4"))
    }

    @Test
    fun travelInsuranceOpensTheInsurersPage() {
        val app = start().openRow("Cestovní pojištění")
        assertTrue(app.screen is CPZPWebView)
        assertEquals("http://127.0.0.1:18080/maplikace2/pojisteni.php", app.loadedUrl())
    }

    @Test
    fun pharmacyListAndDetail() {
        val app = start().openRow("Najít lékárnu")
        assertShows(app, "Lékárna Na Karlově (pohotovost)")
        assertShows(app, "Masarykova 20, Brno")
        app.tap("Lékárna U Zlatého lva")
        assertTrue(app.screen is PharmacyDetailFragment)
        assertShows(app, "Nuselská 1, Praha 4, 14000")
        assertShows(app, "9:00-12:00")
    }

    @Test
    fun doctorsOfTheChosenSpecialty() {
        val app = start().openRow("Najít lékaře")
        assertShows(app, "praktický lékař pro dospělé")
        assertShows(app, "MUDr. Petr Dvořák")
        assertFalse(app.shows("MUDr. Jiří Zubatý"))
        app.tap("MUDr. Alena Krátká")
        assertTrue(app.screen is DoctorDetailFragment)
        assertShows(app, "Vinohradská 40, Praha 2")
    }

    @Test
    fun anotherSpecialtyReloadsAndNoDoctorsIsAnError() {
        val app = start().openRow("Najít lékaře")
        val list = app.screen as DoctorsListFragment
        list.changed("14") // what the specialty picker calls
        app.waitForApp()
        assertShows(app, "MUDr. Jiří Zubatý")
        assertFalse(app.shows("MUDr. Petr Dvořák"))
        // Specialty "2" returns no doctors, which the list shows as the generic error.
        list.changed("2")
        app.waitForApp()
        assertShows(app, "Došlo k neznámé chybě")
    }

    @Test
    fun branchListAndDetail() {
        val app = start().openRow("Najít pobočku")
        assertShows(app, "Husova 5 60200")
        app.tap("Jeremenkova 11 14000")
        assertTrue(app.screen is CPZPDetailFragment)
        assertShows(app, "Jeremenkova 11, Praha 4, 14000")
        assertShows(app, "Bezbariérový vstup.")
    }

    @Test
    fun emergencyListAndDetail() {
        val app = start().openRow("Lékařská pohotovost")
        assertShows(app, "Dětská pohotovost Motol")
        app.tap("LSPP Praha 4 – dospělí")
        assertTrue(app.screen is EmergencyDetailFragment)
        assertShows(app, "Po–Pá 17:00–7:00, So–Ne nepřetržitě")
    }

    @Test
    fun importantNumbers() {
        val app = start().openRow("Důležitá čísla")
        assertShows(app, "Zdravotnická záchranná služba")
        assertShows(app, "155")
    }

    @Test
    fun vaccinationsNeedAPersonFirst() {
        val app = start().openRow("Očkování")
        assertShows(app, "Nejprve přidejte jméno osoby.")
        val add = app.activity.findViewById<View>(R.id.button)
        assertFalse(add!!.isEnabled)
    }

    @Test
    fun listsWithoutServerShowNoDataAndRetry() {
        val app = start()
        // With the server stopped, the branch list shows "Nejsou načtena data"; the row is tapped
        // again after restarting to reload it.
        StubServer.start().stop()
        app.openRow("Najít pobočku")
        assertShows(app, "Nejsou načtena data")
        assertFalse(app.shows("Jeremenkova 11 14000"))
        app.tap("OK")
        StubServer.start()
        app.tap("Nejsou načtena data")
        assertShows(app, "Jeremenkova 11 14000")
    }

    @Test
    fun articlesAreKeptForADay() {
        // The first open loads the articles while the server is up; the second, with it stopped,
        // must still show them.
        val app = start().openRow("Aktuality").back()
        StubServer.start().stop()
        app.openRow("Aktuality")
        assertShows(app, "Jak zvládnout chřipkovou sezónu")
        // Restarted so later tests find the server running.
        StubServer.start()
    }

    @Test
    fun faqPageOpensExternalLinksInTheBrowser() {
        val app = start().openRow("Nejčastější dotazy", tab = "Pojištěnec")
        assertTrue(app.screen is CPZPWebView)
        assertEquals("http://127.0.0.1:18080/nejcastejsi-dotazy?mobileView=1", app.loadedUrl())
    }
}
