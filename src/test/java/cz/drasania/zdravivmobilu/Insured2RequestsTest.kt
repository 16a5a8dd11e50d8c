/*
 * Exercises the forms the insured client sends to the server. Each test reads the recorded request
 * through lastSent, or compares request counts to show that a refused form sent nothing. The
 * stay-abroad date field and the doctor-question specialty picker are reached through the
 * file-private findAll and Robolectric's dialog shadow rather than by visible text.
 */
package cz.drasania.zdravivmobilu

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Requests the insured client sends: contact change (D15), card (D18), stay abroad (D22), doctor question (D23); e-box (D24). */
@RunWith(RobolectricTestRunner::class)
class Insured2RequestsTest {

    /**
     * Returns the JSON body of the last recorded request to this path. It throws when no request
     * matches, and the cast fails when that request has no JSON body.
     */
    private fun lastSent(path: String): Map<*, *> =
        StubServer.start().received.last { it["path"] == path }["json"] as Map<*, *>

    @Test
    fun contactEmailChangeIsSent() {
        // The form starts with the stored e-mail filled in, so the scroll must find it before the
        // field is changed.
        val app = openInsuredRow("Změna adresy a kontaktních údajů").scrollTo("jan.novak@posta.example")
        assertTrue(app.appears("jan.novak@posta.example"))
        app.type("E-mail", "jan.novy@posta.example")
        app.scrollTo("Uložit všechny změny").tap("Uložit všechny změny")
        assertTrue(app.texts().toString(), app.appears("Změna kontaktních údajů byla úspěšně odeslána."))
        assertEquals("jan.novy@posta.example", lastSent("/api/v1/clients/8001011238/contact")["email"])
    }

    @Test
    fun contactFormRefusesBadEmail() {
        val app = openInsuredRow("Změna adresy a kontaktních údajů").scrollTo("@posta.example")
        app.type("E-mail", "jan.novy@")
        app.scrollTo("Nevalidní")
        assertTrue(app.texts().toString(), app.appears("Nevalidní e-mail"))
        // The count taken before submitting must equal the one after, proving the invalid address
        // blocked the request.
        val sent = StubServer.start().received.size
        app.scrollTo("Uložit všechny změny").tap("Uložit všechny změny")
        assertEquals(sent, StubServer.start().received.size)
    }

    @Test
    fun newInsuranceCardIsRequested() {
        val app = openInsuredRow("Žádost o kartu pojištěnce")
        // The request goes out only after the EHIC confirmation dialog is answered with OK.
        app.scrollTo("ODESLAT").tap("ODESLAT")
        assertTrue(app.appears("Opravdu si přejete vystavit nový průkaz pojištěnce (EHIC)?"))
        app.tap("OK")
        assertTrue(app.texts().toString(), app.appears("Požadavek jsme přijali ke zpracování"))
        assertEquals("8001011238", lastSent("/api/v1/insurance-card/request")["rc"])
    }

    @Test
    fun longTermStayAbroadNeedsADate() {
        val app = openInsuredRow("Dlouhodobý pobyt v zahraničí")
        // Submitting with no start date must leave the recorded requests unchanged.
        val before = StubServer.start().received.size
        app.tap("ODESLAT")
        assertEquals(before, StubServer.start().received.size)

        // The "Pobyt od" EditText does not itself react to clicks. The chain walks up its parents
        // to the first view with a click listener and clicks that to open the date picker.
        app.screen!!.requireView().findAll(R.id.textInputEditText).first { (it as android.widget.EditText).hint == "Pobyt od" }
            .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() }.performClick() }
        app.waitForApp()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is zero-based in DatePickerDialog, so 0 is January.
        picker.updateDate(2027, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitForApp()
        // The shown date is accepted with or without a leading zero in the month, as the format is
        // not pinned down here.
        assertTrue(app.texts().toString(), app.shows("15.01.2027") || app.shows("15.1.2027"))
        app.tap("ODESLAT")
        assertTrue(app.appears("Opravdu si přejete oznámit dlouhodobý pobyt v zahraničí?"))
        app.tap("OK")
        assertTrue(app.texts().toString(), app.appears("Požadavek jsme přijali ke zpracování"))
        // The key holding the date is not fixed. Any value whose text starts with the picked day
        // in ISO form passes.
        assertTrue(lastSent("/api/v1/long-term-residence").values.any { it.toString().startsWith("2027-01-15") })
    }

    @Test
    fun doctorQuestionNeedsSpecialtyAndText() {
        val app = openInsuredRow("Dotazy na lékaře")
        // Several spinners on this screen share the nameSpinner id. The last one in tree order is
        // the specialty picker.
        val spinners = app.screen!!.requireView().findAll(R.id.nameSpinner).map { it as Spinner }
        spinners.last().setSelection(1)
        app.waitForApp().scrollTo("Vyplňte prosím následující údaje:")
        // After a specialty is chosen, the form lists the missing question text under its prompt.
        assertTrue(app.texts().toString(), app.appears("Vyplňte prosím následující údaje:\nDotaz"))
        app.type("textInputEditText", "Mohu cvičit po operaci kolene?")
        assertFalse(app.shows("Vyplňte prosím následující údaje:"))
        // Odeslat opens a confirmation that Ano accepts.
        app.tap("Odeslat").tap("Ano")
        assertTrue(app.texts().toString(), app.appears("Váš dotaz byl přijat ke zpracování pod číslem"))
        // The question's JSON key is not fixed either. The first string value starting with the
        // typed text must equal it in full.
        assertEquals("Mohu cvičit po operaci kolene?", lastSent("/api/v1/clients/8001011238/doctor-question").values.first { it is String && it.startsWith("Mohu") })
    }

    @Test
    fun eboxMessageOpensWithItsDetail() {
        val app = openInsuredRow("Obsah schránky klienta")
        assertTrue(app.appears("Potvrzení o bezdlužnosti"))
        assertTrue(app.appears("Změna kontaktních údajů"))
        app.tap("Potvrzení o bezdlužnosti")
        // The detail screen is checked by class simple name rather than by type.
        assertTrue(app.screen!!.javaClass.simpleName == "BoxContentDetailFragment")
        assertTrue(app.appears("Žádost 90001"))
    }
}

/**
 * Same depth-first search as in the accounts test. It is kept private to this file because
 * top-level private functions are visible only within their own file.
 */
private fun View.findAll(id: Int): List<View> =
    (if (this.id == id) listOf(this) else emptyList()) +
        if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).findAll(id) } else emptyList()
