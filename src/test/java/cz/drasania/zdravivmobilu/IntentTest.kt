/*
 * Checks the ways the app is entered from outside: posted notifications, an intent carrying
 * ONESIGNAL_MESSAGE_ID, and a view link returning from payment. freshDevice runs before each test
 * and re-points static state at the current Robolectric application. The tests then fire a
 * notification's content intent or hand an intent to MainActivity.doIntent, and check the
 * resulting screen.
 */
package cz.drasania.zdravivmobilu

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState.IPaymentFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessageDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.NewsDetailFragment
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.PaymentReq
import cz.drasania.zdravivmobilu.network.model.ProductType
import cz.drasania.zdravivmobilu.network.repository.NewsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IntentTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshDevice() {
        // The app's singletons outlive Robolectric's per-test application: point them at this one.
        Db.dbInstance = null
        // The field is static, so reflection sets it with a null receiver once the accessibility
        // check is switched off.
        NewsRepository::class.java.getDeclaredField("notificationManager").apply { isAccessible = true }
            .set(null, context.getSystemService(NotificationManager::class.java))
        // The shift equals the wall-clock time minus a fixed constant, so it depends on when the
        // test runs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - 1_700_000_000_000)) // past the rate limits of earlier tests
    }

    /**
     * Sends the content intent of the first posted notification with this title. It throws when
     * none has that title.
     */
    private fun tapNotification(app: AppRobot, title: String) {
        val all = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        all.first { it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) == title }.contentIntent.send()
        app.waitForApp()
    }

    @Test
    fun messageAndNewsNotificationsOpenTheirDetail() {
        // The longer wait lets the dashboard's loads post their notifications before any is looked
        // up.
        val app = AppRobot().returningUser().waitForApp(2000) // the dashboard loads messages and news
        tapNotification(app, "Vyúčtování příspěvku")
        assertTrue(app.screen is MessageDetailFragment)
        assertTrue(app.texts().toString(), app.appears("Příspěvek 500 Kč na očkování jsme odeslali na Váš účet."))

        tapNotification(app, "Nové příspěvky na rok 2027")
        assertTrue(app.screen is NewsDetailFragment)
        assertTrue(app.texts().toString(), app.appears("Od ledna nabízíme nové příspěvky na očkování a pohybové aktivity."))
    }

    @Test
    fun oneSignalMessageIdOpensTheMessageOrSaysItIsMissing() {
        val app = AppRobot().returningUser()
        val main = app.activity as MainActivity
        // Each call passes the id in a fresh MainActivity intent and then waits for the app to
        // settle.
        fun tapped(id: String) = main.doIntent(Intent(context, MainActivity::class.java).putExtra(ONESIGNAL_MESSAGE_ID, id)).also { app.waitForApp() }
        tapped("m9")
        // An unknown id only shows a toast and leaves the current screen.
        assertEquals("Zpráva nebyla nalezena.", ShadowToast.getTextOfLatestToast())
        tapped("m1") // a later notification still opens
        assertTrue(app.screen is MessageDetailFragment)
        assertTrue(app.texts().toString(), app.appears("Příspěvek 500 Kč na očkování jsme odeslali na Váš účet."))
    }

    @Test
    fun paymentReturnLinkShowsTheStateOfThePaymentStartedInTheApp() {
        val app = AppRobot().returningUser()
        val main = app.activity as MainActivity
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("zdravivmobilu://paymentdone")).putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome")
        // The link carries a browser application id extra. Without a payment in progress, it must
        // not show the payment state.
        main.doIntent(link) // no payment started yet: nothing to check
        app.waitForApp()
        assertFalse(app.shows("Stav platby"))

        // Starts a payment from the activity with a callback that does nothing, so a payment is in
        // progress for the next link.
        main.pay(PaymentReq(150000, ProductType.POJISTNE, "8001011238"), object : IPaymentFragment { override fun paymentDone() {} })
        app.waitForApp()
        // Only the link's data is kept. The state is shown even without the browser extra.
        main.doIntent(Intent(Intent.ACTION_VIEW, link.data)) // a link that carries no extras is checked too
        app.waitForApp()
        assertTrue(app.texts().toString(), app.appears("Stav platby"))
        assertTrue(app.texts().toString(), app.appears("byla za pojištěnce \"8001011238\" zaplacena platba pojistného"))
    }
}
