/*
 * Alarm-driven path for the vaccination check. startAlarm sets a wake-up alarm for the next 07:59
 * local time. Each onReceive runs VacconationWorker.work and then sets the following alarm in a
 * finally block, so the chain goes on even when the check throws.
 */
package cz.drasania.zdravivmobilu.background

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cz.drasania.zdravivmobilu.getAppContext
import java.util.Calendar

class VaccinationBroadcastReceiver : BroadcastReceiver() {
    companion object{
        private const val REQUEST_TIMER1 = 12

        fun startAlarm(){
            val intent = getIntent(getAppContext(), REQUEST_TIMER1)
            val manager: AlarmManager = getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val rightNow = Calendar.getInstance()
            val today7pm = Calendar.getInstance()
            // The time built here is 07:59 in the morning, whatever the variable name says; it
            // moves to tomorrow only if that moment has already passed.
            today7pm[Calendar.DAY_OF_YEAR] = rightNow[Calendar.DAY_OF_YEAR]
            today7pm[Calendar.HOUR_OF_DAY] = 7
            today7pm[Calendar.MINUTE] = 59
            today7pm[Calendar.SECOND] = 0
            today7pm[Calendar.MILLISECOND] = 0

            // already past 7:59 today, schedule for tomorrow
            if(today7pm.timeInMillis-rightNow.timeInMillis < 0){
                today7pm[Calendar.DAY_OF_YEAR] = today7pm[Calendar.DAY_OF_YEAR] + 1
                today7pm[Calendar.HOUR_OF_DAY] = 7
                today7pm[Calendar.MINUTE] = 59
                today7pm[Calendar.SECOND] = 0
                today7pm[Calendar.MILLISECOND] = 0
            }

            intent?.let {
                manager.set(
                    AlarmManager.RTC_WAKEUP,
                    today7pm.timeInMillis,
                    intent
                )
            }
        }
        /**
         * FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code before
         * building a new one.
         */
        fun getIntent(context : Context, requestcode: Int) : PendingIntent? {
            return PendingIntent.getBroadcast(
                context, requestcode, Intent(context, VaccinationBroadcastReceiver::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    private var notificationManager: NotificationManager = getAppContext().getSystemService(
        Context.NOTIFICATION_SERVICE
    ) as NotificationManager

    /**
     * The channel is ensured when the receiver is constructed, before onReceive posts any
     * notification.
     */
    init {
        notificationManager?.let { VacconationWorker.createNotificationChannel(it) }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            println("XXXX VaccinationBroadcastReceiver doWork")
            VacconationWorker.work(notificationManager!!)
        } catch (ex: Exception){
        }finally {
            // Runs after success and after a swallowed exception alike.
            startAlarm()
        }
    }
}
