/*
 * Moves step deltas from a local reader into the ConfigUtils buffer, then uploads the whole buffer
 * to Health Connect. Deltas are appended before the availability and permission checks, so a later
 * retry leaves them in the buffer for the next run.
 */
package cz.drasania.zdravivmobilu.background

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.HealthConnectAvailability
import cz.drasania.zdravivmobilu.StepCounterGoogleHealthUtils
import cz.drasania.zdravivmobilu.StepDeltaEntry
import cz.drasania.zdravivmobilu.stepcounter.IStepReader
import cz.drasania.zdravivmobilu.stepcounter.LocalHistoryStepReader

/**
 * WorkManager worker that reads new local step deltas, buffers them and writes
 * the buffered deltas to Health Connect; the buffer is cleared after a successful upload.
 */
internal class StepServiceStarterWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    companion object {
        const val UNIQUE_ONCE = "stepServiceOnce"
        const val UNIQUE_PERIODIC = "stepServicePeriodic"
    }

    override suspend fun doWork(): Result {
        println("StepServiceStarterWorker: start (api=${Build.VERSION.SDK_INT})")
        // Read newly accumulated local history deltas.
        val reader = createReader()
        val deltas = reader.readStepDeltas()
        println("StepServiceStarterWorker: read deltas count=${deltas.size}")
        if (deltas.isNotEmpty()) {
            ConfigUtils.appendSensorDeltas(deltas)
        }
        // Reads the whole buffer, not only this run's deltas; with 3 left from a failed run and 2
        // new, 5 are uploaded.
        val buffered = ConfigUtils.getSensorDeltas()
        println("StepServiceStarterWorker: buffered deltas count=${buffered.size}")
        // An empty buffer means nothing to upload, so the run succeeds without scheduling a retry.
        if (buffered.isEmpty()) return Result.success()
        val availability = StepCounterGoogleHealthUtils.getAvailability(applicationContext)
        println("StepServiceStarterWorker: HC availability=$availability")
        if (availability !is HealthConnectAvailability.Ready) return Result.retry()
        val client = StepCounterGoogleHealthUtils.getHealthConnectClient(applicationContext)
        // A null client is treated the same as missing permissions.
        val perms = client?.let { StepCounterGoogleHealthUtils.hasAllPermissions(it) } ?: false
        println("StepServiceStarterWorker: hasPerms=$perms client=$client")
        if (!perms || client == null) return Result.retry()
        return try {
            StepCounterGoogleHealthUtils.writeStepDeltas(client, buffered)
            // Clearing happens only after the write returns; if the write throws, the buffer is
            // kept and the same deltas are sent again on the next run.
            ConfigUtils.clearSensorDeltas()
            println("StepServiceStarterWorker: upload success, buffer cleared")
            Result.success()
        } catch (e: Exception) {
            println("StepServiceStarterWorker: upload failed ${e.message}")
            Result.retry()
        }
    }

    /**
     * Below API 28 the reader returns no deltas, so only already-buffered deltas are uploaded.
     */
    private fun createReader(): IStepReader =
        if (Build.VERSION.SDK_INT >= 28) LocalHistoryStepReader(applicationContext) else object : IStepReader {
            override suspend fun readStepDeltas() = emptyList<StepDeltaEntry>()
        }
}
