/*
 * Tests the insured client's payment screens, which are widget lists held by a BaseWidgetFragment
 * in a RecyclerView. The private AppRobot extensions at the end find a widget by its idString in
 * the adapter model, scroll it into view and act on its row. Each test opens a row through
 * openInsuredRow, fills or picks values, and checks both the validation text and the recorded
 * request. sentCount is taken before and after a blocked submit. Amounts come back in the recorded
 * JSON as Long values, so the assertions use L literals.
 */
package cz.drasania.zdravivmobilu

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PaymentFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The insured client's payments: OSVČ information (D17), premium payers (D19), premium state (D20), OSVČ advances (D21). */
@RunWith(RobolectricTestRunner::class)
class Insured3PaymentsTest {

    /**
     * Last JSON body sent to this path. It throws when none was sent.
     */
    private fun lastSent(path: String): Map<*, *> =
        StubServer.start().received.last { it["path"] == path }["json"] as Map<*, *>

    /**
     * Number of requests recorded so far. Tests compare two readings to prove nothing was sent in
     * between.
     */
    private fun sentCount() = StubServer.start().received.size

    @Test
    fun osvcInformationListsThePayments() {
        val app = openInsuredRow("Informace pro OSVČ")
        assertTrue(app.appears("Jan Novák (8001011238)"))
        assertTrue(app.appears("Přehled plateb"))
        assertTrue(app.texts().toString(), app.appears("3\u00a0143,00 Kč"))
        // This endpoint is sent as a form rather than JSON, so its values are read from "fields".
        assertEquals("novak", StubServer.start().received.last { it["path"] == "/mapi/osvc.php" }.let { (it["fields"] as Map<*, *>)["login"] })
    }

    @Test
    fun payersOverviewIsSentToTheClientBox() {
        val app = openInsuredRow("Přehled plátců pojistného")
        assertTrue(app.appears("Registrace zdravotního pojištění: 1"))
        assertTrue(app.appears("2020-01-01 - nyní"))
        app.tap("Odeslání přehledu do schránky klienta").tap("Ne")
        // Answering Ne must not produce any request to the to-box path.
        assertFalse(StubServer.start().received.any { it["path"] == "/api/v1/insurance-payment/to-box" })
        app.tap("Odeslání přehledu do schránky klienta").tap("Ano")
        assertTrue(app.texts().toString(), app.appears("Požadavek na přehled plátců pojistného byl odeslán"))
        assertEquals("ip-1", lastSent("/api/v1/insurance-payment/to-box")["correlationId"])
    }

    @Test
    fun payerChangeNeedsTheStartDateAndTheAttachment() {
        val app = openInsuredRow("Přehled plátců pojistného").tap("Změna plátce pojistného")
        app.pick(0, 2)  // ZAM - Zaměstnanec, with "Potvrzení zaměstnavatele" to attach
        // Before a date or file is given, both missing items are listed together in one message.
        assertTrue(app.toEnd().texts().toString(), app.appears("Vyplňte prosím následujíci údaje: datum od\nVložte přílohu.."))
        val before = sentCount()
        app.tap("Odeslat")
        assertEquals(before, sentCount())

        // Fills the dateFrom widget. After that only the attachment remains in the message.
        app.pickDate("dateFrom", 2027, 0, 1)
        assertTrue(app.toEnd().appears("Vyplňte prosím následujíci údaje: Vložte přílohu.."))
        app.tap("Nahrát přílohu")
        // A small file in the app's cache directory is enough to stand as the picked PDF.
        val file = File(app.activity.cacheDir, "potvrzeni.pdf").apply { writeText("%PDF-1.4 potvrzeni") }
        // Answers the file picker opened by the upload button with this file's URI.
        app.pickFile(Uri.fromFile(file))
        app.typeIn("note", "Nový zaměstnavatel od ledna")
        assertFalse(app.toEnd().texts().toString(), app.shows("Vyplňte prosím"))
        app.tap("Odeslat")
        assertTrue(app.texts().toString(), app.appears("Váš požadavek pro změnu plátce pojistného byl přijat"))
        val sent = lastSent("/api/v1/insurance-payment/change-payer")
        assertEquals("ZAM", sent["kategorie"])
        assertEquals("2027-01-01", sent["obdobi_od"])
        assertEquals("8001011238", sent["rodneCislo"])
        // The attachment list is found as the body's only list value. It must hold exactly one
        // entry, named after the picked file.
        assertEquals("potvrzeni.pdf", ((sent.values.first { it is List<*> } as List<*>).single() as Map<*, *>)["nazevSouboru"])
    }

    @Test
    fun premiumDebtIsPaidThroughTheGateway() {
        val app = openInsuredRow("Stav pojistného")
        assertTrue(app.texts().toString(), app.appears("Přeplatek 500,00 Kč"))  // Jan: nothing to pay
        // The second person in the first picker has a debt; the first has an overpayment.
        app.pick(0, 1)  // Jana owes 1 250,35 Kč
        assertTrue(app.texts().toString(), app.appears("Nedoplatek 1\u00a0250,35 Kč"))
        app.tap("ZAPLATIT")
        // The gateway request carries the amount in hundredths, so 1 250,35 Kč becomes 125035.
        val payment = lastSent("/api/v1/payments")
        assertEquals(125035L, payment["amount"])  // rounded, not cut to 125034
        assertEquals("POJISTNE", payment["productName"])
        // The payment is made for the picked person, whose number differs from the logged-in
        // client's.
        assertEquals("8551124560", payment["userId"])

        val gateway = app.screen as PaymentFragment
        val web = gateway.webview!!
        // The payment fragment's WebView must have loaded a gateway page whose URL contains
        // /platba/.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("/platba/"))
        // The gateway sends the payer back to the portal: the app asks for the payment's state.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://portal.healthinsurer.example/app/platba-ok/")
        app.waitForApp()
        assertTrue(app.texts().toString(), app.appears("zaplacena platba pojistného ve výši 1\u00a0250,35 Kč"))
    }

    @Test
    fun overpaymentRefundNeedsAtLeast200KcToTheDefaultAccount() {
        val app = openInsuredRow("Stav pojistného").scrollTo("ŽÁDOST O VRÁCENÍ PŘEPLATKŮ").tap("ŽÁDOST O VRÁCENÍ PŘEPLATKŮ")
        assertTrue(app.texts().toString(), app.appears("19-2000145399/0800 (výchozí účet)"))
        app.tap("Žádám o vracení pojistného")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))  // the form is rebuilt a moment later
        app.waitForApp()
        // The overpayment from the premium state is prefilled and shown as a decimal value.
        assertTrue(app.texts().toString(), app.appears("500.0"))
        // 150 is below the 200 Kč minimum, so the error must show and Odeslat must send nothing.
        app.typeIn("POJISTNE", "150")
        assertTrue(app.toEnd().texts().toString(), app.appears("Pojistné není vyplněné nebo je menší než 200 Kč"))
        val before = sentCount()
        app.tap("Odeslat")
        assertEquals(before, sentCount())

        app.typeIn("POJISTNE", "300")
        // The request needs two confirmations, each answered with Ano.
        app.toEnd().tap("Odeslat").tap("Ano").tap("Ano")
        assertTrue(app.texts().toString(), app.appears("Žádost o vrácení přeplatku jsme přijali pod referenčním číslem 90012"))
        val sent = lastSent("/api/v1/insurance-state/return-money")
        assertEquals("19-2000145399/0800", sent["ucet"])
        // The amount typed, not the prefilled overpayment, is sent.
        assertEquals(300L, sent["vraceniPreplatkuPojistnehoSuma"])
    }

    @Test
    fun statementRebillAndNoDebtConfirmationAreRequested() {
        val app = openInsuredRow("Stav pojistného")
        // The statement of debts needs only one confirmation before the request is sent.
        app.scrollTo("POHLEDÁVKY").tap("POHLEDÁVKY").tap("Ano")
        assertTrue(app.texts().toString(), app.appears("bude uložen ve schránce klienta pod číslem 90003"))
        app.tap("OK")

        app.scrollTo("PŘEÚČTOVÁNÍ").tap("PŘEÚČTOVÁNÍ")
        // The rebill form opens with the empty amount already flagged as invalid.
        assertTrue(app.toEnd().texts().toString(), app.appears("Částa musí být větší než 0 Kč."))
        app.typeIn("PRICE", "250").typeIn("MESSAGE", "Platba odešla pod špatným symbolem")
        // Filling both fields must clear the missing-reason error.
        assertFalse(app.toEnd().shows("Odůvodnění není vyplněné."))
        app.tap("Odeslat").tap("Ano")
        assertTrue(app.texts().toString(), app.appears("referenčním číslem 90011"))
        // The rebill amount is sent as a whole number under "suma".
        assertEquals(250L, lastSent("/api/v1/insurance-state/rebill")["suma"])
        app.tap("OK")

        app.scrollTo("BEZDLUŽNOSTI").tap("BEZDLUŽNOSTI")  // Jan owes nothing
        app.toEnd().tap("Odeslat")
        assertTrue(app.texts().toString(), app.appears("Žádost o vystavení potvrzení o bezdlužnosti byla přijata."))
        assertTrue(StubServer.start().received.any { it["path"] == "/api/v1/clients/8001011238/insurance-state/free-debt" })
        // Switching the first picker to the debtor makes the same request refused before anything
        // is shown as sent.
        app.tap("OK").pick(0, 1)  // Jana owes 1 250,35 Kč
        app.scrollTo("BEZDLUŽNOSTI").tap("BEZDLUŽNOSTI")
        assertTrue(app.texts().toString(), app.appears("Potvrzení o bezdlužnosti nelze vystavit"))
    }

    @Test
    fun depositChangeIsRefusedUnlessThisYearsProfitIsLowEnough() {
        val app = openInsuredRow("Změna záloh OSVČ")
        app.tap("Nejsem souběžně")
        // The first two rows give 240000 over 12, or 20 000 a month. The fourth and fifth give
        // 90000 over 6, or 15 000 a month, which the screen still refuses.
        app.typeIn("radek_1", "240000").typeIn("radek_2", "12").typeIn("radek_4", "90000").typeIn("radek_5", "6")
        assertTrue(app.toEnd().texts().toString(), app.appears("O snížení zálohy OSVČ není možné požádat"))
        val before = sentCount()
        app.tap("Potvrdit a odeslat žádost")
        assertEquals(before, sentCount())

        app.typeIn("radek_4", "60000")  // 10 000 a month against 20 000 last year
        app.toEnd().tap("Potvrdit a odeslat žádost").tap("Ano")
        assertTrue(app.texts().toString(), app.appears("Žádost o snížení záloh OSVČ jsme přijali pod referenčním číslem 90010"))
        val sent = lastSent("/api/v1/deposit-change")
        assertEquals(60000L, sent["danovyZaklad"])
        assertEquals(240000L, sent["danovyZakladPredchoziRok"])
        // Here the birth number is sent as a number, unlike the string "rc" of the card request.
        assertEquals(8001011238L, sent["rc"])
    }
}

/**
 * Only valid while the shown screen is a BaseWidgetFragment; any other screen makes the cast fail.
 */
private val AppRobot.list get() = screen as BaseWidgetFragment

/** Scrolls the screen's list to the widget with this id and returns its view. */
private fun AppRobot.widgetView(id: String): View {
    // An id not found in the model gives -1. The holder lookup then finds nothing and the !!
    // throws.
    val pos = list.adapter!!.model!!.indexOfFirst { it.idString == id }
    // RecyclerView binds views only for rows near the visible area. The row must be scrolled in
    // before its holder can be found.
    list.recyclerView!!.scrollToPosition(pos)
    waitForApp(100)
    return list.recyclerView!!.findViewHolderForAdapterPosition(pos)!!.itemView
}

private fun AppRobot.typeIn(widgetId: String, text: String): AppRobot {
    // Each widget row holds its input as a textInputEditText. The text is set directly, without
    // key events.
    widgetView(widgetId).findViewById<EditText>(R.id.textInputEditText)!!.setText(text)
    return waitForApp(300)
}

private fun AppRobot.toEnd(): AppRobot {
    // Scrolls to the last adapter row, where the validation message and submit button sit.
    list.recyclerView!!.scrollToPosition(list.adapter!!.itemCount - 1)
    return waitForApp(100)
}

/** Chooses the row of the n-th picker (person, category) on the screen. */
private fun AppRobot.pick(picker: Int, row: Int): AppRobot {
    // Pickers sit at the top of the list, so the list is scrolled there first to make their views
    // exist.
    list.recyclerView!!.scrollToPosition(0)
    waitForApp(100)
    fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    (all(list.requireView()).filter { it.id == R.id.nameSpinner }[picker] as Spinner).setSelection(row)
    return waitForApp()
}

private fun AppRobot.pickDate(widgetId: String, year: Int, month: Int, day: Int): AppRobot {
    // The widget's button opens the date dialog. The latest dialog Robolectric saw is then taken
    // as that picker.
    widgetView(widgetId).findViewById<View>(R.id.button)!!.performClick()
    waitForApp(300)
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    picker.updateDate(year, month, day)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    return waitForApp()
}

/** Answers the system file picker the screen opened with this file. */
private fun AppRobot.pickFile(uri: Uri): AppRobot {
    // Takes the activity the screen started for result and delivers RESULT_OK with an intent
    // carrying the URI, as if the user had chosen the file.
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    return waitForApp()
}
