/*
 * Connects the app to Health Connect for step counts. It checks whether the provider can be used,
 * builds Play Store intents to install it, checks the step read and write permissions, reads
 * aggregated step totals per month, and writes step deltas as records. getReadRanges turns month
 * keys whose stored history has no steps into millisecond ranges, clipped to a window in the
 * current year. readStepsForRanges then aggregates each range, and for the range holding the
 * current moment it also adds today's total. Reads and writes need a client from
 * getHealthConnectClient and the granted permissions in this set.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object StepCounterGoogleHealthUtils {
    private const val HEALTH_CONNECT_PACKAGE = "com.google.android.apps.healthdata"

    /**
     * Holds both read and write access for steps, so hasAllPermissions is false when only one of
     * them is granted.
     */
    val permissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getWritePermission(StepsRecord::class),
    )

    /**
     * Below Android P the SDK is not queried at all; any status other than SDK_AVAILABLE, such as
     * a provider that needs an update, is reported as NotInstalled.
     */
    fun getAvailability(context: Context): HealthConnectAvailability {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> HealthConnectAvailability.NotSupported
            HealthConnectClient.getSdkStatus(context, HEALTH_CONNECT_PACKAGE) ==
                HealthConnectClient.SDK_AVAILABLE -> HealthConnectAvailability.Ready
            else -> HealthConnectAvailability.NotInstalled
        }
    }

    /**
     * A null result means Health Connect is not usable, so callers can use it to choose the
     * install flow instead.
     */
    fun getHealthConnectClient(context: Context): HealthConnectClient? {
        return when (getAvailability(context)) {
            HealthConnectAvailability.Ready -> HealthConnectClient.getOrCreate(context)
            else -> null
        }
    }

    /**
     * Aims at the Play Store app by package; if that app is missing, nothing will match the
     * intent, and buildInstallWebIntent is the browser fallback. NEW_TASK lets it start from a
     * non-activity context.
     */
    fun buildInstallIntent(): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$HEALTH_CONNECT_PACKAGE"),
        ).apply {
            setPackage("com.android.vending")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun buildInstallWebIntent(): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$HEALTH_CONNECT_PACKAGE"),
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    suspend fun hasAllPermissions(client: HealthConnectClient): Boolean {
        return client.permissionController.getGrantedPermissions().containsAll(permissions)
    }

    /**
     * Ranges are read one after another on the IO dispatcher; linkedMapOf keeps them in input
     * order, and a repeated monthKey overwrites the earlier value in its first position.
     */
    suspend fun readStepsForRanges(
        client: HealthConnectClient,
        ranges: List<MonthlyStepsRange>,
    ): Map<String, AllSteps> = withContext(Dispatchers.IO) {
        val result = linkedMapOf<String, AllSteps>()

        ranges.forEach { range ->
            result[range.monthKey] = readStepsForRange(client, range)
        }

        result
    }

    suspend fun readStepsForRange(
        client: HealthConnectClient,
        range: MonthlyStepsRange,
    ): AllSteps {
        val stepsNoZero = aggregateSteps(client, range.startTimeMillis, range.endTimeMillis)

        // Today is aggregated as a separate figure only when this range contains the current time.
        // For the current month the result holds the month total and today's count; for past
        // months the second figure is 0.
        val stepsZero = if (!range.contains(System.currentTimeMillis())) 0
        else {
            val (startOfDay, now) = getTodayRange()
            aggregateSteps(client, startOfDay, now)
        }

        return AllSteps(Steps(stepsNoZero, stepsZero), Steps(0, 0))
    }

    private suspend fun aggregateSteps(
        client: HealthConnectClient,
        startMillis: Long,
        endMillis: Long,
    ): Int {
        // An empty or reversed range returns 0 without calling Health Connect.
        if (startMillis >= endMillis) return 0

        val response = client.aggregate(
            AggregateRequest(
                setOf(StepsRecord.COUNT_TOTAL),
                TimeRangeFilter.between(
                    Instant.ofEpochMilli(startMillis),
                    Instant.ofEpochMilli(endMillis),
                ),
            ),
        )

        // When there is no step data the aggregate is absent, and 0 is returned.
        return response[StepsRecord.COUNT_TOTAL]?.toInt() ?: 0
    }

    private fun getTodayRange(): Pair<Long, Long> {
        val zoneId = ZoneId.systemDefault()
        val now = ZonedDateTime.now(zoneId)
        // Start of day is taken from the local date in the system zone, so it lands on local
        // midnight.
        val startOfDay = now.toLocalDate().atStartOfDay(zoneId).toInstant()

        return startOfDay.toEpochMilli() to now.toInstant().toEpochMilli()
    }

    // Builds one read range per month without stored steps, clipped to the allowed period of the current year.
    fun getReadRanges(
        monts: Map<String, HistorieKroku>,
        regDate: Date?,
        startDate: Date?,
        endDate: Date?
    ): List<MonthlyStepsRange> {
        val ranges = mutableListOf<MonthlyStepsRange>()
        val thisMonth = Calendar.getInstance().get(Calendar.MONTH)
        val hits = mutableMapOf<String, HistorieKroku>()
        // Keeps months with no stored steps whose number is not after the current one; MONTH is
        // 0-based, hence the minus one. In March (thisMonth = 2) "03" passes and "04" does not,
        // and a non-numeric key becomes Int.MAX_VALUE and is dropped.
        monts.forEach { (mm, h) ->
            if (h.kroky == null && (mm.toIntOrNull() ?: Int.MAX_VALUE) - 1 <= thisMonth)
                hits[mm] = h
        }

        val firstDay = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1) }
        // These calendars start at the current date and are reused on every pass of the loop
        // below, so each pass overwrites their fields.
        val monthStartCal = Calendar.getInstance()
        val monthEndCal = Calendar.getInstance()
        val firstCal = Calendar.getInstance()
        val lastCal = Calendar.getInstance()

        fun Date.toCalendar(): Calendar {
            return Calendar.getInstance().apply { time = this@toCalendar }
        }

        // A later bound is used only when both regDate and startDate exist. Both are moved into
        // the current year and the later one wins. Example: registration on 10 May and start on 1
        // Sep give 1 Sep; otherwise the bound is 1 January.
        val minDate = regDate?.takeIf { startDate != null }?.let { rd ->
            val syObdobi = Calendar.getInstance()
            rd.toCalendar().apply {
                set(Calendar.YEAR, syObdobi.get(Calendar.YEAR))
            }
        }?.let { minObd ->
            val syObdobi = Calendar.getInstance()
            val soCal = startDate?.toCalendar()?.apply {
                set(Calendar.YEAR, syObdobi.get(Calendar.YEAR))
            }
            soCal?.takeIf { it.timeInMillis > minObd.timeInMillis }?.time ?: minObd.time
        } ?: firstDay.time
        firstCal.apply {
            timeInMillis = minDate.time
            // Clamps the lower bound to 1 January when it would fall in an earlier year.
            if (get(Calendar.YEAR) < firstDay.get(Calendar.YEAR))
                time = firstDay.time
        }
        calSetMin(firstCal)

        // Without endDate, lastCal stays at now, and calSetMax pushes it to the end of today, so
        // the current month ends today.
        endDate?.run { lastCal.apply {
            timeInMillis = endDate.time
            set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR))
        } }
        calSetMax(lastCal)

        hits.forEach { (mm, _) ->
            monthStartCal.set(Calendar.MONTH, mm.toInt() - 1)
            monthStartCal.set(Calendar.DAY_OF_MONTH, 1)
            calSetMin(monthStartCal)

            // Sets year, month and day together before asking for the last day, so "02" in a leap
            // year ends on the 29th.
            monthEndCal.set(monthEndCal.get(Calendar.YEAR), mm.toInt() - 1, 1)
            monthEndCal.set(Calendar.DAY_OF_MONTH, monthEndCal.getActualMaximum(Calendar.DAY_OF_MONTH))
            calSetMax(monthEndCal)

            // Months are compared by the MONTH field only; every calendar here already holds the
            // current year.
            if (firstCal.get(Calendar.MONTH) == monthStartCal.get(Calendar.MONTH))
                monthStartCal.timeInMillis = firstCal.timeInMillis // # first interval
            if (lastCal.get(Calendar.MONTH) == monthEndCal.get(Calendar.MONTH))
                monthEndCal.timeInMillis = lastCal.timeInMillis

            // Adds a month only if it lies fully inside the window once its edges are clipped.
            // With a lower bound of 1 Sep, "08" starts on 1 Aug, before firstCal, and is skipped.
            if (firstCal.timeInMillis <= monthStartCal.timeInMillis &&
                lastCal.timeInMillis >= monthEndCal.timeInMillis &&
                monthStartCal.timeInMillis < monthEndCal.timeInMillis
            )
                ranges.add(MonthlyStepsRange(mm, monthStartCal.timeInMillis, monthEndCal.timeInMillis))
        }

        return ranges
    }

    /**
     * Moves the calendar to 00:00:00.000 of its day in its own zone.
     */
    private fun calSetMin(cal: Calendar) {
        cal.apply {
            set(Calendar.MILLISECOND, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
        }
    }

    /**
     * Moves the calendar to 23:59:59.999 of the same day.
     */
    private fun calSetMax(cal: Calendar) {
        cal.apply {
            set(Calendar.MILLISECOND, 999)
            set(Calendar.SECOND, 59)
            set(Calendar.MINUTE, 59)
            set(Calendar.HOUR_OF_DAY, 23)
        }
    }

    suspend fun writeStepDeltas(
        client: HealthConnectClient,
        deltas: List<StepDeltaEntry>,
    ) {
        if (deltas.isEmpty()) return

        // Drops entries with no steps, a non-positive start, or an end not after the start.
        // Offsets are found per instant, so a delta that crosses a daylight-saving change gets
        // different start and end offsets.
        val records = deltas.mapNotNull { delta ->
            if (
                delta.steps > 0 &&
                delta.startTimeMillis > 0L &&
                delta.endTimeMillis > delta.startTimeMillis
            ) {
                StepsRecord(
                    count = delta.steps.toLong(),
                    startTime = Instant.ofEpochMilli(delta.startTimeMillis),
                    startZoneOffset = ZoneId.systemDefault()
                        .rules
                        .getOffset(Instant.ofEpochMilli(delta.startTimeMillis)),
                    endTime = Instant.ofEpochMilli(delta.endTimeMillis),
                    endZoneOffset = ZoneId.systemDefault()
                        .rules
                        .getOffset(Instant.ofEpochMilli(delta.endTimeMillis)),
                    metadata = Metadata.autoRecorded(
                        device = Device(
                            type = Device.TYPE_PHONE,
                            manufacturer = Build.MANUFACTURER ?: "",
                            model = Build.MODEL ?: "",
                        ),
                    ),
                )
            } else {
                null
            }
        }

        // Calls insert only when at least one delta passed the checks.
        if (records.isNotEmpty()) {
            client.insertRecords(records)
        }
    }
}
