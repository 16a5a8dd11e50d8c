/*
 * Checks the child screens of the parent tab, baby names and the child-disease guide, against the
 * rows seeded into the database. openRow reaches a screen through the parent menu, scrolling its
 * list until the row shows. names reads the fragment's filtered list in display order. inDb runs a
 * database read on a worker thread and hands back its result.
 */
package cz.drasania.zdravivmobilu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseaseDetailFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseasesFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesFragment
import cz.drasania.zdravivmobilu.fragments.menu.ParentFragment
import cz.drasania.zdravivmobilu.network.database.Db
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The child half of the parent tab: baby names and the child-disease guide, both read from the seeded database. */
@RunWith(RobolectricTestRunner::class)
class ParentChildTest {

    /** Opens the parent tab (letting its pager scroll finish) and taps its menu row with this title. */
    private fun openRow(title: String): AppRobot {
        val app = AppRobot().returningUser(login = null)
        if (app.shows("Povolit")) app.tap("Zrušit")
        app.tap("Rodič")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The drawing pass after two seconds of simulated time lets the tab's pager finish
        // scrolling before the menu fragment is looked up.
        app.activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        val menu = app.waitForApp().screen!!.childFragmentManager.fragments.first { it is ParentFragment }
        val list = menu.requireView().findViewById<RecyclerView>(R.id.fragmentDynamicBaseRecyclerView)!!
        var row = 0
        // Scrolls one row at a time until the title shows or every row has been tried; if it never
        // shows, the tap below gets a title that is not on screen.
        while (!app.shows(title) && row < list.adapter!!.itemCount) { list.scrollToPosition(row++); app.waitForApp(100) }
        return app.tap(title)
    }

    /** Names in the order the list shows them. */
    private fun names(app: AppRobot): List<String> = (app.screen as ChildNamesFragment).fiteredNames.map { it.name }

    private fun <T> inDb(app: AppRobot, read: (Db) -> T): T {
        var result: T? = null
        // The read runs on its own thread, joined before returning, to keep database work off the
        // test's main thread; if read throws or returns null, result!! fails with a
        // NullPointerException.
        Thread { result = read(Db.getDatabase(app.activity)!!) }.apply { start(); join() }
        return result!!
    }

    @Test
    fun databaseIsFilledFromTheAssets() {
        val app = AppRobot().returningUser(login = null)
        // Row counts of the five tables in order: names, guide groups, symptoms, conditions and
        // symptom-condition links.
        assertEquals(listOf(15, 3, 24, 6, 51), inDb(app) {
            listOf(it.childNameDao().count(), it.guideGroupsDao().count(), it.guideSymptomsDao().count(),
                it.guideConditionsDao().count(), it.guideSymCondDao().count())
        })
    }

    @Test
    fun favouriteNameIsKeptAndFiltered() {
        val app = openRow("Jména pro miminko")
        assertEquals(listOf("Adam", "Anna", "Eliška", "Eva"), names(app).take(4))
        app.tap("Anna")
        assertTrue(app.appears("Oblíbené"))
        app.waitForApp()
        // The favourite tap is checked straight in the ChildName table, where isFavorite holds 1
        // for "Anna".
        assertEquals(1, inDb(app) { db ->
            db.openHelper.readableDatabase.query("SELECT isFavorite FROM ChildName WHERE name = 'Anna'").use { it.moveToFirst(); it.getInt(0) }
        })

        app.tap("Filtr")
        val filters = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        // "Moje oblíbené" is the filter list's last row, so the list is scrolled to its end before
        // the tap.
        filters.scrollToPosition(filters.adapter!!.itemCount - 1)
        app.waitForApp(200).tap("Moje oblíbené")
        assertEquals(listOf("Anna"), names(app))
    }

    @Test
    fun namesSortAndFilterByGender() {
        val app = openRow("Jména pro miminko").tap("Filtr")
        app.tap("Oblíbenost")
        assertEquals(listOf("Karel", "Eva", "Josef"), names(app).take(3))
        // A second tap on the same sort reverses it: most popular first becomes least popular
        // first.
        app.tap("Oblíbenost")
        assertEquals(listOf("Jan", "Eliška", "Jakub"), names(app).take(3))
        app.tap("Chlapecká jména")
        assertEquals(listOf("Jan", "Jakub", "Tomáš"), names(app).take(3))
        assertEquals(9, names(app).size)
        app.tap("Svátek")
        assertEquals(listOf("Tomáš", "Josef", "Jiří"), names(app).take(3))

        // Only favourites of boys, and there are none: the random-name button is off.
        val filters = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        filters.scrollToPosition(filters.adapter!!.itemCount - 1)
        app.waitForApp(200).tap("Moje oblíbené")
        assertEquals(emptyList<String>(), names(app))
        assertFalse((app.screen as ChildNamesFragment).fab!!.isEnabled)
    }

    @Test
    fun symptomsLeadToTheMatchingConditionAndItsDetail() {
        val app = openRow("Dětské nemoci").tap("OK")
        app.tap("Horečka").tap("Rýma").tap("Pokračovat")
        assertTrue(app.appears("Nachlazení (rýma)"))
        assertFalse(app.shows("Chřipka"))
        app.tap("Nachlazení (rýma)")
        assertTrue(app.screen is ChildDiseaseDetailFragment)
        assertTrue(app.appears("DETAIL NEMOCI"))
        assertTrue(app.appears("Virové onemocnění horních cest dýchacích"))
    }

    @Test
    fun symptomListFollowsTheChoicesAndTheAge() {
        val app = openRow("Dětské nemoci").tap("OK")
        val guide = app.screen as ChildDiseasesFragment
        assertFalse(guide.fab!!.isEnabled)
        // A hidden symptom is offered only together with the chosen ones it occurs with.
        assertFalse(guide.model.any { (it as? cz.drasania.zdravivmobilu.widgets.SymptomWidget)?.symptom?.name == "Svědění" })
        app.tap("Vyrážka")
        assertTrue(guide.fab!!.isEnabled)
        assertTrue(guide.model.any { (it as? cz.drasania.zdravivmobilu.widgets.SymptomWidget)?.symptom?.name == "Svědění" })

        // Another age drops the chosen symptoms.
        app.activity.window.decorView.findViewById<Spinner>(R.id.nameSpinner)!!.setSelection(1)
        app.waitForApp()
        assertTrue(app.appears("1–6 let"))
        assertTrue(guide.checkedMap.isEmpty())
        assertFalse(guide.fab!!.isEnabled)

        // The help opened by itself only on the first visit.
        app.back()
        app.tap("Dětské nemoci")
        assertFalse(app.shows("Nápověda"))
    }
}
