/*
 * Tests how the insured screens fail. A returning user whose stored password the stub server
 * rejects gets a server error on the doctor list and a login error on the account. A stopped stub
 * server makes the drug list show a connection dialog and no data.
 */
package cz.drasania.zdravivmobilu

import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorListFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DrugsFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Error paths of the insured screens: a password the server no longer accepts, no connection. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class Insured1ErrorsTest {

    @Test
    fun rejectedPasswordShowsServerErrorAndNoData() {
        // The stored password is one that the stub server does not accept.
        val app = AppRobot().returningUser(password = "StareHeslo1")
        app.dismissNotificationDialog().openInsured("Seznam lékařů")
        assertTrue(app.screen is DoctorListFragment)
        assertTrue(app.appears("Nesprávné přihlašovací jméno nebo heslo."))
        app.tap("OK")
        // After the error is dismissed, no person selector is shown, because no data was loaded.
        assertFalse(app.shows("Vyberte osobu"))
        app.back().openInsured("Osobní účet")
        assertTrue(app.screen is AccountFragment)
        assertTrue(app.appears("Neplatné přihlašovací údaje."))
    }

    @Test
    fun noConnectionShowsConnectionDialog() {
        val app = insuredUser()
        // start() returns the running server, which is then stopped, so the next request finds no
        // connection.
        StubServer.start().stop()
        try {
            app.openInsured("Seznam léků")
            assertTrue(app.screen is DrugsFragment)
            assertTrue(app.appears("Chyba připojení"))
            app.tap("OK")
            assertFalse(app.shows("ATORVASTATIN 20 MG"))
        } finally {
            // Restarts the server even when an assertion fails, so later tests still reach it.
            StubServer.start()
        }
    }
}
