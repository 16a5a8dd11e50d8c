/*
 * Reads step-count deltas recorded on the device through the Fitness local recording client and
 * keeps a running step total in ConfigUtils. readStepDeltas picks a time window, blocks on the
 * read, and flattens the response through extractDeltas and parseDataSet. It then adds the summed
 * steps to the stored total and records the window end as the next start. Any exception makes it
 * return an empty list.
 */
package cz.drasania.zdravivmobilu.stepcounter

import android.content.Context
import com.google.android.gms.fitness.FitnessLocal
import com.google.android.gms.fitness.data.LocalDataSet
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.data.LocalField
import com.google.android.gms.fitness.request.LocalDataReadRequest
import com.google.android.gms.fitness.result.LocalDataReadResponse
import com.google.android.gms.tasks.Tasks
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.StepDeltaEntry
import java.util.concurrent.TimeUnit

class LocalHistoryStepReader(private val context: Context): IStepReader {
    override suspend fun readStepDeltas(): List<StepDeltaEntry> {
        try {
            val client = FitnessLocal.getLocalRecordingClient(context)
            val endTime = System.currentTimeMillis()
            // The stored timestamp is the endTime saved with the total, so each read starts where
            // the last successful one ended.
            var startTime = ConfigUtils.getSensorLastTimestamp()
            if (startTime == null) {
                val maxDaysToCheck = 30
                // With no stored timestamp the window reaches back 2,592,000,000 ms (30 days) from
                // now.
                startTime = endTime - TimeUnit.DAYS.toMillis(maxDaysToCheck.toLong())
            }

            val request = LocalDataReadRequest.Builder()
                .read(LocalDataType.TYPE_STEP_COUNT_DELTA)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build()

            // Tasks.await blocks the calling thread until the read finishes, must not run on the
            // main thread, and throws on failure, which lands in the catch.
            val response = Tasks.await(client.readData(request))
            val results = extractDeltas(response)

            // Add the newly read steps to the stored running total
            val deltas = results.sumOf { it.steps }
            // A missing total counts as 0; e.g. a stored 1200 plus deltas summing 350 stores 1550
            // together with endTime.
            ConfigUtils.setSensorLastTotal((ConfigUtils.getSensorLastTotal() ?: 0.toFloat()) + deltas, endTime)

            return results
        } catch (e: Exception) {
            return emptyList()
        }
    }

    private fun extractDeltas(response: LocalDataReadResponse): List<StepDeltaEntry> {
        val all = mutableListOf<StepDeltaEntry>()
        response.buckets.forEach { bucket ->
            bucket.dataSets.forEach { dataSet ->
                all.addAll(parseDataSet(dataSet))
            }
        }
        // Data sets placed directly on the response are read only when the bucket data sets
        // yielded no positive entries.
        if (all.isEmpty()) {
            response.dataSets.forEach { dataSet ->
                all.addAll(parseDataSet(dataSet))
            }
        }

        return all
    }

    private fun parseDataSet(dataSet: LocalDataSet): List<StepDeltaEntry> {
        val results = mutableListOf<StepDeltaEntry>()
        dataSet.dataPoints.forEach { dataPoint ->
            val steps = dataPoint.getValue(LocalField.FIELD_STEPS).asInt()
            // Zero or negative counts are dropped, so they reach neither the list nor the stored
            // total.
            if (steps <= 0) return@forEach
            val startTime = dataPoint.getStartTime(TimeUnit.MILLISECONDS)
            val endTime = dataPoint.getEndTime(TimeUnit.MILLISECONDS)
            results.add(StepDeltaEntry(startTime, endTime, steps))
        }
        return results
    }
}
