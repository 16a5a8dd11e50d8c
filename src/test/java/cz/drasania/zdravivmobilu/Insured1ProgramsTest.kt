/*
 * Tests three insured screens through AppRobot against the stub server: the preventive-program
 * contribution list and its request form, Bonus Plus points and registering another family member,
 * and the last and next preventive visits per person. The tests check form validation, the
 * confirmation dialogs, and that requests reached the server by reading StubServer's received
 * list. Each starts from insuredUser and openInsured.
 */
package cz.drasania.zdravivmobilu

import android.widget.Button
import android.widget.Spinner
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.BonusPlusFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveInspectionFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramPickerFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramRequestFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Preventive-program contributions (D3), Bonus Plus (D4), preventive inspections (D8). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class Insured1ProgramsTest {

    @Test
    fun preventiveProgramRequestFormChecksAccountAndDocuments() {
        val app = insuredUser().openInsured("Příspěvky na preventivní")
        assertTrue(app.screen is PreventiveProgramFragment)
        assertTrue(app.appears("Žádost byla schválena, příspěvek odeslán na účet."))
        app.tap("Nový požadavek")
        assertTrue(app.screen is PreventiveProgramPickerFragment)
        assertTrue(app.appears("Programy v limitu"))
        app.tap("Příspěvek na plavání dětí")
        assertTrue(app.screen is PreventiveProgramRequestFragment)
        assertTrue(app.appears("Příspěvek až 300 Kč na plavecký kurz."))
        // without a valid account number and the document the request can't be sent
        assertTrue(app.appears("Zadejte platné číslo účtu."))
        // The two account numbers differ only in the last digit; the form rejects the first one
        // and accepts the second.
        app.type("Předčíslí", "19").type("Číslo účtu", "2000145398").type("Kód banky", "0800")
        assertTrue(app.appears("Zadejte platné číslo účtu."))
        app.type("Číslo účtu", "2000145399")
        // Once the account number is valid, the remaining error is the missing documents.
        assertTrue(app.appears("Nahrajte všechny dokumenty."))
        // Without the documents the send button stays disabled.
        assertFalse(sendButton(app).isEnabled)

        // back on the list the "Nový požadavek" button is there again
        app.back().back()
        assertTrue(app.screen is PreventiveProgramFragment)
        assertTrue(app.appears("Nový požadavek"))
    }

    /**
     * Matches the button text ignoring case, so the button's capitalization does not matter.
     */
    private fun sendButton(app: AppRobot) = views<Button>(app).first { it.text.toString().equals("Odeslat", true) }

    @Test
    fun bonusPlusShowsPointsAndRegistersAnotherPerson() {
        val app = insuredUser().openInsured("Bonus plus")
        assertTrue(app.screen is BonusPlusFragment)
        assertTrue(app.appears("Aktuální počet bodů k čerpání:"))
        assertTrue(app.appears("1200"))
        // Tomáš is not registered yet: register him
        views<Spinner>(app).first().setSelection(2)
        app.waitForApp()
        assertTrue(app.appears("Zvolený pojištěnec není zaregistrován do Bonus+"))
        app.tap("REGISTROVAT")
        assertTrue(app.appears("Opravdu chcete registrovat pojištěnce Tomáš Novák do Bonus+?"))
        app.tap("Ano")
        assertTrue(app.appears("Registrace proběhla úspěšně."))
        app.tap("OK")
        // After registration the screen reloads as a registered person, with nothing drawn yet.
        assertFalse(app.shows("není zaregistrován"))
        assertTrue(app.appears("Ještě nečerpáno"))
        // The registration request must have reached the server, not just changed the screen.
        assertTrue(StubServer.start().received.any { it["path"] == "/api/v1/bonus-plus/registration" })
    }

    @Test
    fun preventiveInspectionsShowLastAndNextVisitPerPerson() {
        val app = insuredUser().openInsured("Preventivní prohlídky")
        assertTrue(app.screen is PreventiveInspectionFragment)
        // Jan: dentist 2.11.2025 (+6 months, overdue), GP 10.4.2025 (+24 months)
        assertTrue(app.appears("Stomatologie"))
        // The next visit shown is the last visit plus the type's interval, even when that date is
        // already past.
        assertTrue(app.appears("2.5.2026"))
        assertTrue(app.appears("Praktický lékař"))
        assertTrue(app.appears("10.4.2027"))
        // The second person has a different visit type and date.
        views<Spinner>(app).first().setSelection(1)
        app.waitForApp()
        assertTrue(app.appears("Gynekolog"))
        assertTrue(app.appears("20.2.2027"))
    }
}
