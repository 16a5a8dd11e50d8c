/*
 * Runs as each notification is received and stores a non-blank messageId from its additional data
 * as ConfigUtils.pendingNotificationMessageId. OneSignalManager later passes that id on for
 * clearing after a successful message load.
 */
package cz.drasania.zdravivmobilu

import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension

class OneSignalNotificationServiceExtension : INotificationServiceExtension {
    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val notification = event.notification
        val messageId = notification.additionalData
            ?.takeIf { it.has("messageId") }
            ?.optString("messageId")

        if (!messageId.isNullOrBlank()) {
            ConfigUtils.pendingNotificationMessageId = messageId
            println("ONESIGNAL serviceExtension pending messageId=$messageId")
        }
    }
}
