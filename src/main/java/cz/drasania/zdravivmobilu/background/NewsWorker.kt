/*
 * Background worker that does for news what the messages worker does for messages: each run posts
 * to the main looper and, between 08:00 and 21:59 local time, calls NewsRepository.loadNews and
 * observes it once. Success is returned immediately, so a failed or slow load is never reported to
 * WorkManager or retried.
 */
package cz.drasania.zdravivmobilu.background

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.network.repository.NewsRepository
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished
import java.util.Calendar

class NewsWorker (appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        Handler(Looper.getMainLooper()).post {
            println("XXXX NewsWorker doWork")
            println("XXXX appID ${ConfigUtils.getApplicationId()}")
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            if (hour in 8..21){
                NewsRepository.loadNews().observeForeverOnceWhenFinished() {
                    println("XXXX NewsWorker loadNew")
                }
            }
        }
        return Result.success()
    }
}
