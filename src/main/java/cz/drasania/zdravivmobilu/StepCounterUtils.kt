/*
 * Builds Google Fit read requests for daily or hourly step counts and sums their responses. Each
 * data point is split by stream name into hand-entered steps ("user_input") and all other steps.
 * getReadRequests makes one daily-bucketed request per month that still has no stored steps,
 * clipped to the active date range and keyed by month number. Each response goes through
 * getStepsFromResponse, and getSteps then merges those per-month results with the stored history.
 * getReadRequest builds one request from the registration date, or January 1, up to now.
 */
package cz.drasania.zdravivmobilu

import android.util.Log
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.toString
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class StepCounterUtils {
    companion object {
        /**
         * Flattens every bucket's data sets and sums them with dumpDataSetForHour. Only data sets
         * flagged as today also feed lastDay. Example: daily buckets of 1000 steps yesterday and
         * 500 today give all 1500 and lastDay 500.
         */
        fun getStepsFromResponse(data: DataReadResponse): AllSteps {
            var stepsAll = 0
            var stepsAllUser = 0
            var stepsLastDay = 0
            var stepsLastDayUser = 0
            val dataSets = java.util.ArrayList<DataSet>()
            data.buckets.forEach { bucket -> dataSets.addAll(bucket.dataSets) }
            dataSets.forEach { dataSet ->
                val steps = dumpDataSetForHour(dataSet)
                stepsAll += steps.first
                stepsAllUser += steps.second
                if (steps.third) {
                    stepsLastDay += steps.first
                    stepsLastDayUser += steps.second
                }
            }
            return AllSteps(Steps(stepsAll, stepsLastDay), Steps(stepsAllUser, stepsLastDayUser))
        }

        /**
         * Same summing as dumpDataSetForHour, but the flag compares the month of the last data
         * point's start with the current month. An empty data set leaves tempCal at now, so the
         * flag is true.
         */
        fun dumpDataSetForDay(dataSet: DataSet): Triple<Int, Int, Boolean> {
            var steps = 0
            var stepsUser = 0
            val tempCal = Calendar.getInstance()
            val nowCal = Calendar.getInstance()
            dataSet.dataPoints?.forEach { dataPoint ->
                Log.i("DATASET", "Data point:")
                Log.i("DATASET", "\taggregateType: " + dataPoint.dataType.aggregateType)
                Log.i("DATASET", "\tType: " + dataPoint.dataType.name)
                Log.i("DATASET", "\tSource: " + dataPoint.originalDataSource.streamName)
                Log.i("DATASET", "\tSteps: " + dataPoint.getValue(Field.FIELD_STEPS))
                Log.i("DATASET", "\tStart: " + Date(dataPoint.getStartTime(TimeUnit.MILLISECONDS)).toString(FormatterUtils.FMT_D_M_YYYY_HH_MM))
                Log.i("DATASET", "\tEnd: " + Date(dataPoint.getEndTime(TimeUnit.MILLISECONDS)).toString(FormatterUtils.FMT_D_M_YYYY_HH_MM))
                tempCal.timeInMillis = dataPoint.getStartTime(TimeUnit.MILLISECONDS)
                val source = dataPoint.originalDataSource.streamName
                println("XXXX source: $source")
                // A data point without a step value counts as 0.
                val stepsLast = dataPoint.getValue(Field.FIELD_STEPS)?.asInt() ?: 0
                // Only the "user_input" stream counts as hand-entered; every other stream name
                // counts as regular steps.
                if (source != "user_input") steps += stepsLast else stepsUser += stepsLast
            }
            return Triple(steps, stepsUser, tempCal[Calendar.MONTH] == nowCal[Calendar.MONTH])
        }

        fun dumpDataSetForHour(dataSet: DataSet): Triple<Int, Int, Boolean> {
            var steps = 0
            var stepsUser = 0
            // tempCal ends holding the start of the last data point. With no points it stays at
            // now, so an empty set returns (0, 0, true).
            val tempCal = Calendar.getInstance()
            val nowCal = Calendar.getInstance()
            dataSet.dataPoints?.forEach { dataPoint ->
                Log.i("DATASET", "Data point:")
                Log.i("DATASET", "\taggregateType: " + dataPoint.dataType.aggregateType)
                Log.i("DATASET", "\tType: " + dataPoint.dataType.name)
                Log.i("DATASET", "\tSource: " + dataPoint.originalDataSource.streamName)
                Log.i("DATASET", "\tSteps: " + dataPoint.getValue(Field.FIELD_STEPS))
                Log.i("DATASET", "\tStart: " + Date(dataPoint.getStartTime(TimeUnit.MILLISECONDS)).toString(FormatterUtils.FMT_D_M_YYYY_HH_MM))
                Log.i("DATASET", "\tEnd: " + Date(dataPoint.getEndTime(TimeUnit.MILLISECONDS)).toString(FormatterUtils.FMT_D_M_YYYY_HH_MM))
                tempCal.timeInMillis = dataPoint.getStartTime(TimeUnit.MILLISECONDS)
                val source = dataPoint.originalDataSource.streamName
                println("XXXX source: $source")
                val stepsLast = dataPoint.getValue(Field.FIELD_STEPS)?.asInt() ?: 0
                if (source != "user_input") steps += stepsLast else stepsUser += stepsLast
            }

            // Last flag: the data set starts on today's day of year
            return Triple(steps, stepsUser, (tempCal[Calendar.DAY_OF_YEAR] == nowCal[Calendar.DAY_OF_YEAR]))
        }

        /**
         * Moves the calendar in place to 00:00:00.000 of its current date.
         */
        fun calSetMin(cal: Calendar) {
            cal.set(Calendar.MILLISECOND, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.HOUR_OF_DAY, 0)
        }

        /**
         * Moves the calendar in place to 23:59:59.999 of its current date.
         */
        fun calSetMax(cal: Calendar) {
            cal.set(Calendar.MILLISECOND, 999)
            cal.set(Calendar.SECOND, 59)
            cal.set(Calendar.MINUTE, 59)
            cal.set(Calendar.HOUR_OF_DAY, 23)
        }

        // If there is date set from backend, we need get data only from those days.
        // Else we need to get data from the whole currently active year.
        fun getReadRequests(monts: Map<String, HistorieKroku?>, regDate: Date?, startDate: Date?, endDate: Date?): List<Pair<String, DataReadRequest>> {
            val requests = java.util.ArrayList<Pair<String, DataReadRequest>>()

            // Zero-based, while the map keys are one-based month numbers.
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
            val monthsDic = LinkedHashMap<String, HistorieKroku?>()
            monts.forEach { month ->
                if (month.value?.kroky == null) {
                    val monthNumber = month.key.toIntOrNull() ?: Int.MAX_VALUE
                    if (monthNumber - 1 <= currentMonth) monthsDic[month.key] = month.value
                }
            }
            val minActive = Calendar.getInstance()
            minActive.set(Calendar.DAY_OF_YEAR, 1)
            val tempMin = Calendar.getInstance()
            val tempMax = Calendar.getInstance()
            val calMinimum: Calendar = Calendar.getInstance()
            // The range start is the later of the registration and start dates, both moved into
            // the current year. Without both dates it is January 1.
            if (regDate != null && startDate != null) {
                val now = Calendar.getInstance()
                val reg = Calendar.getInstance()
                reg.time = regDate
                reg[Calendar.YEAR] = now[Calendar.YEAR]
                val min = Calendar.getInstance()
                min.time = startDate
                min[Calendar.YEAR] = now[Calendar.YEAR]
                if (min.timeInMillis > reg.timeInMillis) calMinimum.timeInMillis = min.timeInMillis else calMinimum.timeInMillis = reg.timeInMillis
            } else {
                calMinimum.timeInMillis = minActive.time.time
            }
            if (calMinimum[Calendar.YEAR] < minActive[Calendar.YEAR]) calMinimum.time = minActive.time
            calSetMin(calMinimum)
            val calMaximum: Calendar = Calendar.getInstance()
            // The range end is endDate or now, moved into the current year and then set to the
            // last millisecond of that day.
            endDate.let {
                calMaximum.timeInMillis = it?.time ?: Calendar.getInstance().time.time
                calMaximum[Calendar.YEAR] = Calendar.getInstance()[Calendar.YEAR]
            }
            calSetMax(calMaximum)
            monthsDic.forEach { month ->
                tempMin[Calendar.MONTH] = month.key.toInt() - 1
                tempMin[Calendar.DAY_OF_MONTH] = 1
                calSetMin(tempMin)
                // Setting the day to 1 together with the month keeps a 31st day from rolling over.
                // For example, January 31 moved to February would otherwise land in March.
                tempMax[tempMax[Calendar.YEAR], month.key.toInt() - 1] = 1
                tempMax[Calendar.DAY_OF_MONTH] = tempMax.getActualMaximum(Calendar.DAY_OF_MONTH)
                calSetMax(tempMax)
                // The month holding the range start or end is clipped to that bound, so only part
                // of the month is read.
                if (calMinimum[Calendar.MONTH] == tempMin[Calendar.MONTH]) {
                    tempMin.timeInMillis = calMinimum.timeInMillis
                }
                if (calMaximum[Calendar.MONTH] == tempMax[Calendar.MONTH]) {
                    tempMax.timeInMillis = calMaximum.timeInMillis
                }
                println("XXXX dates -----------------------------------------")
                println("XXXX dates key=${month.key}")
                val state = calMinimum.timeInMillis <= tempMin.timeInMillis && calMaximum.timeInMillis >= tempMax.timeInMillis
                println("XXXX dates state = $state")
                println("XXXX dates calMinimum = ${calMinimum.time.toString(FormatterUtils.FMT_EEEE_D_MMMM_YYYY_HH_MM)}")
                println("XXXX dates calStart = ${tempMin.time.toString(FormatterUtils.FMT_EEEE_D_MMMM_YYYY_HH_MM)}")
                println("XXXX dates calMaximum = ${calMaximum.time.toString(FormatterUtils.FMT_EEEE_D_MMMM_YYYY_HH_MM)}")
                println("XXXX dates calEnd = ${tempMax.time.toString(FormatterUtils.FMT_EEEE_D_MMMM_YYYY_HH_MM)}")
                // A month is requested only if its clipped span lies inside the range. Example:
                // with a start of March 15, key "2" (February 1) is skipped, while key "3" is
                // clipped to March 15 and kept.
                if (calMinimum.timeInMillis <= tempMin.timeInMillis && calMaximum.timeInMillis >= tempMax.timeInMillis) {
                    val googleHealthSource = DataSource.Builder()
                        .setAppPackageName("com.google.android.gms")
                        .setDataType(DataType.AGGREGATE_STEP_COUNT_DELTA)
                        .setType(DataSource.TYPE_DERIVED)
                        .setStreamName("estimated_steps")
                        .build()

                    // Skips spans that became empty or reversed after clipping.
                    if (tempMin.timeInMillis < tempMax.timeInMillis) {
                        val readRequest = DataReadRequest.Builder()
                            .bucketByTime(1, TimeUnit.DAYS)
                            .aggregate(googleHealthSource)
                            .setTimeRange(tempMin.timeInMillis, tempMax.timeInMillis, TimeUnit.MILLISECONDS)
                            .build()
                        // The month key travels with the request so getSteps can match each result
                        // to its month.
                        requests.add(Pair(month.key, readRequest))
                    }
                }
            }
            return requests
        }

        /**
         * Joins the months read from Google Fit (month key to its steps, as getReadRequests keyed
         * them) with the stored history: newMap gets the history plus every read month except the
         * current one (the current month is never sent). The result sums the counted steps of all
         * months (all), the steps of the last day (lastDay) and the steps entered by hand (allUser).
         */
        fun getSteps(results: List<Pair<String, AllSteps>>, stepMap: Map<String, HistorieKroku>, newMap: MutableMap<String, HistorieKroku>): Steps {
            // One-based string matching the map keys, e.g. "3" in March.
            val currentMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()
            // allMap counts the current month in the totals, while newMap keeps it out.
            val allMap = LinkedHashMap(stepMap)
            newMap.putAll(stepMap)
            results.forEach { (month, steps) ->
                val item = HistorieKroku(steps.regularSteps.all, steps.userInputSteps.all)
                allMap[month] = item
                if (month != currentMonth) newMap[month] = item
            }
            // lastDay sums only the fresh results, not the history. Stored entries with null
            // counts add 0.
            return Steps(allMap.values.sumOf { it.kroky ?: 0 }, results.sumOf { it.second.regularSteps.lastDay }, allMap.values.sumOf { it.krokyRucne ?: 0 })
        }

        /**
         * byHour chooses hourly buckets instead of daily ones. The range always ends at the moment
         * of the call.
         */
        fun getReadRequest(byHour: Boolean): DataReadRequest {
            val minActive = Calendar.getInstance()
            minActive.set(Calendar.DAY_OF_YEAR, 1)
            val calStart = Calendar.getInstance()
            val calEnd = Calendar.getInstance()
            calStart.timeInMillis = (ConfigUtils.stepCounterRegistrationDate ?: minActive.time).time
            // A registration date from an earlier year is clamped to January 1 of this year. The
            // time is then set to midnight, though milliseconds are left as they are.
            if (calStart[Calendar.YEAR] < minActive[Calendar.YEAR]) calStart.time = minActive.time
            calStart[Calendar.HOUR_OF_DAY] = 0
            calStart[Calendar.SECOND] = 0
            calStart[Calendar.MINUTE] = 0

            // Aggregates the derived "estimated_steps" stream from Google Play services, the same
            // source getReadRequests uses.
            val googleHealthSource = DataSource.Builder()
                .setAppPackageName("com.google.android.gms")
                .setDataType(DataType.AGGREGATE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .build()

            return DataReadRequest.Builder()
                .bucketByTime(1, if (byHour) TimeUnit.HOURS else TimeUnit.DAYS)
                .aggregate(googleHealthSource)
                .setTimeRange(calStart.timeInMillis, calEnd.timeInMillis, TimeUnit.MILLISECONDS)
                .build()
        }
    }
}
