/*
 * Checks the inbox reached from the dashboard: the unread count, a plain message's detail, and a
 * message that links to the preventive program. start dismisses the first dialog the returning
 * user sees before any test step.
 */
package cz.drasania.zdravivmobilu

import cz.drasania.zdravivmobilu.fragments.messages.MessageDetailFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessagesFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    /**
     * Zrušit answers the notification permission question shown over the dashboard.
     */
    private fun start(): AppRobot = AppRobot().returningUser().apply { tap("Zrušit") }

    @Test
    fun inboxAndPlainMessageDetail() {
        val app = start()
        assertTrue(app.appears("Nové zprávy, 3"))
        app.tap("Nové zprávy")
        assertTrue(app.screen is MessagesFragment)
        assertTrue(app.appears("Vyúčtování příspěvku"))
        assertTrue(app.appears("Příspěvek na očkování byl schválen."))
        app.tap("Vyúčtování příspěvku")
        assertTrue(app.screen is MessageDetailFragment)
        assertTrue(app.appears("Příspěvek 500 Kč na očkování jsme odeslali na Váš účet."))
        // A plain message has no link button.
        assertFalse(app.shows("Přejít na"))
        // Two steps back return to the dashboard, where opening one message lowered the unread
        // count from 3 to 2.
        app.back().back()
        assertTrue(app.texts().toString(), app.appears("Nové zprávy, 2"))
    }

    @Test
    fun preventiveProgramMessageOffersTheProgram() {
        val app = start().tap("Nové zprávy")
        (app.screen as MessagesFragment).recyclerView!!.scrollToPosition(2)
        app.tap("Preventivní program")
        assertTrue(app.screen is MessageDetailFragment)
        assertTrue(app.appears("Přejít na preventivní program"))
        app.tap("Přejít na preventivní program")
        // Only leaving the detail screen is checked, not which screen opens.
        assertFalse(app.screen is MessageDetailFragment)
    }
}
