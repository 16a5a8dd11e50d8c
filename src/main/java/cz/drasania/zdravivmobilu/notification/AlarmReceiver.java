/*
 * On each broadcast, builds a fresh NotificationDownloader from the application context and asks
 * it to update the notification. Nothing is kept between broadcasts.
 */
package cz.drasania.zdravivmobilu.notification;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver updating the notification
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("STATE", "receive");
        // The cast assumes the application context is an Application, which the downloader's
        // constructor requires.
        Application application = (Application) context.getApplicationContext();
        NotificationDownloader notificationDownloader = new NotificationDownloader(application);
        notificationDownloader.updateNotification();
    }


}
