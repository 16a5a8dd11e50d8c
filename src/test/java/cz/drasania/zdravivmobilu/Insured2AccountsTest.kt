/*
 * Drives the insured client's bank-account screen through AppRobot. It adds an account, checks the
 * request the server recorded, and deletes the account again. It also checks the inline validation
 * of the prefix, number and bank code. Both tests start from openInsuredRow, which the other
 * insured-client test files also use. The file-private findAll is needed because the delete icons
 * share one id and only their order tells them apart.
 */
package cz.drasania.zdravivmobilu

import android.view.View
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bank accounts (D16) and contact details (D15) of the insured client novak. */
@RunWith(RobolectricTestRunner::class)
class Insured2AccountsTest {

    @Test
    fun bankAccountIsAddedListedAndDeleted() {
        val app = openInsuredRow("Bankovní účty")
        // The account already on file must be listed before anything is added, so the later checks
        // can tell the new row from it.
        assertTrue(app.texts().toString(), app.appears("19-2000145399/0800"))

        app.tap("Přidat účet")
        assertTrue(app.appears("Nový bankovní účet"))
        // The field ids are used exactly as the layout names them, including bankCodeExitText. The
        // calls chain because type returns the robot.
        app.type("prefixNumberEditText", "35").type("numberEditText", "1234567899").type("bankCodeExitText", "0100")
        app.tap("Uložit")
        assertTrue(app.appears("nový bankovní účet byl úspěšně uložen"))
        // The last request to the client's bank-accounts path is taken, so earlier requests in the
        // run do not matter. Its JSON body carries the number without prefix or bank code under
        // "ucet".
        val sent = StubServer.start().received.last { it["path"] == "/api/v1/clients/8001011238/bank-accounts" }
        assertEquals("1234567899", (sent["json"] as Map<*, *>)["ucet"])
        // OK closes the success dialog first. The list may place the new row below the fold, so it
        // is scrolled to before the text check.
        app.tap("OK").waitForApp(3000).scrollTo("35-1234567899/0100")
        assertTrue(app.texts().toString(), app.appears("35-1234567899/0100"))

        // the delete icon of the new (second) account, confirmed
        app.activity.window.decorView.findAll(R.id.deleteImageView)[1].performClick()
        // Lets the confirmation dialog opened by the click appear before its question is read.
        app.waitForApp()
        assertTrue(app.appears("Opravdu chcete smazat účet 35-1234567899/0100?"))
        app.tap("Ano")
        assertTrue(app.appears("smazání bankovního účtu bylo úspěšné"))
        app.tap("OK")
        // shows, not appears, is used for the removed row. This is presumably because it checks
        // the current screen rather than waiting for text to turn up.
        assertFalse(app.shows("35-1234567899/0100"))
        assertTrue(app.appears("19-2000145399/0800"))
    }

    @Test
    fun bankAccountWithWrongCheckDigitIsRefused() {
        val app = openInsuredRow("Bankovní účty")
        app.tap("Přidat účet")
        // With the prefix left empty, the number alone decides validity, and the test expects this
        // number's check to fail.
        app.type("numberEditText", "1234567890").type("bankCodeExitText", "0100")
        assertTrue(app.appears("Zadejte platné číslo účtu."))
        // a valid number with an unknown bank code, then a prefix failing its own check
        app.type("numberEditText", "1234567899").type("bankCodeExitText", "0101")
        assertTrue(app.appears("Zadejte platné číslo účtu."))
        app.type("bankCodeExitText", "0100").type("prefixNumberEditText", "36")
        assertTrue(app.appears("Zadejte platné číslo účtu."))
        // Clearing the prefix removes the error, so an empty prefix counts as valid once the
        // number and bank code pass.
        app.type("prefixNumberEditText", "")
        assertFalse(app.texts().toString(), app.shows("Zadejte platné číslo účtu."))
    }
}

/**
 * Walks the view tree depth-first, listing this view before its children. The order of the result
 * is the on-screen tree order, which is why index 1 is the second account's icon. It is private to
 * this file, so the same name can be declared again in other test files.
 */
private fun View.findAll(id: Int): List<View> =
    (if (this.id == id) listOf(this) else emptyList()) +
        if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).findAll(id) } else emptyList()

/** Starts the app as novak, opens the row of the "Pojištěnec" tab and goes through the phone's lock screen. */
internal fun openInsuredRow(title: String): AppRobot {
    // The flag is set before the AppRobot is created. returningUser then starts the app as an
    // already logged-in user, and openInsured taps the row with this title.
    ConfigUtils.setRationaleDialogCanceled()
    return AppRobot().returningUser().openInsured(title)
}
