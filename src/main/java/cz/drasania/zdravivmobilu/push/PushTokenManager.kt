/*
 * Schedules PushTokenSyncWorker through WorkManager, as a unique one-off sync and a unique weekly
 * sync. Both run only with a connected network and retry with exponential backoff starting at 30
 * seconds.
 */
package cz.drasania.zdravivmobilu.push

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import cz.drasania.zdravivmobilu.appContext
import java.util.concurrent.TimeUnit

object PushTokenManager {

    private const val UNIQUE_SYNC_WORK = "pushTokenSync"
    private const val UNIQUE_PERIODIC_WORK = "pushTokenSyncPeriodic"
    private const val PERIODIC_INTERVAL_DAYS = 7L

    /**
     * REPLACE cancels any queued one-off sync, so bursts of token changes leave a single pending
     * run.
     */
    fun sync() {
        val request = OneTimeWorkRequestBuilder<PushTokenSyncWorker>()
            .setConstraints(networkConstraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(appContext)
            .enqueueUniqueWork(UNIQUE_SYNC_WORK, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * KEEP leaves an existing schedule untouched, so repeated calls do not restart the 7-day
     * period.
     */
    fun schedulePeriodicSync() {
        val request = PeriodicWorkRequestBuilder<PushTokenSyncWorker>(
            PERIODIC_INTERVAL_DAYS,
            TimeUnit.DAYS
        )
            .setConstraints(networkConstraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(appContext)
            .enqueueUniquePeriodicWork(
                UNIQUE_PERIODIC_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
    }

    /**
     * Declared below the functions, but object initialization finishes before any method runs, so
     * it is never null when used.
     */
    private val networkConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
}
