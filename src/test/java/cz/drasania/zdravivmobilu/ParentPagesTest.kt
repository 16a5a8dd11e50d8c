/*
 * Checks the pregnancy screens of the parent tab: web pages loaded from downloaded files or
 * assets, the two-tab page, the My Belly photo pager, a photo detail and the checklists. Each test
 * starts a returning user, opens a parent-menu row through openRow or row, and inspects the
 * fragment AppRobot reports as the screen. settle runs two seconds of simulated time and draws a
 * 1080×1920 frame, so pager scrolls and delayed captions finish. url reads the last URL a web
 * fragment loaded from its WebView's Robolectric shadow.
 */
package cz.drasania.zdravivmobilu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.fragments.TabFragment
import cz.drasania.zdravivmobilu.fragments.menu.ParentFragment
import cz.jalmevel.et_gallery.PhotoPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The pregnancy half of the parent tab: static pages, the two-tab page, My Belly photos, checklists. */
@RunWith(RobolectricTestRunner::class)
class ParentPagesTest {

    /** Lets the clock run (pager scrolls, delayed captions) and draws the screen so scrolls finish. */
    private fun settle(app: AppRobot) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        app.activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        app.waitForApp()
    }

    /** Opens the parent tab and taps its menu row with this title, scrolling the menu to it. */
    private fun openRow(app: AppRobot, title: String): AppRobot {
        if (app.shows("Povolit")) app.tap("Zrušit")
        app.tap("Rodič"); settle(app)
        return row(app, title)
    }

    private fun row(app: AppRobot, title: String): AppRobot {
        val menu = app.screen!!.childFragmentManager.fragments.first { it is ParentFragment }
        val list = menu.requireView().findViewById<RecyclerView>(R.id.fragmentDynamicBaseRecyclerView)!!
        var row = 0
        // Scrolls one row at a time until the title shows or every row has been tried.
        while (!app.shows(title) && row < list.adapter!!.itemCount) { list.scrollToPosition(row++); app.waitForApp(100) }
        return app.tap(title)
    }

    private fun url(page: CPZPWebView?): String = shadowOf(page!!.webview).lastLoadedUrl

    @Test
    fun pregnancyCalculatorShowsTheDownloadedPage() {
        val app = openRow(AppRobot().returningUser(login = null), "Těhotenská kalkulačka")
        assertTrue(app.screen is CPZPWebView)
        assertTrue(app.appears("TĚHOTENSKÁ KALKULAČKA"))
        // The splash downloaded the page from the server; the screen shows that copy.
        val page = url(app.screen as CPZPWebView)
        assertTrue(page, page.endsWith("/files/ap_vypocet_porodu.html"))
        assertTrue(File(page.removePrefix("file://")).readText().contains("Výpočet termínu porodu"))
    }

    @Test
    fun pageWithoutDownloadComesFromTheAssetsInItsContrastVariant() {
        ConfigUtils.contrastMode = true
        val app = openRow(AppRobot().returningUser(login = null), "Vývoj miminka")
        // The server offers no black-and-white pages, so the bundled asset is shown.
        assertEquals("file:///android_asset/html/ap_tehotenstvi_tyden_bw.html", url(app.screen as CPZPWebView))
        assertTrue(app.activity.assets.open("html/ap_tehotenstvi_tyden_bw.html").reader().readText().contains("Vývoj miminka"))
    }

    @Test
    fun obtainShowsBeforeAndAfterBirthTabs() {
        val app = openRow(AppRobot().returningUser(login = null), "Vyřiďte si")
        val tabs = app.screen as TabFragment
        assertTrue(app.appears("Před porodem") && app.appears("Po porodu"))
        val pages = tabs.childFragmentManager.fragments.filterIsInstance<CPZPWebView>()
        // The tab fragment's child web pages must load the two files in tab order.
        assertEquals(listOf("ap_vyridte_si_1.html", "ap_vyridte_si_2.html"), pages.map { url(it).substringAfterLast('/') })

        app.tap("Po porodu"); settle(app)
        assertEquals(1, tabs.requireView().findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
    }

    @Test
    fun myBellyPagesThroughTheWeeks() {
        val app = openRow(AppRobot().returningUser(login = null), "Moje bříško")
        val pager = app.screen as PhotoPagerFragment
        settle(app)
        assertTrue(app.appears("1/23"))
        assertTrue(app.appears("4. týden"))
        // The week's photo came from the assets.
        val photo = (pager.viewPager.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as PhotoView
        assertNotNull(photo.drawable)

        // Moving to index 1 must update both the "2/23" counter and the week caption.
        pager.viewPager.currentItem = 1
        settle(app)
        assertTrue(app.appears("2/23"))
        assertTrue(app.appears("7. týden"))
    }

    @Test
    fun photoDetailShowsALocalFile() {
        val app = AppRobot().returningUser(login = null)
        // Copies an asset JPEG into filesDir/pictures, creating the folder first, so the detail
        // opens a local file.
        val file = File(app.activity.filesDir, "pictures/report.jpeg").apply { parentFile!!.mkdirs() }
        app.activity.assets.open("myBellyGallery/pregnancy_4.jpeg").use { input -> file.outputStream().use { input.copyTo(it) } }
        (app.activity as MainActivity).navigationController.navigateToPhotoDetailfragment(file.absolutePath)
        settle(app.waitForApp())
        val pager = app.screen as PhotoPagerFragment
        assertTrue(app.appears("1/1"))
        assertNotNull(((pager.viewPager.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as PhotoView).drawable)
    }

    @Test
    fun ticksInTheHospitalBagAreKeptAndApartFromTheShoppingList() {
        val app = openRow(AppRobot().returningUser(login = null), "Taška do porodnice")
        app.tap("Maminka – Doklady").tap("Občanský průkaz")
        app.back()
        app.tap("Taška do porodnice").tap("Maminka – Doklady")
        // Reads check state from the views after reopening, so the tick must survive leaving and
        // returning.
        val box = { text: String -> app.activity.window.decorView.let { root -> findBox(root, text) } }
        assertTrue(box("Občanský průkaz")!!.isChecked)
        assertFalse(box("Průkaz zdravotní pojišťovny")!!.isChecked)

        row(app.back(), "Nákupní seznam").tap("Oblečení")
        assertTrue(app.appears("Bavlněná čepička"))
        assertTrue(ConfigUtils.shoppingList!!.flatMap { it.items!! }.none { it.checked })
        // The shopping list has no ticks and the hospital bag exactly one, so ticks are kept per
        // list.
        assertEquals(1, ConfigUtils.bagToTheHospitalList!!.flatMap { it.items!! }.count { it.checked })
    }

    /**
     * Depth-first search returning the first CheckBox whose text equals text, or null when none
     * matches.
     */
    private fun findBox(view: android.view.View, text: String): CheckBox? = when {
        view is CheckBox && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findBox(view.getChildAt(it), text) }
        else -> null
    }
}
