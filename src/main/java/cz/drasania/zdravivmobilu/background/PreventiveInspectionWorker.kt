/*
 * Daily reminders for preventive inspections that have come due, built on a one-time WorkManager
 * job that queues itself again. initRandomEveryDay queues a run. Each doWork takes the due
 * inspections from the response held by ConfigUtils and drops those already recorded as shown. It
 * posts one notification per remaining item, appends those items to the recorded list and then
 * queues the next day's run. The unique work name keeps at most one run pending.
 */
package cz.drasania.zdravivmobilu.background

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.Prohlidka
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.random.Random

const val PREVENTIVE_CHANNEL_ID = "preventive_channel"
const val PREFVENTIVE_CHANNEL_NAME = "Preventive"

/**
 * Intent extra keys put on the tap intent: a flag marking a preventive-inspection launch and the
 * rc of the person concerned.
 */
const val IS_PREVENTIVE_INSPECTION = "IS_PREVENTIVE_INSPECTION"
const val RODNE_CISLO = "RODNE_CISLO"

/**
 * Once a day (at the given hour, a random minute past it) tells the user about preventive
 * inspections that have come due: the last inspection plus the type's interval is today or past.
 * It works from the inspections the preventive-inspection screen last loaded, notifies each due
 * inspection once (the notified ones are kept in ConfigUtils.setPreventiveInspection) and opens
 * that person's inspections on tap. The user can switch it off (preventiveInspectionShow).
 */
class PreventiveInspectionWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    companion object {
        private const val WORK_NAME = "preventiveInspectionWorker"

        /**
         * Queues one run for the next hour:MM (MM random), replacing any run already queued.
         */
        fun initRandomEveryDay(hour: Int) {
            val now = Calendar.getInstance()
            val next = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, Random.nextInt(60))
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                // Rolls to tomorrow once the current hour has reached the target, even if the
                // random minute is still ahead today. For example, hour 8 at 08:10 with minute 45
                // runs tomorrow at 08:45, so a run never queues a second run on its own day.
                if (now.get(Calendar.HOUR_OF_DAY) >= hour) add(Calendar.DAY_OF_YEAR, 1)
            }
            // The hour goes into the input data so doWork can queue the next run at the same hour;
            // the delay is the gap from now to the computed time.
            val work = OneTimeWorkRequest.Builder(PreventiveInspectionWorker::class.java)
                .addTag(WORK_NAME)
                .setInputData(workDataOf("hour" to hour))
                .setInitialDelay(next.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
                .build()
            // REPLACE drops any run already pending under this name, so repeated calls never stack
            // reminders.
            WorkManager.getInstance(getAppContext()).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, work)
        }

        /**
         * Inspections of every person in the last loaded response whose next visit is due, with the
         * person's rc and name set.
         */
        fun dueInspections(today: Date = Date()): List<Prohlidka> {
            val due = ArrayList<Prohlidka>()
            ConfigUtils.getPreventiveInspectionRes()?.pojisteneci?.values?.forEach { person ->
                person.prohlidky?.prohlidky?.values?.forEach { prohlidka ->
                    val datum = prohlidka.datum ?: return@forEach
                    // Inspections lacking a date or a type interval are skipped and never counted
                    // as due; a missing response, person map or inspection map gives an empty
                    // list.
                    val months = prohlidka.typ?.monthsTonNextVisit ?: return@forEach
                    // The next visit is the last date plus the type's interval in months; for
                    // example, a 24-month type last done 24 months ago gives a next visit today.
                    val next = Calendar.getInstance().apply { time = datum; add(Calendar.MONTH, months) }
                    // Due when the next visit is at or before the given moment; the default today
                    // is the current time, not midnight.
                    if (!next.time.after(today)) {
                        // The copy carries the owner's rc and a trimmed "first last" name, which
                        // doWork uses for the tap intent and the text; if both name parts are
                        // missing the name is empty.
                        due.add(prohlidka.copy(rc = person.rc, name = "${person.jmeno ?: ""} ${person.prijmeni ?: ""}".trim()))
                    }
                }
            }
            return due
        }
    }

    override fun doWork(): Result {
        // With the setting off, nothing is shown or recorded, but the next run is still queued
        // below.
        if (ConfigUtils.getPreventiveInspectionShow()) {
            val shown = ConfigUtils.getPreventiveInspection() ?: emptyList()
            // A due item counts as new unless an item with the same rc, type and date is already
            // recorded, so a later inspection of the same type triggers a new reminder.
            val fresh = dueInspections().filter { d -> shown.none { it.rc == d.rc && it.typ == d.typ && it.datum == d.datum } }
            if (fresh.isNotEmpty()) {
                val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(PREVENTIVE_CHANNEL_ID) == null) {
                    manager.createNotificationChannel(NotificationChannel(PREVENTIVE_CHANNEL_ID, PREFVENTIVE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT))
                }
                fresh.forEachIndexed { index, prohlidka ->
                    val intent = Intent(applicationContext, MainActivity::class.java)
                        .putExtra(IS_PREVENTIVE_INSPECTION, true)
                        .putExtra(RODNE_CISLO, prohlidka.rc)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // The request code and the notification id both use index + 200, so a later
                    // run's items replace earlier notifications at the same positions.
                    val pendingIntent = PendingIntent.getActivity(applicationContext, index + 200, intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    val text = applicationContext.getString(R.string.preventive_inspection_due_text, prohlidka.typ.toString(), prohlidka.name ?: "")
                    val notification = NotificationCompat.Builder(applicationContext, PREVENTIVE_CHANNEL_ID)
                        .setContentTitle(applicationContext.getString(R.string.preventive_inspection_due_title))
                        .setContentText(text)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                        .setSmallIcon(R.drawable.ic_notif_cpzp)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build()
                    manager.notify(index + 200, notification)
                }
                // Shown items are appended with showed = true; the recorded list only grows.
                ConfigUtils.setPreventiveInspection(shown + fresh.map { it.copy(showed = true) })
            }
        }
        // Queues the next day's run at the same hour, falling back to 8 when the input lacks it.
        initRandomEveryDay(inputData.getInt("hour", 8))
        return Result.success()
    }
}
