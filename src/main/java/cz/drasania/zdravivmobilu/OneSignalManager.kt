/*
 * Connects OneSignal push messaging to the app. initialize registers a user-state observer, a
 * foreground display listener and a click listener, then links the OneSignal user to the stored
 * credentials. A notification whose additional data holds a non-blank messageId has two effects.
 * When it is shown in the foreground, it triggers a messages reload. When it is tapped, it opens
 * MainActivity with that id. syncCurrentUser can be called again whenever credentials change, and
 * it does nothing while the SDK is uninitialized.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationLifecycleListener
import com.onesignal.notifications.INotificationWillDisplayEvent
import com.onesignal.user.state.IUserStateObserver
import com.onesignal.user.state.UserChangedState
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished
import timber.log.Timber

object OneSignalManager {
    private fun logUserState() {
        println("ONESIGNAL  onesignalId=${OneSignal.User.onesignalId} externalId=${OneSignal.User.externalId}")
    }

    private val userStateObserver = object : IUserStateObserver {
        override fun onUserStateChange(state: UserChangedState) {
            val current = state.current
            println("ONESIGNAL userStateChange onesignalId=${current.onesignalId} externalId=${current.externalId}")
        }
    }

    private val foregroundNotificationListener = object : INotificationLifecycleListener {
        override fun onWillDisplay(event: INotificationWillDisplayEvent) {
            // takeIf makes the id null when additionalData is missing or lacks the key, so the
            // blank check below rejects both a missing key and an empty value.
            val messageId = event.notification.additionalData
                ?.takeIf { it.has("messageId") }
                ?.optString("messageId")

            if (!messageId.isNullOrBlank()) {
                // Posting to the main looper makes the repository call and its observation start
                // on the main thread, whatever thread OneSignal calls back on.
                Handler(Looper.getMainLooper()).post {
                    MessagesRepository.loadMessages(source = "foreground_$messageId")
                        .observeForeverOnceWhenFinished { resource ->
                            if (resource.status == Status.SUCCESS) {
                                // Only a SUCCESS result passes the id to ConfigUtils for clearing;
                                // other finished statuses are just logged.
                                ConfigUtils.clearPendingNotificationMessageId(messageId)
                            }

                            println("ONESIGNAL foreground loadMessages messageId=$messageId status=${resource.status}")
                        }
                }
            }
        }
    }

    private val notificationClickListener = object : INotificationClickListener {
        override fun onClick(event: INotificationClickEvent) {
            val notification = event.notification
            val messageId = notification.additionalData
                ?.takeIf { it.has("messageId") }
                ?.optString("messageId")

            if (!messageId.isNullOrBlank()) {
                getAppContext().startActivity(
                    Intent(getAppContext(), MainActivity::class.java).apply {
                        putExtra(ONESIGNAL_MESSAGE_ID, messageId)
                        // NEW_TASK is needed because the start comes from the application context
                        // rather than an Activity. CLEAR_TOP with SINGLE_TOP hands the intent to
                        // an existing MainActivity on the stack instead of stacking a new one.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            }

            println("ONESIGNAL click notificationId=${notification.notificationId}")
            println("ONESIGNAL click title=${notification.title}")
            println("ONESIGNAL click body=${notification.body}")
            println("ONESIGNAL click additionalData=${notification.additionalData}")
            println("ONESIGNAL click messageId=$messageId")
            println("ONESIGNAL click launchUrl=${notification.launchURL}")
            println("ONESIGNAL click actionId=${event.result.actionId}")
            println("ONESIGNAL click resultUrl=${event.result.url}")
            println("ONESIGNAL click rawPayload=${notification.rawPayload}")
        }
    }

    fun initialize(context: Context) {
        // Without an app id, nothing is registered, and later syncCurrentUser calls return at
        // their initialization check.
        if (BuildConfig.ONESIGNAL_APP_ID.isEmpty()) {
            Timber.w("OneSignal App ID is not configured, skipping initialization.")
            return
        }

        OneSignal.Debug.logLevel = LogLevel.NONE
        OneSignal.initWithContext(context, BuildConfig.ONESIGNAL_APP_ID)
        // These registrations come after initWithContext, since the User and Notifications APIs
        // are used only on an initialized SDK.
        OneSignal.User.addObserver(userStateObserver)
        OneSignal.Notifications.addForegroundLifecycleListener(foregroundNotificationListener)
        OneSignal.Notifications.addClickListener(notificationClickListener)

        syncCurrentUser()
        logUserState()
    }

    fun syncCurrentUser() {
        if (!OneSignal.isInitialized) return

        val loginName = ConfigUtils.loginName
        val password = ConfigUtils.passsword
        // Login requires both stored values to be non-blank; a name with a blank password, for
        // example, logs the user out instead.
        if (loginName.isNullOrBlank() || password.isNullOrBlank()) {
            OneSignal.logout()
        } else {
            OneSignal.login(ConfigUtils.hashLoginAndPasswd)
        }
    }
}
