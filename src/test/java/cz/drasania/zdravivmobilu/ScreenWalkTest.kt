package cz.drasania.zdravivmobilu

import android.content.Intent
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The ways in from the first screen on a phone of 360 x 740 dp, by touch: each tap is a finger on the
 * middle of the control where it shows, so a control that is 0 px, off the screen or covered fails the walk.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    @Test
    fun signInTabsListsAndDialogsAreReachedByTouch() {
        val app = AppRobot(byTouch = true).launch()
        app.tap("SOUHLASÍM S PODMÍNKAMI").tap("Jsem pojištěnec a mám aktivovaný přístup").tap("Znám své heslo")
        assertTrue(app.screen is LoginFragment)
        app.type("nameTextInputEditText", "novak").type("passwordTextInputEditText", "Heslo123").tap("PŘIHLÁSIT")
        app.waitForApp(3000).tap("Zrušit")

        app.tap("Pojištěnec").tap("Osobní účet").tap("Ověřit zámkem zařízení").unlock()
        assertTrue(app.screen is AccountFragment)
        assertTrue(app.appears("Jan Novák"))
        app.tap("OK")  // the screen's help, shown on its first opening

        app.back().tap("Veřejné").tap("Důležitá čísla").tap("112")
        assertEquals(Intent.ACTION_DIAL, app.startedIntents.last().action)
        assertEquals("tel:112", app.startedIntents.last().dataString)

        app.back().tap("Registrace k pojišťovně").tap("Ano")
        assertTrue(app.appears("Rodné číslo"))
    }
}
