/*
 * Robolectric tests that drive the app through an AppRobot to check the vaccination records, the
 * medical reports, the way records stay separate for each name, and the photo editor and signature
 * pad writing into image files. Some tests put rows into the database before the screens open;
 * `seed` and `db` run that work, and the later checks, on a separate thread and wait for it. The
 * image tests start from an all-white PNG, send a finger stroke, and then count dark pixels in the
 * saved file to show that the stroke reached it.
 */
package cz.drasania.zdravivmobilu

import android.app.DatePickerDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PhotoEditFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.SignFragment
import cz.drasania.zdravivmobilu.fragments.public_.VaccinationFragment
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.view.EditImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Date
import kotlin.concurrent.thread

/** A person's own records on the phone: vaccinations (E10), medical reports (D13), photo editor and signature pad (D25). */
@RunWith(RobolectricTestRunner::class)
class RecordsTest {

    @Test
    fun vaccinationIsAddedEditedAndDeletedForAName() {
        val app = openVaccinations()
        // A single ACTION_UP at the spinner's corner is dispatched straight to it, and the test
        // waits before tapping "Přidat jméno". This way the name "Pepa" exists before any record
        // is added.
        app.nameSpinner().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        app.waitForApp().tap("Přidat jméno").type("Jméno", "Pepa").tap("Uložit").back()

        app.tap("Zatím zde nejsou žádná očkování")
        // nothing is saved until a vaccine is chosen
        val form = app.screen!!.requireView()
        assertFalse(form.findViewById<View>(R.id.saveButton)!!.isEnabled)
        form.findViewById<Spinner>(R.id.nameSpinner)!!.setSelection(2) // Tetanus
        form.findViewById<View>(R.id.dateFromButton)!!.performClick()
        pickDate(2020, 2, 15)
        app.type("Platnost", "10").type("Použitá vakcína", "Boostrix").tap("Uložit")
        for (text in listOf("Tetanus", "15.3.2020", "15.3.2030", "Boostrix")) assertTrue("$text not in ${app.texts()}", app.texts().contains(text))

        // edited: no validity now, so no expiry date; still one record
        app.tap("Tetanus")
        assertTrue(app.appears("Boostrix"))
        app.type("Platnost", "").tap("Uložit")
        // Only the start date and "-" pass the filter. Equality with a two-item list therefore
        // shows that exactly one row has that date and that its expiry is now empty.
        assertEquals(listOf("15.3.2020", "-"), app.texts().filter { it == "15.3.2020" || it == "-" })

        app.tap("Tetanus").tap("Smazat")
        assertTrue(app.appears("Opravdu chcete smazat zobrazené očkování?"))
        app.tap("Ano")
        assertTrue(app.texts().toString(), app.appears("Zatím zde nejsou žádná očkování"))
        assertFalse(app.shows("Tetanus"))
    }

    @Test
    fun medicalReportIsDeletedFromItsDetail() {
        seed(Name(1, "Pepa")) { it.medicalReportDao().insert(report(1, "Kardiologie")) }
        // Both flags are set before the insured row is opened, so the report screen reads them as
        // it starts.
        ConfigUtils.medicalReportCloudShowFirstUsage = false
        ConfigUtils.medicalReportCloudEnabled = false
        val app = openInsuredRow("Lékařské zprávy")
        assertTrue(app.screen is MedicalReportFragment)
        app.tap("Kardiologie").tap("Smazat")
        assertTrue(app.appears("Opravdu chcete smazat zobrazenou lékařskou zprávu?"))
        app.tap("Ano")
        assertTrue(app.texts().toString(), app.appears("Zatím zde nejsou žádné lékařské zprávy"))
        // The row count is read from the database itself, not only from the screen.
        assertEquals(0, db { it.medicalReportDao().loadAll().size })
        // a report not saved yet has nothing to delete
        app.tap("Zatím zde nejsou žádné lékařské zprávy")
        assertFalse(app.shows("Smazat"))
    }

    @Test
    fun recordsAreKeptPerName() {
        // Two names, each with one vaccination and one report: id 1 is Jana with Tetanus, and id 2
        // is Pepa with Chřipka.
        seed(Name(1, "Jana"), Name(2, "Pepa")) { d ->
            for ((id, vaccine) in listOf(1 to "Tetanus", 2 to "Chřipka")) {
                d.vaccinatiomDao().insert(Vaccination(null, id, vaccine, 10, null, "novak", Date()))
                d.medicalReportDao().insert(report(id, "Zpráva $id"))
            }
        }
        val app = openVaccinations()
        // `startsWith("Jana")` also catches the renamed "Jana N.". List order follows screen
        // order.
        fun shown() = app.texts().filter { it.startsWith("Jana") || it in listOf("Pepa", "Tetanus", "Chřipka") }
        assertEquals(listOf("Jana", "Tetanus"), shown())
        (app.nameSpinner() as Spinner).setSelection(2) // Pepa
        assertEquals(listOf("Pepa", "Chřipka"), app.waitForApp().let { shown() })
        // back from Pepa's record, Pepa's records still show
        app.tap("Chřipka").tap("Uložit")
        assertEquals(listOf("Pepa", "Chřipka"), shown())

        (app.nameSpinner() as Spinner).setSelection(0) // "Správa jmen"
        app.waitForApp().tap("Jana")
        assertTrue(app.appears("Upravit jméno"))
        // The dialog's positive button is taken before typing, so its enabled state can be read
        // after each change.
        val save = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        app.type("Jméno", "")
        assertFalse(save.isEnabled) // no empty name
        app.type("Jméno", "Jana N.").tap("Uložit")
        app.tap("Smazat") // the last row: Pepa
        assertEquals(listOf("Jana N."), shown())
        // back on the records, the remaining person is chosen
        assertEquals(listOf("Jana N.", "Tetanus"), app.back().let { shown() })
        // Deleting Pepa also removed Pepa's rows: only nameId 1 is left in the reports.
        assertEquals(listOf(1), db { it.medicalReportDao().loadAll().map { r -> r.nameId } })
        // Vaccinations are checked with raw SQL. The sequence reads the cursor one row at a time
        // and stops when `moveToNext` returns false.
        assertEquals(listOf(1), db { d -> d.openHelper.readableDatabase.query("SELECT nameId FROM vaccination").use { c -> generateSequence<Int> { if (c.moveToNext()) c.getInt(0) else null }.toList() } })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun editedPhotoAndDrawnSignatureAreWrittenToTheirFiles() {
        // The notification prompt may or may not show, so "Zrušit" is tapped only when "Povolit"
        // is on screen.
        val app = AppRobot().returningUser().apply { if (shows("Povolit")) tap("Zrušit") }
        val photo = whiteImage("photo.png")
        app.nav().navigateToPhotoEditfragment(photo.path)
        app.waitForApp().tap("OK")
        assertTrue(app.screen is PhotoEditFragment)
        stroke(app)
        app.tap("Uložit")
        assertFalse(app.screen is PhotoEditFragment)
        // The file started all white, so any dark pixel shows that the edited image was written
        // back to the same path.
        assertTrue(darkPixels(photo) > 0)

        val sign = whiteImage("sign.jpg")
        // Starting at "none" lets a null later prove that the listener ran with no IMAGE_SRC, not
        // that it never ran.
        var result: String? = "none"
        // The listener is tied to the activity's lifecycle and reads IMAGE_SRC from the bundle
        // sent under "back_bundle".
        app.nav().fragmentManager!!.setFragmentResultListener("back_bundle", app.activity as MainActivity) { _, b -> result = b.getString("IMAGE_SRC") }
        app.nav().navigateToSignFragment(sign.path)
        assertTrue(app.waitForApp().appears("Podepište se prstem"))
        app.tap("OK")
        stroke(app)
        app.tap("Uložit")
        assertFalse(app.screen is SignFragment)
        assertEquals(sign.path, result)
        assertTrue(darkPixels(sign) > 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun uneditedPhotoIsDroppedAndSignatureCanBeWipedOut() {
        val app = AppRobot().returningUser().apply { if (shows("Povolit")) tap("Zrušit") }
        val photo = whiteImage("photo.png")
        app.nav().navigateToPhotoEditfragment(photo.path)
        app.waitForApp().tap("OK")
        app.back()
        assertFalse(app.screen is PhotoEditFragment)
        // Leaving the editor without a stroke deletes the photo file.
        assertFalse(photo.exists())

        var result: String? = "none"
        app.nav().fragmentManager!!.setFragmentResultListener("back_bundle", app.activity as MainActivity) { _, b -> result = b.getString("IMAGE_SRC") }
        app.nav().navigateToSignFragment(whiteImage("sign.jpg").path)
        app.waitForApp().tap("OK")
        stroke(app)
        app.tap("Smazat")
        assertTrue(app.screen is SignFragment)
        // Null here means a result arrived without an image path.
        assertNull(result)
        // After wiping, the button with id `button` is disabled until something is drawn again.
        assertFalse(app.screen!!.requireView().findViewById<View>(R.id.button)!!.isEnabled)
    }

    // ---- helpers

    private fun AppRobot.nav() = (activity as MainActivity).navigationController

    /**
     * Takes the first VaccinationFragment among the current screen's child fragments. It throws if
     * there is none or if the spinner is missing.
     */
    private fun AppRobot.nameSpinner(): View = screen!!.childFragmentManager.fragments.filterIsInstance<VaccinationFragment>().first().requireView().findViewById(R.id.nameSpinner)!!

    /** The public menu's Očkování row, then the person's records tab. */
    private fun openVaccinations(): AppRobot {
        val app = AppRobot().returningUser().apply { if (shows("Povolit")) tap("Zrušit") }.tap("Veřejné")
        val menu = (app.screen as DashboardFragment).childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.fragmentDynamicBaseRecyclerView) }
        // Scrolls each menu list one row at a time, waiting 50 ms after each scroll, until
        // "Očkování" is on screen. After that, the loops only count out the remaining rows.
        for (rv in menu) for (i in 0 until rv.adapter!!.itemCount) if (!app.shows("Očkování")) { rv.scrollToPosition(i); app.waitForApp(50) }
        app.tap("Očkování")
        // Tab index 1 is the person's records tab.
        app.activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        return app.waitForApp()
    }

    /** What the open date picker reports when the user picks this day (month from 0) and taps OK. */
    private fun pickDate(year: Int, month: Int, day: Int) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The dialog's buttons are not clicked. The private `mDateSetListener` is read by
        // reflection and called the way OK would call it.
        val listener = DatePickerDialog::class.java.getDeclaredField("mDateSetListener").apply { isAccessible = true }.get(dialog)
        (listener as DatePickerDialog.OnDateSetListener).onDateSet(dialog.datePicker, year, month, day)
        dialog.dismiss()
    }

    private fun report(nameId: Int, title: String) = MedicalReport(null, nameId, title, null, null, false, null, "", "novak")

    /**
     * Runs `block` on a new thread and joins it, so database calls stay off the test's main
     * thread. A null result fails at `!!`.
     */
    private fun <T> db(block: (Db) -> T): T {
        var result: T? = null
        thread { result = block(Db.getDatabase(RuntimeEnvironment.getApplication())!!) }.join()
        return result!!
    }

    /**
     * Inserts the names first, so that `more` can add rows that refer to their ids.
     */
    private fun seed(vararg names: Name, more: (Db) -> Unit) = db { d -> d.nameDao().insert(*names); more(d) }

    private fun whiteImage(name: String): File = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        // A 300 x 300 white bitmap is always stored as PNG, even for a file named "sign.jpg".
        outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A finger stroke across the drawing area (drawn first, as the screen shows it). */
    private fun stroke(app: AppRobot) {
        val pad = app.screen!!.requireView().findViewById<EditImageView>(R.id.editImageView)!!
        // The whole window is drawn once into a throwaway bitmap before any touch, as the screen
        // would draw it.
        app.activity.window.decorView.let { d -> d.draw(android.graphics.Canvas(Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888))) }
        val (x, y) = pad.width / 2f to pad.height / 2f
        // Down 100 px left of the pad's centre, a move at the centre, and up 100 px right of it:
        // one horizontal 200 px line.
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to -100f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 100f))
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y, 0))
        app.waitForApp(200)
    }

    /**
     * Samples every second column and row. A 300 x 300 image gives 150 × 150 = 22,500 samples, and
     * one counts when its red value is below 100. White has red 255, so an untouched file gives 0.
     */
    private fun darkPixels(file: File): Int = BitmapFactory.decodeFile(file.path).let { b ->
        (0 until b.width step 2).sumOf { x -> (0 until b.height step 2).count { y -> Color.red(b.getPixel(x, y)) < 100 } }
    }
}
