/*
 * Tests the insured lists against the stub server's demo data through AppRobot: paid regulatory
 * charges with sorting and a per-person selector, the cost comparison, the doctor list with its
 * detail, and the drug list with adding and deleting one's own drug. Sort order is read straight
 * from the fragment's sortedListOfWidgets rather than from the views. Each test starts from
 * insuredUser and opens its row through openInsured, which passes the PIN lock where it is asked
 * for.
 */
package cz.drasania.zdravivmobilu

import android.widget.Spinner
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.CostComparisonFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DrugDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DrugsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Regulatory charges (D9), cost comparison (D10), my doctors (D11), my drugs and own drug list (D12). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class Insured1ListsTest {

    @Test
    fun chargesShowPaidFeesPerPerson() {
        val app = insuredUser().openInsured("Regulační poplatky")
        assertTrue(app.screen is ChargeFragment)
        assertTrue(app.appears("Celkem uhrazeno:"))
        assertTrue(app.appears("Komplexní vyšetření praktickým lékařem"))
        // oldest first by default, then by place as chosen in the sort dialog
        val charges = app.screen as ChargeFragment
        // Default order, oldest first: the doctor's visit comes before the pharmacy.
        assertEquals(listOf("MUDr. Petr Dvořák", "Lékárna U Zlatého lva"), charges.sortedListOfWidgets.map { it.locationName })
        // Sorting by place reverses the two entries.
        app.tap("řazení").tap("Místo")
        assertEquals(listOf("Lékárna U Zlatého lva", "MUDr. Petr Dvořák"), charges.sortedListOfWidgets.map { it.locationName })
        // Back closes the sort dialog; the wait lets the screen settle before the spinner is
        // touched.
        ShadowDialog.getLatestDialog().onBackPressed()
        app.waitForApp()
        // Entry 1 of the person spinner is the second family member, whose charges differ from the
        // first person's.
        views<Spinner>(app).first().setSelection(1)
        app.waitForApp()
        assertTrue(app.appears("Preventivní gynekologická prohlídka"))
        assertFalse(app.shows("Komplexní vyšetření praktickým lékařem"))
    }

    @Test
    fun costComparisonShowsDoctorsDrugsPharmaciesAndYearTotal() {
        val app = insuredUser().openInsured("Porovnání výdajů")
        assertTrue(app.screen is CostComparisonFragment)
        assertTrue(app.appears("MUDr. Petr Dvořák"))
        assertTrue(app.appears("ATORVASTATIN 20 MG"))
        assertTrue(app.appears("Lékárna U Zlatého lva"))
        assertTrue(app.appears("2026"))
        // A missing field rendered by string conversion would show as the literal text "null", so
        // any such text fails the test.
        assertFalse(app.shows("null"))
    }

    @Test
    fun myDoctorsOpenDetailWithOfficeHours() {
        val app = insuredUser().openInsured("Seznam lékařů")
        assertTrue(app.appears("MUDr. Jiří Zubatý"))
        app.tap("MUDr. Petr Dvořák")
        assertTrue(app.screen is DoctorDetailFragment)
        assertTrue(app.appears("Praktický lékař pro dospělé"))
        assertTrue(app.appears("241000111"))
        assertTrue(app.appears("12:00-18:00"))
        assertTrue(app.appears("14000, Praha 4, Budějovická 12"))
        // another person's doctors
        app.back()
        views<Spinner>(app).first().setSelection(1)
        app.waitForApp()
        // The second person's list does not contain the first person's doctor.
        assertFalse(app.shows("MUDr. Petr Dvořák"))
    }

    @Test
    fun myDrugsListPrescribedDrugsAndKeepOwnDrugs() {
        val app = insuredUser().openInsured("Seznam léků")
        assertTrue(app.screen is DrugsFragment)
        assertTrue(app.appears("IBUPROFEN 400 MG"))
        app.tap("ATORVASTATIN 20 MG")
        assertTrue(app.screen is DrugDetailFragment)
        // a prescribed drug can't be deleted or renamed
        assertFalse(app.shows("Smazat"))
        app.back()

        // The add button must still work after returning from the detail screen.
        app.tap("Přidat") // still there after returning from the detail
        app.type("Název léku", "Vitamín D").type("Počet", "1 denně").tap("Uložit")
        assertTrue(app.screen is DrugsFragment)
        assertTrue(app.appears("Vitamín D"))
        app.tap("Vitamín D")
        // Only a drug the user added can be deleted, after a confirmation.
        app.tap("Smazat")
        app.tap("Ano")
        assertTrue(app.screen is DrugsFragment)
        assertFalse(app.shows("Vitamín D"))
        // Deleting the own drug leaves the prescribed drugs in place.
        assertTrue(app.appears("ATORVASTATIN 20 MG"))
    }
}
