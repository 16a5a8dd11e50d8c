/*
 * Receives FCM messages and token changes. Each message's id, title and body come from the data
 * payload, then the notification payload, with the app name as the last-resort title. The id is
 * recorded as pending in ConfigUtils before a notification that opens MainActivity is posted. If
 * the app is in the foreground, messages are reloaded and the pending id is cleared on success. A
 * new token triggers PushTokenManager.sync.
 */
package cz.drasania.zdravivmobilu.push

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished
import timber.log.Timber

class CpzpFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val DATA_MESSAGE_ID = "id_zpravy"
        const val DATA_TITLE = "title"
        const val DATA_BODY = "body"
    }

    override fun onNewToken(token: String) {
        Timber.d("PUSH: nový FCM token")
        PushTokenManager.sync()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Blank values count as absent, here and for title and body.
        val messageId = remoteMessage.data[DATA_MESSAGE_ID]?.takeIf { it.isNotBlank() }
        val title = remoteMessage.data[DATA_TITLE]?.takeIf { it.isNotBlank() }
            ?: remoteMessage.notification?.title
            ?: getString(R.string.app_name)
        val body = remoteMessage.data[DATA_BODY]?.takeIf { it.isNotBlank() }
            ?: remoteMessage.notification?.body
            .orEmpty()

        Timber.d("PUSH: přijata zpráva messageId=$messageId title=$title")
        // Stored before the permission check, so the id survives even when no notification is
        // shown or no refresh runs.
        messageId?.let(ConfigUtils::setPendingNotificationMessageId)
        showNotification(title, body, messageId)
        messageId?.let(::refreshMessagesIfInForeground)
    }

    private fun showNotification(title: String, body: String, messageId: String?) {
        // From Android 13, posting needs the runtime permission; without it only the pending id
        // remains.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            Timber.w("PUSH: chybí oprávnění POST_NOTIFICATIONS, notifikaci nezobrazuji")
            return
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel must exist before notify on Android 8 and later.
        MessagesRepository.createNotificationChannel(notificationManager)

        val contentIntent = Intent(this, MainActivity::class.java).apply {
            if (messageId != null) {
                putExtra(NOTIFICATION_MESSAGE_ID, messageId)
            }
            // CLEAR_TOP with SINGLE_TOP delivers to an existing MainActivity instead of stacking a
            // new one; NEW_TASK is needed to start an activity from a service.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Used as both PendingIntent request code and notification id: the same message id
        // replaces its earlier notification and, via FLAG_UPDATE_CURRENT, its extras, while
        // messages without an id get a timestamp truncated to Int.
        val requestCode = messageId?.hashCode() ?: System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            this,
            requestCode,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, "default_channel")
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setSmallIcon(R.drawable.ic_notif_cpzp)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        notificationManager.notify(requestCode, notification)
    }

    private fun refreshMessagesIfInForeground(messageId: String) {
        // onMessageReceived runs off the main thread, so the lifecycle check and observation are
        // posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            // STARTED means an activity is visible; otherwise nothing loads and the pending id
            // stays set.
            if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return@post
            }
            MessagesRepository.loadMessages(source = "foreground_$messageId").observeForeverOnceWhenFinished {
                if (it.status == Status.SUCCESS) {
                    // Only a successful load clears the pending id; failures leave it for a later
                    // retry.
                    ConfigUtils.clearPendingNotificationMessageId(messageId)
                }
                Timber.d("PUSH: foreground loadMessages messageId=$messageId status=${it.status}")
            }
        }
    }
}
