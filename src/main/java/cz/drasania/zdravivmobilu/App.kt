/*
 * Sets up the application process: installs MultiDex, initialises OneSignal, sets the shared 16 dp
 * default paddings, starts the vaccination alarm and sends Timber logs to two release trees. News
 * polling is not started here. It begins only when registerMessegeWorker is called, which also
 * schedules the daily preventive-inspection job.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import cz.drasania.zdravivmobilu.background.NewsWorker
import cz.drasania.zdravivmobilu.background.PreventiveInspectionWorker
import cz.drasania.zdravivmobilu.background.VaccinationBroadcastReceiver
import cz.drasania.zdravivmobilu.logging.CpzpReleaseTree
import cz.drasania.zdravivmobilu.logging.CrashlyticsReleaseTree
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.getDp
import java.util.concurrent.TimeUnit
import timber.log.Timber

open class App : BaseApp() {

    /**
     * MultiDex.install must run right after super, before any class from a secondary dex file is
     * loaded.
     */
    protected override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Order matters: OneSignal and the paddings are ready before the alarm is registered.
     */
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        initOneSignal()
        Defaults.paddingTop = getDp(16)
        Defaults.paddingBottom = getDp(16)
        Defaults.paddingLeft = getDp(16)
        Defaults.paddingRight = getDp(16)

        registerVaccinationWorker()
    }

    fun initOneSignal() {
        OneSignalManager.initialize(this)
    }

    var newsOperation: Operation? = null
    var messageOperation: Operation? = null
    /**
     * The null check on newsOperation enqueues the periodic work at most once per process. Later
     * calls skip it but still run the inspection scheduling below.
     */
    fun registerMessegeWorker() {
        if (newsOperation == null) {
            println("XXXX registerNewsWorker")
            var network =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // The request runs every 3 hours, and only while a network connection is available.
            val request =
                PeriodicWorkRequest.Builder(
                    NewsWorker::class.java,
                    3,
                    TimeUnit.HOURS
                )
                    .setConstraints(network)
                    .addTag("newsWorker").build()

            // REPLACE swaps out any periodic work already queued under the unique name
            // "newsWorker", so only one copy runs.
            newsOperation = WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
                "newsWorker",
                ExistingPeriodicWorkPolicy.REPLACE,
                request
            )
        }

        // This call sits outside the guard and runs on every call to registerMessegeWorker.
        PreventiveInspectionWorker.initRandomEveryDay(8)
    }


    fun registerVaccinationWorker() {
        println("XXXX registerVaccinationWorker")
        VaccinationBroadcastReceiver.startAlarm()
    }

    /**
     * Both trees are planted, so each Timber log call reaches both of them.
     */
    override fun initialize() {
        super.initialize()

        Timber.plant(CrashlyticsReleaseTree())
        Timber.plant(CpzpReleaseTree())
    }
}
