/*
 * Stand-in for com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper (library
 * "react-native-push-notification", served by no registry): shows a local notification from the
 * Bundle of RNPushNotificationAttributes (id, title, message, bigText, autoCancel) on a channel of
 * its own, opening the app's launch activity on tap.
 */
package com.dieam.reactnativepushnotification.modules;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class RNPushNotificationHelper {
    static final String CHANNEL_ID = "rn-push-notification-channel";
    private final Context context;

    public RNPushNotificationHelper(Application context) {
        this.context = context;
    }

    public void sendToNotificationCentre(Bundle bundle) {
        String message = bundle.getString("message");
        if (message == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id;
        try {
            id = Integer.parseInt(bundle.getString("id", "0"));
        } catch (NumberFormatException e) {
            id = message.hashCode();
        }
        // Only title, message, bigText and autoCancel reach the notification in this stub. Keys
        // that the library also applies, such as smallIcon and largeIcon, are ignored here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(bundle.getString("title"))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bundle.getString("bigText", message)))
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(bundle.getBoolean("autoCancel", true));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
