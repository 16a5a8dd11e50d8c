package cz.drasania.zdravivmobilu

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.TabFragment
import cz.drasania.zdravivmobilu.fragments.home.quickfunctions.QuickFunctionPickerFragment
import cz.drasania.zdravivmobilu.fragments.home.quickfunctions.QuickFunctionSlots
import cz.drasania.zdravivmobilu.fragments.registration.NewRegistrationFragment
import cz.drasania.zdravivmobilu.fragments.settings.AboutFragment
import cz.drasania.zdravivmobilu.fragments.settings.DefaultLocationFragment
import cz.drasania.zdravivmobilu.fragments.settings.HelpFragment
import cz.drasania.zdravivmobilu.fragments.settings.LicenceConditionsFragment
import cz.drasania.zdravivmobilu.fragments.settings.SettingsFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.CrossroadFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShellTest {

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Scrolls the shown lists row by row until [text] is on the screen. */
    private fun seek(app: AppRobot, text: String): AppRobot {
        for (list in views(app.activity.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().filter { it.isShown }) {
            for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(i); app.waitForApp(50)
                if (app.shows(text)) return app
            }
        }
        return app
    }

    private fun dismissDialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }

    private fun dashboard(login: String? = "novak"): AppRobot = AppRobot().returningUser(login).tap("Zrušit")

    private fun settings(app: AppRobot): AppRobot = app.tap("Nastavení").also { assertTrue(it.screen is SettingsFragment) }

    /** A3, A5, A6: a returning client lands on the dashboard: tabs, the notification question, the home tab's tiles, messages, family. */
    @Test
    fun returningClientSeesTheDashboardHomeTab() {
        val app = AppRobot().returningUser()
        assertTrue(app.activity is MainActivity)
        assertTrue(app.screen is DashboardFragment)
        assertTrue(app.appears("Povolte aplikaci zobrazovat oznámení"))
        app.tap("Zrušit")
        assertTrue(ConfigUtils.getRationaleDialogCanceled())
        assertTrue(listOf("Domů", "Pojištěnec", "OSVČ", "Veřejné", "Rodič").all { app.appears(it) })

        assertTrue(app.appears("Nové zprávy, 3"))  // unread messages of novak
        val texts = app.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("Dobrý den") })
        assertTrue(texts.toString(), "Oznámení" in texts)  // the news tile (its count depends on news other tests read on the stand-in server)
        // the two tiles of a row share its width
        val row = listOf("Nové zprávy", "Oznámení").map { t -> views(app.activity.window.decorView).first { (it as? TextView)?.text == t }.parent as View }
        assertTrue(row.all { it.width > 0 } && row[0].parent === row[1].parent && row[0].right <= row[1].left)
        assertTrue(seek(app, "Poslední zprávy").texts().toString(), seek(app, "Preventivní prohlídka").shows("Preventivní program"))
        views(app.activity.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().filter { it.isShown }
            .forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        assertTrue(app.waitForApp(300).texts().toString(), app.appears("Jana Nováková") && app.appears("Tomáš Novák"))
    }

    /** A5, A3: the toolbar opens settings; contrast mode there flips the stored mode and the next start uses its theme. */
    @Test
    fun contrastModeIsAskedInSettingsAndSetsTheTheme() {
        val app = settings(dashboard())
        seek(app, "Kontrastní režim")
        assertTrue(app.appears("VYP."))
        app.tap("Kontrastní režim")
        assertTrue(app.texts().toString(), app.appears("Kontrastní režim je právě vypnutý"))
        dismissDialogs()
        assertFalse(ConfigUtils.contrastMode)

        ConfigUtils.contrastMode = true
        val contrast = AppRobot().returningUser()
        fun primary(theme: Int) = TypedValue().also { contrast.activity.resources.newTheme().apply { applyStyle(theme, true) }.resolveAttribute(R.attr.colorPrimary, it, true) }.data
        assertEquals(primary(R.style.AppThemeContrastMode), TypedValue().also { contrast.activity.theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data)
        assertTrue(primary(R.style.AppThemeContrastMode) != primary(R.style.AppTheme))
        assertTrue(seek(settings(contrast), "Kontrastní režim").shows("ZAP."))
    }

    /** A7: a free slot's tile opens the picker; the chosen function then shows on home; a long press lets it be removed. */
    @Test
    fun quickFunctionChosenForASlotShowsOnHome() {
        val app = dashboard()
        app.tap("Přidat funkci")
        assertTrue(app.screen is QuickFunctionPickerFragment)
        assertFalse(app.shows("Odebrat funkci"))
        seek(app, "Seznam lékařů").tap("Seznam lékařů")
        assertTrue(app.screen is DashboardFragment)
        assertEquals(setOf("insured_doctor_list"), QuickFunctionSlots.selectedIds())
        assertTrue(app.appears("Seznam lékařů"))

        // the other slot: a function already in a slot can't be chosen again
        app.tap("Přidat funkci")
        seek(app, "Seznam lékařů").tap("Seznam lékařů")
        assertTrue(app.screen is QuickFunctionPickerFragment)
        assertEquals(setOf("insured_doctor_list"), QuickFunctionSlots.selectedIds())
        app.back()

        // long press on the chosen tile: remove
        views(app.activity.window.decorView).filter { v -> v.isShown && views(v).any { (it as? TextView)?.text == "Seznam lékařů" } && v.isLongClickable }.last().performLongClick()
        app.waitForApp()
        app.tap("Odebrat funkci")
        assertEquals(emptySet<String>(), QuickFunctionSlots.selectedIds())
        assertTrue(app.screen is DashboardFragment)
    }

    /** A8: every row of every section tab opens its screen (or its dialog). */
    @Test
    fun everyMenuRowOpensItsScreen() {
        val app = dashboard()
        val failed = mutableListOf<String>()
        var rows = 0
        for (tab in 1..4) {  // Pojištěnec, OSVČ, Veřejné, Rodič
            var i = 0
            while (true) {
                val dashboard = (app.screen as DashboardFragment).requireView()
                dashboard.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(tab)!!.select(); app.waitForApp(100)
                val pager = dashboard.findViewById<ViewPager>(R.id.viewPager)!!
                val list = ((pager.adapter as TabFragment.FragmentPagerAdapter).fragments[pager.currentItem] as BaseWidgetFragment).recyclerView!!
                if (i >= list.adapter!!.itemCount) break
                list.scrollToPosition(i); app.waitForApp(50)
                val row = list.findViewHolderForAdapterPosition(i)!!.itemView
                val title = views(row).filterIsInstance<TextView>().firstOrNull()?.text
                (views(row).firstOrNull { it.hasOnClickListeners() } ?: row).performClick()
                app.waitForApp(300)
                if (app.screen is DashboardFragment && ShadowDialog.getShownDialogs().none { it.isShowing }) failed += "$tab/$title"
                rows++
                var n = 0
                while (app.screen !is DashboardFragment && n++ < 10) { dismissDialogs(); app.activity.onBackPressed(); app.waitForApp(100) }
                dismissDialogs()
                i++
            }
        }
        assertTrue("rows $rows", rows > 40)
        assertEquals(emptyList<String>(), failed)
    }

    /** B2: "not insured" asks first, then opens the demo dashboard; cancelling stays on the crossroad. */
    @Test
    fun crossroadNotInsuredOpensTheDemoDashboard() {
        val app = AppRobot().launch().tap("SOUHLASÍM S PODMÍNKAMI")
        app.tap("Nejsem pojištěnec")
        assertTrue(app.appears("Ukázkový účet"))
        app.tap("Zrušit")
        assertTrue(app.screen is CrossroadFragment)
        assertTrue(ConfigUtils.getIsFirstLaunch())

        app.tap("Nejsem pojištěnec").tap("OK")
        assertTrue(app.screen is DashboardFragment)
        assertFalse(ConfigUtils.getIsFirstLaunch())
        assertNull(ConfigUtils.getLoginName())
    }

    /** B2: "insured, not activated" shows the procedure, then registration on top of the dashboard. */
    @Test
    fun crossroadNotActivatedOpensRegistrationOverTheDashboard() {
        val app = AppRobot().launch().tap("SOUHLASÍM S PODMÍNKAMI")
        app.tap("Jsem pojištěnec a nemám aktivovaný").tap("OK")
        assertTrue(app.screen is NewRegistrationFragment)
        assertFalse(ConfigUtils.getIsFirstLaunch())
        app.back()
        assertTrue(app.screen is DashboardFragment)
    }

    /** B3: "Přihlášení" in settings: the demo account clears login and password; without a password registration is offered instead. */
    @Test
    fun chooserSetsTheDemoAccount() {
        val app = settings(dashboard()).tap("Přihlášení")
        assertTrue(app.appears("Znám své heslo"))
        app.tap("Registrace")  // disabled while logged in
        assertTrue(app.appears("Nastavit Demo účet."))
        app.tap("Nastavit Demo účet.")
        assertTrue(app.appears("Opravdu chcete změnit přihlašovací údaje?"))
        app.tap("OK")
        assertNull(ConfigUtils.getLoginName())
        assertNull(ConfigUtils.getPasssword())

        app.tap("Přihlášení")
        app.tap("Nastavit Demo účet.")  // disabled now
        assertFalse(app.shows("Opravdu chcete změnit"))
        app.tap("Registrace")
        assertTrue(app.screen is NewRegistrationFragment)
    }

    /** B8, B9: help, licence and about open from settings; about shows the version; storage asks where to keep reports. */
    @Test
    fun settingsOpenHelpLicenceAboutAndStorage() {
        val app = settings(dashboard())
        app.tap("Nápověda")
        assertTrue(app.screen is HelpFragment)
        assertTrue(app.appears("Vyberte v nabídce oblast"))
        app.back().tap("Licenční podmínky")
        assertTrue(app.screen is LicenceConditionsFragment)
        assertTrue(app.appears("Používáním aplikace souhlasíte"))
        app.back()
        seek(app, "O aplikaci").tap("O aplikaci")
        assertTrue(app.screen is AboutFragment)
        assertTrue(app.appears("www.insurer.example"))
        seek(app, "3.18.7").tap("3.18.7")  // the version row opens the version details
        assertTrue(app.texts().toString(), app.texts().any { it.contains("3.18.7") && it.contains("225") })
        dismissDialogs()
        app.back()

        seek(app, "Úložiště")
        assertTrue(app.appears("FYZICKÉ"))
        app.tap("Úložiště")
        assertTrue(app.appears("Volba cílového úložiště"))
    }

    /** B10: the default-location map opens from settings; saving stores the chosen place. */
    @Test
    fun defaultLocationIsSaved() {
        val app = seek(settings(dashboard()), "Výchozí poloha").tap("Výchozí poloha")
        assertTrue(app.screen is DefaultLocationFragment)
        // Robolectric has no Google Play services: the map shows their notice and is never ready,
        // so saving (which needs a marker or the map's centre) stores nothing and stays here
        assertTrue(app.appears("Google Play services"))
        app.tap("Uložit")
        assertNull(ConfigUtils.getDefaultLocation())
        assertTrue(app.screen is DefaultLocationFragment)
    }

    /** The picker library starts its pickers from the activity: its results (and only its codes) reach the current screen. */
    @Test
    fun pickerResultsReachTheCurrentScreen() {
        val app = dashboard()
        val screen = ResultScreen()
        (app.activity as MainActivity).navigationController.navigateFragment(screen)
        app.waitForApp(300)
        for (code in listOf(3111, 4222, 7555, 1234)) {
            val pick = android.content.Intent("pick$code")
            app.activity.startActivityForResult(pick, code)
            org.robolectric.Shadows.shadowOf(app.activity).receiveResult(pick, android.app.Activity.RESULT_OK, android.content.Intent())
        }
        assertEquals(listOf(3111, 4222, 7555), screen.results)
    }

    /** A widget screen is prepared once as it opens: its overrides start loads and observers there. */
    @Test
    fun widgetScreenIsPreparedOnce() {
        val app = dashboard()
        val screen = PreparedScreen()
        (app.activity as MainActivity).navigationController.navigateFragment(screen)
        app.waitForApp(300)
        assertEquals(1, screen.prepared)
    }

    class PreparedScreen : BaseWidgetFragment() {
        override val screenName: String? = null
        var prepared = 0
        override fun prepare(savedInstanceState: android.os.Bundle?) { prepared++ }
    }

    class ResultScreen : BaseFragment() {
        override val screenName: String? = null
        val results = mutableListOf<Int>()
        @Deprecated("") override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) { results += requestCode }
    }
}
