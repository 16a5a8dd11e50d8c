/*
 * Daily check for vaccinations nearing expiry, called from WorkManager or from the alarm receiver.
 * work loads all vaccinations on the main looper and computes each expiry as the vaccination date
 * plus validityYears. For every vaccination not yet notified that expires within 0 to 60 days, it
 * posts a notification and passes the vaccination, with notificationShowed set, to the repository.
 * Every call to work also queues the worker again for the next 08:00, so the chain continues from
 * either entry point. The channel is created when a worker or receiver is constructed, before work
 * is called.
 */
package cz.drasania.zdravivmobilu.background

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.jalmevel.et_kutils.observeOnce
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class VacconationWorker (appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    companion object{
        fun work(notificationManager: NotificationManager){
            // The load and the notifications run in a task posted to the main looper, so work
            // returns before any of them happen.
            Handler(Looper.getMainLooper()).post {
                println("XXXX Vacconation doWork")
                PublicRepository.loadAllVaccinations().observeOnce {
                    // Today is cut to local midnight (HOUR_OF_DAY, set last, wins) so that the
                    // difference below counts whole days.
                    val today = Calendar.getInstance()
                    today.set(Calendar.MILLISECOND, 0)
                    today.set(Calendar.SECOND, 0)
                    today.set(Calendar.MINUTE, 0)
                    today.set(Calendar.HOUR, 0)
                    today.set(Calendar.HOUR_OF_DAY, 0)
                    it!!.forEachIndexed { index, vaccination ->
                        val notificationShowed = vaccination.notificationShowed?:false
                        // Skips vaccinations already notified and those with no or zero
                        // validityYears; a missing vaccinationDate skips too.
                        if(!notificationShowed &&
                                (vaccination.validityYears != null &&  (vaccination.validityYears != 0))){
                                    vaccination.vaccinationDate?.time?.let { vacDate ->
                                        // date when the vaccination expires
                                        val calendar = Calendar.getInstance()
                                        calendar.timeInMillis = vacDate
                                        // Expiry is the vaccination date plus validityYears years,
                                        // also cut to midnight.
                                        calendar.set(
                                            Calendar.YEAR,
                                            calendar.get(Calendar.YEAR) + (vaccination.validityYears?:0 ))
                                        calendar.set(Calendar.MILLISECOND, 0)
                                        calendar.set(Calendar.SECOND, 0)
                                        calendar.set(Calendar.MINUTE, 0)
                                        calendar.set(Calendar.HOUR, 0)
                                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                                        val duration_in_milisecond = calendar.timeInMillis - today.timeInMillis
                                        val diffDays = TimeUnit.DAYS.convert(duration_in_milisecond, TimeUnit.MILLISECONDS)
                                        // TimeUnit.convert truncates the difference. For example,
                                        // an expiry 30 days after today gives 30 and notifies, 61
                                        // days is skipped, and an already expired vaccination is
                                        // negative and skipped.
                                        if(diffDays in 0..60){
                                            val intent = Intent(getAppContext(), MainActivity::class.java)
                                            // Extras for the tap: the vaccination id and nameId,
                                            // plus a flag marking a vaccination launch.
                                            intent.putExtra("id", vaccination.id as Serializable)
                                            intent.putExtra("IS_VACCINATION", true)
                                            intent.putExtra("nameId", vaccination.nameId as Serializable)
                                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            // Request code index + 100 keeps one PendingIntent per
                                            // list position; FLAG_UPDATE_CURRENT puts in the
                                            // newest extras when the code is reused.
                                            val pendingIntent = PendingIntent.getActivity(
                                                getAppContext(), index + 100, intent,
                                                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                            )

                                            val notification = NotificationCompat.Builder(getAppContext(), DEFAULT_CHANNEL_ID)
                                                .setContentTitle("Očkování ${vaccination.name}")
                                                .setContentText("Do 60 dní by mělo dojít k přečkování na ${vaccination.name}.")
                                                .setAutoCancel(true)
                                                .setStyle(NotificationCompat.BigTextStyle().bigText("Do 60 dní by mělo dojít k přečkování na ${vaccination.name}."))
                                                .setSmallIcon(R.drawable.ic_notif_cpzp)
                                                .setContentIntent(pendingIntent)
                                                .build()
                                            // Notification id index + 100 means a later run's item
                                            // at the same position replaces this notification.
                                            notificationManager?.notify(index + 100, notification)
                                            // The flag is set and the vaccination passed to
                                            // updateVaccination, so a later load that returns it
                                            // with the flag set is skipped by the check above.
                                            doAsync {
                                                vaccination.notificationShowed = true
                                                PublicRepository.updateVaccination(vaccination)
                                            }
                                        }
                                    }
                        }
                    }
                }
            }
            // Runs right after posting, not after the load, so the next 08:00 run is queued
            // whatever the load does.
            initVaccinationWorkerForNextDay(8)
        }
        /**
         * Can be called many times: the channel is created only when missing and only on Android O
         * or later, where channels exist.
         */
        fun createNotificationChannel(notificationManager: NotificationManager) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val channelName = DEFAULT_CHANNEL_NAME
                if (notificationManager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                    val channel = NotificationChannel(
                        DEFAULT_CHANNEL_ID,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }
            }
        }

        /**
         * Queues a single run at the next hourForDay:00 under the unique name, replacing any
         * pending one. For 8, at 06:30 the delay is 1.5 hours; at 09:00 the difference is
         * negative, so the target moves to tomorrow 08:00 and the delay becomes 23 hours.
         */
        fun initVaccinationWorkerForNextDay(hourForDay: Int){
            println("XXXX registerVaccinationWorker $hourForDay")
            val rightNow = Calendar.getInstance()
            val today7pm = Calendar.getInstance()
            today7pm[Calendar.DAY_OF_YEAR] = rightNow[Calendar.DAY_OF_YEAR]
            today7pm[Calendar.HOUR_OF_DAY] = hourForDay
            today7pm[Calendar.MINUTE] = 0
            today7pm[Calendar.SECOND] = 0
            today7pm[Calendar.MILLISECOND] = 0

            var diff = today7pm.timeInMillis-rightNow.timeInMillis
            // the hour has already passed today, schedule for tomorrow
            if(diff < 0){
                today7pm[Calendar.DAY_OF_YEAR] = today7pm[Calendar.DAY_OF_YEAR] + 1
                today7pm[Calendar.HOUR_OF_DAY] = hourForDay
                today7pm[Calendar.MINUTE] = 0
                today7pm[Calendar.SECOND] = 0
                today7pm[Calendar.MILLISECOND] = 0

                // Recomputed after the move so that the delay matches tomorrow's time.
                diff = today7pm.timeInMillis-rightNow.timeInMillis
            }
            val work = OneTimeWorkRequest.Builder(VacconationWorker::class.java)
                .addTag("vaccinationWorker")
                .setInitialDelay(diff, TimeUnit.MILLISECONDS)
                .build()
            WorkManager.getInstance(getAppContext()).enqueueUniqueWork(
                "vaccinationWorker",
                ExistingWorkPolicy.REPLACE,
                work
            )
        }

        /**
         * Posts a notification immediately; delay only feeds the "planned to" time shown in its
         * text.
         */
        fun showTestNotif(notificationManager: NotificationManager, delay: Long){
            val rightNow = Calendar.getInstance()
            val today7pm = Calendar.getInstance()
            today7pm.timeInMillis = rightNow.timeInMillis+delay

            val notification = NotificationCompat.Builder(getAppContext(), DEFAULT_CHANNEL_ID)
                .setContentTitle("test")
                .setContentText("test ${rightNow.get(Calendar.HOUR_OF_DAY)}:${rightNow.get(Calendar.MINUTE)} planned to: ${today7pm.get(Calendar.HOUR_OF_DAY)}:${today7pm.get(Calendar.MINUTE)}")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notif_cpzp)
                .build()
            // A random id keeps test notifications from replacing one another in practice.
            notificationManager?.notify(Random.nextInt(), notification)
        }
    }

    private var notificationManager: NotificationManager? = appContext.getSystemService(
        Context.NOTIFICATION_SERVICE
    ) as NotificationManager

    /**
     * Ensures the channel exists before doWork posts anything.
     */
    init {
        notificationManager?.let { createNotificationChannel(it) }
    }

    override fun doWork(): Result {
        println("XXXX VacconationWorker doWork")
        // Returns success right after posting the check, so the notifications and the repository
        // update play no part in the work's result.
        work(notificationManager!!)
        return Result.success()
    }
}
