package cz.drasania.zdravivmobilu

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountReclamationFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuranceCardFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuredCustomerFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Insurance card (D1), personal account with sort and complaint (D2), the PIN gate of secured screens (B6). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class Insured1AccountTest {

    @Test
    fun insuranceCardListsFamilyCardsFromServer() {
        val app = insuredUser().openInsured("Kartička pojištěnce")
        assertTrue(app.screen is InsuranceCardFragment)
        assertTrue(app.appears("Jan Novák (8001011238)"))
        val spinner = views<Spinner>(app).first()
        assertEquals(3, spinner.adapter.count)
        // the card is the picture the server draws for the chosen person (Base64 in "obr")
        fun card() = ((views<View>(app).first { it.id == R.id.ehicImageView } as android.widget.ImageView).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        val jan = card()
        spinner.setSelection(1)
        app.waitForApp()
        assertTrue(app.appears("Jana Nováková (8551124560)"))
        val jana = card()
        for (b in listOf(jan, jana)) {
            assertTrue(b.width >= 600)
            assertEquals(1.58, b.width.toDouble() / b.height, 0.02)
        }
        assertFalse(jan.sameAs(jana))
    }

    @Test
    fun accountShowsExpensesSortsAndSendsComplaint() {
        val app = insuredUser().openInsured("Osobní účet")
        // help once on the first opening
        assertTrue(app.appears("V tomto přehledu najdete zdravotní služby"))
        app.tap("OK")
        val account = app.screen as AccountFragment
        assertTrue(app.appears("704,30 Kč"))
        // newest first by default, then by price as chosen in the sort dialog
        assertEquals(listOf("Lékárna U Zlatého lva", "MUDr. Petr Dvořák"), account.sortedListOfWidgets.map { it.locationName })
        app.tap("Řazení").tap("Cena")
        assertEquals(listOf(184.3, 520.0), account.sortedListOfWidgets.map { it.cost })
        app.tap("Cena")
        assertEquals(listOf(520.0, 184.3), account.sortedListOfWidgets.map { it.cost })
        ShadowDialog.getLatestDialog().onBackPressed() // back closes the sort dialog
        app.waitForApp()

        app.tap("REKLAMOVAT ÚDAJE")
        views<CheckBox>(app).first().performClick()
        app.waitForApp().tap("ODESLAT REKLAMACI")
        assertTrue(app.screen is AccountReclamationFragment)
        assertTrue(app.appears("Nevyplněná poznámka"))
        app.type("Poznámka", "Tento výkon jsem nečerpal.").type("Mobil", "77712")
        assertFalse(app.shows("Nevyplněná poznámka"))
        assertTrue(app.appears("Nevalidní mobil"))
        app.type("Mobil", "777123456")
        assertFalse(app.shows("Nevalidní mobil"))
        app.tap("PŘEDAT REKLAMACI")
        assertTrue(app.appears("Vaše reklamace osobního účtu byla přijata"))
        val sent = StubServer.start().received.last()
        assertEquals("/api/v1/clients/8001011238/account/reclamation", sent["path"])
        app.tap("OK")
        assertTrue(app.screen is AccountFragment)
        assertFalse(account.edit)
    }

    @Test
    fun securedScreenAsksForPinOrLockOnceIn30Minutes() {
        val app = insuredUser().openInsured("Kartička pojištěnce", unlock = false)
        assertTrue(app.appears("Ověření pinu"))
        assertFalse(app.shows("Jan Novák (8001011238)"))
        // a PIN that isn't the stored one keeps the OK button off
        app.type("PIN", "9999")
        assertFalse(views<View>(app).first { it.id == R.id.okButton }.isEnabled)
        // a lock screen that the phone's owner doesn't confirm leaves the data hidden
        app.tap("Ověřit zámkem zařízení").unlock(confirmed = false)
        assertTrue(app.appears("Ověření pinu"))
        assertFalse(app.shows("Jan Novák (8001011238)"))
        // cancelling leaves the screen
        app.tap("Zrušit")
        assertFalse(app.screen is InsuranceCardFragment)
        // confirmed: the data shows
        app.openInsured("Kartička pojištěnce", unlock = false).tap("Ověřit zámkem zařízení").unlock()
        assertTrue(app.appears("Jan Novák (8001011238)"))
        assertFalse(app.shows("Ověření pinu"))
        // within 30 minutes the next secured screen opens without asking
        app.back().openInsured("Osobní účet", unlock = false)
        assertTrue(app.screen is AccountFragment)
        assertFalse(app.shows("Ověření pinu"))
    }
}

/** The demo client on the dashboard. */
internal fun insuredUser(): AppRobot = AppRobot().returningUser().dismissNotificationDialog()

internal fun AppRobot.dismissNotificationDialog(): AppRobot = if (shows("Povolte aplikaci zobrazovat oznámení")) tap("Zrušit") else this

/**
 * Opens the POJIŠTĚNEC tab and taps the menu row, scrolling the menu to it as a user does; where the
 * screen asks for the PIN, the user goes through the phone's lock screen (unless [unlock] is false).
 */
internal fun AppRobot.openInsured(row: String, unlock: Boolean = true): AppRobot {
    tap("Pojištěnec")
    val menu = screen!!.childFragmentManager.fragments.filterIsInstance<InsuredCustomerFragment>().first().recyclerView!!
    for (i in 0 until menu.adapter!!.itemCount) {
        if (shows(row)) break
        menu.scrollToPosition(i)
        waitForApp(50)
    }
    tap(row)
    return if (unlock && shows("Ověření pinu")) passLock() else this
}

/** Through the PIN dialog by the phone's lock screen, confirmed by its owner. */
internal fun AppRobot.passLock(): AppRobot = tap("Ověřit zámkem zařízení").unlock()

internal inline fun <reified T : View> views(app: AppRobot): List<T> = shownViews(app).filterIsInstance<T>()

internal fun shownViews(app: AppRobot): List<View> {
    fun all(v: View): List<View> = if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    val roots = listOf(app.activity.window.decorView) + org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
    return roots.flatMap { all(it) }
}
