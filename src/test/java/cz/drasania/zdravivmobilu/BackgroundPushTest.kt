/*
 * Robolectric tests of the app's background push handling. Messages and tokens are handed straight
 * to the messaging service; the tests then read posted notifications from the shadow
 * NotificationManager and requests from StubServer's received log. Each test creates an AppRobot
 * first and uses its waitForApp so that background work and server calls finish before asserting.
 * posted() only looks at entries after an index taken before the action, so earlier traffic in the
 * log is ignored.
 */
package cz.drasania.zdravivmobilu

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.onesignal.OneSignal
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotificationReceivedEvent
import com.squareup.moshi.JsonDataException
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.push.CpzpFirebaseMessagingService
import cz.drasania.zdravivmobilu.push.NOTIFICATION_MESSAGE_ID
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BackgroundPushTest {
    /**
     * A getter, so every access reads the application of the test that is running.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val server = StubServer.start(StubServer.PORT)

    @Before
    fun freshDevice() {
        context.applicationInfo.processName = context.packageName // as on a device (WorkManager runs work only there)
        // Dropped so that the database is not carried over from a previous test's application.
        Db.dbInstance = null
    }

    private fun notifications(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Builds and creates the real service through Robolectric, then passes it a RemoteMessage
     * whose data payload is exactly the given key and value pairs.
     */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(CpzpFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))

    /** What the server received on this path since `from`. */
    private fun posted(path: String, from: Int) = server.received.toList().drop(from).filter { it["path"] == path }.map { it["fields"] as Map<*, *> }

    @Test
    fun fcmMessageShowsANotificationAndKeepsTheMessageId() {
        val app = AppRobot()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("id_zpravy" to "m2", "title" to "Nová zpráva", "body" to "Máte novou zprávu v e-schránce.")
        app.waitForApp(500)
        // single() also fails the test unless exactly one notification was posted.
        val shown = notifications().single()
        assertEquals("Nová zpráva", shown.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals("Máte novou zprávu v e-schránce.", shown.extras.getCharSequence(Notification.EXTRA_TEXT))
        // The message id reaches both the notification's content intent and the stored pending id.
        assertEquals("m2", shadowOf(shown.contentIntent).savedIntent.getStringExtra(NOTIFICATION_MESSAGE_ID))
        assertEquals("m2", ConfigUtils.getPendingNotificationMessageId())

        // without a title the app's name; without the permission nothing shows, the id is kept all the same
        push("body" to "Bez nadpisu")
        // With no title in the data, the notification's title falls back to app_name.
        assertTrue(notifications().any { it.extras.getCharSequence(Notification.EXTRA_TITLE) == context.getString(R.string.app_name) })
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("id_zpravy" to "m3", "title" to "Další")
        // Still two notifications: with the permission denied, m3 is not shown, yet its id is
        // stored, as the next assertion checks.
        assertEquals(2, notifications().size)
        assertEquals("m3", ConfigUtils.getPendingNotificationMessageId())
    }

    @Test
    fun pushTokenIsRegisteredOncePerTokenAndUser() {
        val app = AppRobot()
        ConfigUtils.setLoginName("novak")
        ConfigUtils.setPassword("Heslo123")
        // the FCM token the device already holds (no Play services under test): in Firebase's own token store
        @Suppress("DEPRECATION") val version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        // getStore and saveToken are not public, so they are reached by reflection. The token is
        // saved together with the app's versionCode.
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java).apply { isAccessible = true }.invoke(null, context)
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, "", "000000000000", "fcm-token-1", "$version")
        // Only server requests logged after this index count in the checks below.
        val from = server.received.size
        val network = context.getSystemService(ConnectivityManager::class.java)!! // on a validated network
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })

        // Reports the same token that was just saved in the store.
        Robolectric.buildService(CpzpFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        app.waitForApp(3000)
        val sent = posted("/mapi/push_token.php", from)
        assertEquals(1, sent.size)
        // The four request fields are compared as one list, so a failure shows all of them at
        // once.
        assertEquals(listOf("fcm-token-1", "novak", "android", "3.19.1"), listOf("token", "login", "platforma", "verze").map { sent[0][it] })
        assertEquals(ConfigUtils.getHashLoginAndPasswd(), sent[0]["hash_1"])

        // Clears finished WorkManager entries before the next sync.
        WorkManager.getInstance(context).pruneWork()
        cz.drasania.zdravivmobilu.push.PushTokenManager.sync() // same token and user: nothing to send
        app.waitForApp(2000)
        // Still one request since the index, so the repeated sync with the same token and login
        // sent nothing.
        assertEquals(1, posted("/mapi/push_token.php", from).size)

        ConfigUtils.setPassword(null) // logged out: the token is registered again without the user
        cz.drasania.zdravivmobilu.push.PushTokenManager.sync()
        app.waitForApp(2000)
        val again = posted("/mapi/push_token.php", from)
        assertEquals(2, again.size)
        // The second request has no login field, so the lookup gives null.
        assertEquals(null, again[1]["login"])
    }

    @Test
    fun oneSignalStaysOffWithoutAppIdAndItsExtensionKeepsTheMessageId() {
        // Created only for its setup of the server and the keyguard.
        AppRobot()
        assertFalse(OneSignal.isInitialized)
        // Must not throw while OneSignal is uninitialized.
        OneSignalManager.syncCurrentUser() // what login and logout call

        fun received(data: String) {
            // Dynamic proxies implement the SDK interfaces. Every method returns null except
            // getAdditionalData, which returns the given JSON, and getNotification, which returns
            // this notification.
            val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDisplayableMutableNotification::class.java)) { _, m, _ ->
                if (m.name == "getAdditionalData") JSONObject(data) else null
            } as IDisplayableMutableNotification
            OneSignalNotificationServiceExtension().onNotificationReceived(Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(INotificationReceivedEvent::class.java)) { _, m, _ -> if (m.name == "getNotification") notification else null } as INotificationReceivedEvent)
        }
        received("""{"messageId":"m1"}""")
        assertEquals("m1", ConfigUtils.getPendingNotificationMessageId())
        // An empty messageId and a payload without messageId both leave the stored m1 unchanged.
        received("""{"messageId":""}""")
        received("""{"jine":"x"}""")
        assertEquals("m1", ConfigUtils.getPendingNotificationMessageId())
    }

    @Test
    fun parseErrorSendsThatCallsLastAnswerToTheLogServer() {
        val app = AppRobot()
        ConfigUtils.setLoginName("novak")
        ConfigUtils.setPassword("Heslo123")
        // The answer to this call is what the log upload below must carry in its json field.
        InsuredCustomerRepository.preventiveInpectionRequest().observeForever { } // sent with function id 10
        app.waitForApp(1500)
        val from = server.received.size

        LogUtils.handleParseError(java.io.IOException("spojení přerušeno"), 10) // not a parse error: nothing sent
        // A JsonDataException counts as a parse error, so this triggers one log request carrying
        // the call's id, the login, the hash and the exception message.
        LogUtils.handleParseError(JsonDataException("Expected a string but was NUMBER"), 10)
        app.waitForApp(1500)
        val logged = posted("/mapi/log.php", from).distinct() // Timber's trees outlive the per-test application: a copy a test
        assertEquals(1, logged.size)
        assertEquals(listOf("10", "novak", ConfigUtils.getHashLoginAndPasswd(), "Expected a string but was NUMBER"),
            listOf("id", "login", "sha", "popis").map { logged[0][it] })
        // The json field holds the last answer of call 10, which contains the pojistenec key; on
        // failure, the assertion message prints the whole field.
        assertTrue(logged[0]["json"].toString(), logged[0]["json"].toString().contains("\"pojistenec\""))
    }
}
