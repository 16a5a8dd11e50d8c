/*
 * Keeps the app's settings, credentials, cached server responses and step-counter data in one
 * private SharedPreferences file, under the string keys declared at the top of the object. Every
 * accessor opens that file through appContext, then reads with a default or writes through an
 * editor, mostly with apply() and with commit() for a few medical-report and contrast flags.
 * Absent values are signalled by sentinels such as -1, -1f, Long.MIN_VALUE or null, which the
 * getters turn into null or a fallback. Lists and response objects are stored as JSON strings,
 * built by TypeConvertors or by org.json for the sensor buffer. Some reads have side effects: they
 * mark help as shown, reset a first-usage flag or create an application id. The block near the end
 * exposes the same settings as properties or functions, with JvmName overrides so that both forms
 * can exist on the JVM.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesSortAndFilterDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AcountSortDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeSortDialogFragment
import cz.drasania.zdravivmobilu.network.database.TypeConvertors
import cz.drasania.zdravivmobilu.network.model.ArticlesEventsDiscountsRes
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.network.model.NewsResponse
import cz.drasania.zdravivmobilu.network.model.NewsType
import cz.drasania.zdravivmobilu.network.model.PreventiveInspectionResponse
import cz.drasania.zdravivmobilu.network.model.Prohlidka
import cz.drasania.zdravivmobilu.network.model.StepCounterRes
import cz.jalmevel.et_kutils.HashUtils
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.sha1
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * A singleton with no constructor arguments, so its state lives only in the preferences file, and
 * every read goes back to that file rather than to a field in memory.
 */
object ConfigUtils {

    /**
     * A const val is inlined at each use site, so changing it takes effect only where the calling
     * code is recompiled.
     */
    const val STEP_COUNTER_BY_HOUR = false

    /**
     * Every accessor in this object reads and writes this one file name. Renaming it leaves all
     * earlier stored values in the old file, where nothing here reads them.
     */
    val PREFS_FILENAME = "cz.Cpzp.zdravivmobilu.PREFERENCES"

    /**
     * Each constant's string is the key stored on the device. Changing a string, even to match its
     * constant's name, makes previously saved values unreachable.
     */
    val DEFAULT_LOCATIO_LAT = "DEFAULT_LOCATION_LAT"
    val DEFAULT_LOCATIO_LNG = "DEFAULT_LOCATION_LNG"
    val IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH"
    val BAG_TO_THE_HOSPITAL = "BAG_TO_THE_HOSPITAL"
    val SHOPPING_LIST = "SHOPPING_LIST"
    val PIN = "PIN"
    val LOGIN_NAME = "LOGIN_NAME"
    val PASSWORD = "PASSWORD"
    val APPLICATION_ID = "APPLICATION_ID"
    val ACCOUNT_SORT_TYPE = "ACCOUNT_SORT_TYPE"
    val CHILD_SORT_TYPE = "CHILD_SORT_TYPE"
    val CHARGE_SORT_TYPE = "CHARGE_SORT_TYPE"

    val LAST_AUTHORIZATION = "LAST_AUTHORIZATION"

    val PREFIX_BANK_NUMBER = "PREFIX_BANK_NUMBER"
    val BANK_NUMBER = "BANK_NUMBER"
    val BANK_CODE = "BANK_CODE"

    val BOY_NAMES_FILTER = "BOY_NAMES_FILTER"
    val GIRL_NAMES_FILTER = "GIRL_NAMES_FILTER"
    val FAVORITE_FILTER = "FAVORITE_FILTER"
    val NO_FAVORITE_FILTER = "NO_FAVORITE_FILTER"

    val CHILD_DISEASE_HELP_SHOWED = "CHILD_DISEASE_HELP_SHOWED"
    val ACCOUNT_HELP_SHOWED = "ACCOUNT_HELP_SHOWED"

    val SHOW_RATING_DIALOG = "SHOW_RATING_DIALOG"

    val PREVENTIVE_INSPECTION = "PREVENTIVE_INSPECTION"
    val PREVENTIVE_INSPECTION_RES = "PREVENTIVE_INSPECTION_RES"
    val PREVENTIVE_INSPECTION_LAST_CALL = "PREVENTIVE_INSPECTION_LAST_CALL"
    val PREVENTIVE_INSPECTION_SHOW_NOTIF = "PREVENTIVE_INSPECTION_SHOW_NOTIF"

    val ARTICLES_EVENTS_DISCOUNTS_LAST_CALL = "ARTICLES_EVENTS_DISCOUNTS_LAST_CALL"
    /**
     * The stored key is "ARTICLES_EVENTS_DISCOUNTS", without the "_RES" suffix of the constant's
     * name. Cached responses already on devices are saved under that exact string.
     */
    val ARTICLES_EVENTS_DISCOUNTS_RES = "ARTICLES_EVENTS_DISCOUNTS"

    val NEWS_TYPE = "NEWS_TYPE"
    val NEWS_TITLE = "NEWS_TITLE"
    val NEWS_SUBTITLE = "NEWS_SUBTITLE"

    val STEP_COUNTER_SELECTED_RC = "STEP_COUNTER_SELECTED_RC"
    val STEP_COUNTER_REGISTRATION_DATE = "STEP_COUNTER_REGISTRATION_DATE"
    val STEP_COUNTER_RES = "STEP_COUNTER_RES"
    val STEP_COUNTER_HELP_SHOWED = "STEP_COUNTER_HELP_SHOWED"
    val STEP_COUNTER_SENDED_STEPS = "STEP_COUNTER_SENDED_STEPS"
    /**
     * The key string repeats the constant name exactly as spelled, so a change to the spelling
     * must not reach the string value.
     */
    val STEP_COUNTER_SENDED_USER_INPUR_STEPS = "STEP_COUNTER_SENDED_USER_INPUR_STEPS"
    val STEP_COUNTER_SENSOR_LAST_TOTAL = "STEP_COUNTER_SENSOR_LAST_TOTAL"
    val STEP_COUNTER_SENSOR_LAST_TS = "STEP_COUNTER_SENSOR_LAST_TS"
    val STEP_COUNTER_SENSOR_BUFFER = "STEP_COUNTER_SENSOR_BUFFER"
    val STEP_COUNTER_MOCK_ENABLED = "STEP_COUNTER_MOCK_ENABLED"
    val STEP_COUNTER_MOCK_JSON = "STEP_COUNTER_MOCK_JSON"

    val NOTIFICATION_RATIONALE = "NOTIFICATION_RATIONALE"
    val PENDING_NOTIFICATION_MESSAGE_ID = "PENDING_NOTIFICATION_MESSAGE_ID"
    val NEW_CLIENT_REGISTRATION_HASH = "NEW_CLIENT_REGISTRATION_HASH"

    val SHOW_MAP = "SHOW_MAP"
    val CONTRAST_MODE = "CONTRAST_MODE"

    val MEDICAL_REPORT_CLOUD_ENABLED = "MEDICAL_REPORT_CLOUD_ENABLED"
    val MEDICAL_REPORT_CLOUD_SHOW_FIRST_USAGE = "MEDICAL_REPORT_CLOUD_SHOW_FIRST_USAGE"
    val MEDICAL_REPORT_MIGRATION = "MEDICAL_REPORT_MIGRATION"
    val USE_HEALTH_CONNECT = "USE_HEALTH_CONNECT"

    /**
     * The flag defaults to false when it was never written.
     */
    var stepCounterMockEnabled: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(STEP_COUNTER_MOCK_ENABLED, false)
        }
        set(value) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(STEP_COUNTER_MOCK_ENABLED, value).apply()
        }

    /**
     * The setter removes the key on null or blank input, so the getter returns either a non-blank
     * string or null and never "".
     */
    var stepCounterMockJson: String?
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(STEP_COUNTER_MOCK_JSON, null)
        }
        set(value) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            if (value.isNullOrBlank()) {
                prefs.edit().remove(STEP_COUNTER_MOCK_JSON).apply()
                return
            }
            prefs.edit().putString(STEP_COUNTER_MOCK_JSON, value).apply()
        }

    /**
     * The setter uses commit(), which writes to disk on the calling thread before it returns,
     * unlike the apply() calls elsewhere. Its boolean result is ignored.
     */
    var contrastMode: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(CONTRAST_MODE, false)
        }
        set(enable) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(CONTRAST_MODE, enable).commit()
        }

    /**
     * This is read-only. It changes only through setMedicalReportCloudEnabled, which also uses
     * commit(). It defaults to false.
     */
    val useMedicalReportCloudEnabled: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(MEDICAL_REPORT_CLOUD_ENABLED, false)
        }

    fun setMedicalReportCloudEnabled(enable: Boolean) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(MEDICAL_REPORT_CLOUD_ENABLED, enable).commit()
    }

    var medicalReportMigrationEnabled: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(MEDICAL_REPORT_MIGRATION, false)
        }
        set(enable) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(MEDICAL_REPORT_MIGRATION, enable).commit()
        }

    // reading the flag resets it, so the first usage is reported only once
    var medicalReportCloudShowFirstUsage: Boolean
        get() {
            // The default is true, so the very first read on a device returns true.
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            val result = prefs.getBoolean(MEDICAL_REPORT_CLOUD_SHOW_FIRST_USAGE, true)
            // Assigning to the property inside its own getter runs the setter, which commits
            // false. Every later read therefore returns false until something sets it back to
            // true. Any read, including one for logging, uses up the true value.
            medicalReportCloudShowFirstUsage = false
            return result
        }
        set(enable) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(MEDICAL_REPORT_CLOUD_SHOW_FIRST_USAGE, enable).commit()
        }

    /**
     * Read-only and false until the key has been written.
     */
    val useHealthConnect: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(USE_HEALTH_CONNECT, false)
        }

    /**
     * The property is declared nullable, but the getter never returns null: it falls back to true.
     * Assigning null stores true through setShowMap.
     */
    var showMap: Boolean?
        set(value) = setShowMap(value ?: true)
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(SHOW_MAP, true)
        }

    /**
     * The non-null form that the property setter delegates to. On the JVM it takes a primitive
     * boolean, while the property setter takes a boxed Boolean, so the two signatures differ.
     */
    fun setShowMap(showMap: Boolean) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(SHOW_MAP, showMap).apply()
    }

    /**
     * This only ever writes true. Nothing in this object sets the flag back to false.
     */
    fun setRationaleDialogCanceled() {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(NOTIFICATION_RATIONALE, true).apply()

    }

    fun getRationaleDialogCanceled(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(NOTIFICATION_RATIONALE, false)
    }

    fun getPendingNotificationMessageId(): String? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getString(PENDING_NOTIFICATION_MESSAGE_ID, null)
    }

    /**
     * Null or blank ids remove the key rather than storing them, so
     * getPendingNotificationMessageId returns either a real id or null.
     */
    fun setPendingNotificationMessageId(messageId: String?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        if (messageId.isNullOrBlank()) {
            prefs.edit().remove(PENDING_NOTIFICATION_MESSAGE_ID).apply()
            return
        }
        prefs.edit().putString(PENDING_NOTIFICATION_MESSAGE_ID, messageId).apply()
    }

    /**
     * When an id is given, the stored id is removed only if it is equal to that id. For example,
     * with "B" stored, clearPendingNotificationMessageId("A") leaves "B" in place, while a call
     * with no argument always removes it. If nothing is stored and an id is given, the call
     * returns without editing.
     */
    fun clearPendingNotificationMessageId(expectedMessageId: String? = null) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val current = prefs.getString(PENDING_NOTIFICATION_MESSAGE_ID, null)
        if (expectedMessageId != null && current != expectedMessageId) return
        prefs.edit().remove(PENDING_NOTIFICATION_MESSAGE_ID).apply()
    }

    /**
     * The value -1 stands for "never sent", both as the read default and as what the setter writes
     * for null. A real count of -1 would therefore come back as null.
     */
    fun getLastSendedStepCounterSteps(): Int? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val result = prefs.getInt(STEP_COUNTER_SENDED_STEPS, -1)

        if (result == -1) {
            return null
        }
        return result
    }

    fun getLastSendedStepCounterUserInputSteps(): Int? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val result = prefs.getInt(STEP_COUNTER_SENDED_USER_INPUR_STEPS, -1)

        if (result == -1) {
            return null
        }
        return result
    }

    /**
     * A null argument is stored as -1, which the matching getter turns back into null. The two
     * values go through separate editors, so each apply() is queued on its own.
     */
    fun setLastSendedStepCounterSteps(steps: Int?, userInputSteps: Int?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putInt(STEP_COUNTER_SENDED_STEPS, steps ?: -1).apply()
        prefs.edit().putInt(STEP_COUNTER_SENDED_USER_INPUR_STEPS, userInputSteps ?: -1).apply()
    }

    /**
     * Any negative stored value, including the -1f default, becomes null. A stored 0f is returned
     * as 0, not null.
     */
    fun getSensorLastTotal(): Float? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val stored = prefs.getFloat(STEP_COUNTER_SENSOR_LAST_TOTAL, -1f)
        if (stored < 0f) return null
        return stored
    }

    /**
     * The total and its timestamp are put through the same editor and applied together, so readers
     * see them as a pair.
     */
    fun setSensorLastTotal(total: Float, timestamp: Long) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putFloat(STEP_COUNTER_SENSOR_LAST_TOTAL, total)
            .putLong(STEP_COUNTER_SENSOR_LAST_TS, timestamp)
            .apply()
    }

    /**
     * Only timestamps greater than zero count. A stored 0 returns null, although a total of 0 is a
     * valid value in getSensorLastTotal.
     */
    fun getSensorLastTimestamp(): Long? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val stored = prefs.getLong(STEP_COUNTER_SENSOR_LAST_TS, -1L)
        return stored.takeIf { it > 0L }
    }

    /**
     * An empty list returns before the preferences are touched. Otherwise the whole stored array
     * is parsed, each entry is added as an object with start, end and steps, and the full string
     * is written back. A stored buffer that is not valid JSON makes the JSONArray constructor
     * throw JSONException, which this method does not catch.
     */
    fun appendSensorDeltas(deltas: List<StepDeltaEntry>) {
        if (deltas.isEmpty()) return
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val existingRaw = prefs.getString(STEP_COUNTER_SENSOR_BUFFER, null)
        val array = if (existingRaw.isNullOrBlank()) JSONArray() else JSONArray(existingRaw)
        deltas.forEach { entry ->
            array.put(
                JSONObject()
                    .put("start", entry.startTimeMillis)
                    .put("end", entry.endTimeMillis)
                    .put("steps", entry.steps)
            )
        }
        prefs.edit().putString(STEP_COUNTER_SENSOR_BUFFER, array.toString()).apply()
    }

    /**
     * Entries that are not JSON objects are skipped, and missing fields read as 0. Only entries
     * with start > 0, end > start and steps > 0 are kept. For example,
     * {"start":1000,"end":1000,"steps":5} is dropped because end does not exceed start.
     */
    fun getSensorDeltas(): List<StepDeltaEntry> {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val raw = prefs.getString(STEP_COUNTER_SENSOR_BUFFER, null) ?: return emptyList()
        return try {
            val array = JSONArray(raw)
            buildList {
                for (index in 0 until array.length()) {
                    val obj = array.optJSONObject(index) ?: continue
                    val start = obj.optLong("start", 0L)
                    val end = obj.optLong("end", 0L)
                    val steps = obj.optInt("steps", 0)
                    if (start > 0L && end > start && steps > 0) {
                        add(StepDeltaEntry(start, end, steps))
                    }
                }
            }
        } catch (e: Exception) {
            // A buffer that cannot be parsed yields an empty list, but the stored string is left
            // as it is until clearSensorDeltas removes it.
            emptyList()
        }
    }

    /**
     * Deltas appended after a getSensorDeltas call and before this call are removed along with the
     * rest, because the whole buffer is deleted at once.
     */
    fun clearSensorDeltas() {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().remove(STEP_COUNTER_SENSOR_BUFFER).apply()
    }

    /**
     * Returns the previous value and marks the help as shown in the same call. The first call
     * returns false and every later call returns true.
     */
    fun getStepCounterHelpShowed(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val result = prefs.getBoolean(STEP_COUNTER_HELP_SHOWED, false)

        prefs.edit().putBoolean(STEP_COUNTER_HELP_SHOWED, true).apply()

        return result
    }

    /**
     * Whatever string udajeToJson returns for the argument, including for null, is stored under
     * STEP_COUNTER_RES.
     */
    fun setStepCounterRes(stepRes: StepCounterRes?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val stepResStr = TypeConvertors().udajeToJson(stepRes)

        prefs.edit().putString(STEP_COUNTER_RES, stepResStr).apply()
    }

    /**
     * When nothing is stored, null is passed straight to udajeFromJson, so the result for a
     * missing key is whatever that converter returns for null.
     */
    fun getStepCounterRes(): StepCounterRes? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val resStr = prefs.getString(STEP_COUNTER_RES, null)

        return TypeConvertors().udajeFromJson(resStr)
    }

    /**
     * The date is stored as epoch milliseconds from Date.time.
     */
    @Deprecated("jiz neni treba ukladat, datum se bere primo z predchoziho requestu")
    fun setStepCounterRegistrationDate(date: Date) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putLong(STEP_COUNTER_REGISTRATION_DATE, date.time).apply()
    }

    @Deprecated("jiz neni treba ukladat, datum se bere primo z predchoziho requestu")
    fun getStepCounterRegistrationDate(): Date? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val milis = prefs.getLong(STEP_COUNTER_REGISTRATION_DATE, -1)
        if (milis == -1L) {
            return null
        }
        return Date(milis)
    }

    /**
     * Passing null to putString removes the key in SharedPreferences, so a null rc clears the
     * selection.
     */
    fun setStepCounterRc(rc: String?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putString(STEP_COUNTER_SELECTED_RC, rc).apply()
    }

    fun getStepCounterRc(): String? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getString(STEP_COUNTER_SELECTED_RC, null)
    }

    /**
     * Nothing is saved when typ is null, and the earlier type, title and subtitle stay in place.
     * Otherwise the three values are written through separate editors. A null title or subtitle
     * removes that key.
     */
    fun setNews(response: NewsResponse) {
        response.typ?.let { typ ->
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(NEWS_TYPE, typ.str).apply()
            prefs.edit().putString(NEWS_SUBTITLE, response.subtitulek).apply()
            prefs.edit().putString(NEWS_TITLE, response.titulek).apply()
        }
    }

    fun getNewsTitle(): String? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getString(NEWS_TITLE, null)
    }

    /**
     * Each call builds a new live-data object over NEWS_TITLE with a null default, so observers of
     * different calls hold separate instances.
     */
    fun getNewsTitleLiveData(): SharedPreferenceLiveData<String?> {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return SharedPreferenceStringLiveData(prefs, NEWS_TITLE, null)
    }

    fun getNewsSubtitle(): String? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getString(NEWS_SUBTITLE, null)
    }

    /**
     * The stored str is uppercased with Locale.ROOT, so the result does not depend on the device
     * language, and is then looked up by enum constant name. Any stored str that, once uppercased,
     * matches no constant name ends up in the catch branch and the fallback.
     */
    fun getNewsType(): NewsType {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val str = prefs.getString(NEWS_TYPE, null)?.uppercase(Locale.ROOT)

        return try {
            NewsType.valueOf(str ?: NewsType.NONE.str.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            NewsType.valueOf(NewsType.NONE.str.uppercase(Locale.ROOT))
        }
    }

    /**
     * The default argument records the current time. An explicit null removes the key, so the
     * getter then returns null.
     */
    fun setPreventiveInspectionLastSucessfullCall(date: Date? = Date()) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        if (date == null) {
            prefs.edit().remove(PREVENTIVE_INSPECTION_LAST_CALL).apply()
            return
        }
        prefs.edit().putLong(PREVENTIVE_INSPECTION_LAST_CALL, date.time).apply()
    }

    /**
     * A missing key reads as -1, which is returned as null. Otherwise the stored epoch
     * milliseconds are returned unchanged.
     */
    fun getPreventiveInspectionLastSucessfullCallMiliss(): Long? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val milis = prefs.getLong(PREVENTIVE_INSPECTION_LAST_CALL, -1)

        if (milis == -1L) {
            return null
        }
        return milis
    }

    /**
     * The same contract as the preventive-inspection timestamp: the default is now, and null
     * removes the key.
     */
    fun setArticlesEventsDiscountsLastSucessfullCall(date: Date? = Date()) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        if (date == null) {
            prefs.edit().remove(ARTICLES_EVENTS_DISCOUNTS_LAST_CALL).apply()
            return
        }
        prefs.edit().putLong(ARTICLES_EVENTS_DISCOUNTS_LAST_CALL, date.time).apply()
    }

    fun getArticlesEventsDiscountsLastSucessfullCallMiliss(): Long? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val milis = prefs.getLong(ARTICLES_EVENTS_DISCOUNTS_LAST_CALL, -1)

        if (milis == -1L) {
            return null
        }
        return milis
    }

    /**
     * Returns null without calling the converter when no response is cached.
     */
    fun getArticlesEventsDiscountsRes(): ArticlesEventsDiscountsRes? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json = prefs.getString(ARTICLES_EVENTS_DISCOUNTS_RES, null) ?: return null
        return TypeConvertors().ActionsEventsSalesResFromJson(json)
    }

    fun setArticlesEventsDiscountsRes(res: ArticlesEventsDiscountsRes) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json = TypeConvertors().ActionsEventsSalesResToJson(res)
        prefs.edit().putString(ARTICLES_EVENTS_DISCOUNTS_RES, json).apply()
    }

    /**
     * A null response removes the cached JSON, so getPreventiveInspectionRes then returns null.
     */
    fun setPreventiveInspectionRes(item: PreventiveInspectionResponse?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        if (item == null) {
            prefs.edit().remove(PREVENTIVE_INSPECTION_RES).apply()
            return
        }
        val json = TypeConvertors().preventiveInspectionResToJson(item)
        prefs.edit().putString(PREVENTIVE_INSPECTION_RES, json).apply()
    }

    fun getPreventiveInspectionRes(): PreventiveInspectionResponse? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json = prefs.getString(PREVENTIVE_INSPECTION_RES, null) ?: return null
        return TypeConvertors().preventiveInspectionResFromJson(json)
    }

    /**
     * The whole list is serialized and replaces the previously stored one.
     */
    fun setPreventiveInspection(list: List<Prohlidka>) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json = TypeConvertors().preventiveInspectionToJson(list)
        prefs.edit().putString(PREVENTIVE_INSPECTION, json).apply()
    }

    /**
     * Null means nothing was ever stored. A stored empty list comes back as whatever the converter
     * makes of it.
     */
    fun getPreventiveInspection(): List<Prohlidka>? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json = prefs.getString(PREVENTIVE_INSPECTION, null) ?: return null
        return TypeConvertors().preventiveInspectionFromJson(json)
    }

    /**
     * Defaults to true, so notifications count as enabled until setPreventiveInspectionShow(false)
     * is called.
     */
    fun getPreventiveInspectionShow(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getBoolean(PREVENTIVE_INSPECTION_SHOW_NOTIF, true)
    }

    fun setPreventiveInspectionShow(show: Boolean) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putBoolean(PREVENTIVE_INSPECTION_SHOW_NOTIF, show).apply()
    }

    /**
     * Stored as the enum's int value and mapped back with first(), which throws
     * NoSuchElementException if the stored int matches no constant. It defaults to NONE.
     */
    var showRatingDialog: RatingDialogType
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

            val value = prefs.getInt(SHOW_RATING_DIALOG, RatingDialogType.NONE.value)

            return RatingDialogType.values().first { it.value == value }
        }
        set(type) {
            // Once NEVER is stored, every later assignment is ignored. For example, setting SHOW,
            // then NEVER, then SHOW leaves NEVER. This check reads through the getter above.
            if (showRatingDialog == RatingDialogType.NEVER) {
                return
            }

            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

            prefs.edit().putInt(SHOW_RATING_DIALOG, type.value).apply()
        }

    /**
     * The flag can only be set to true here, so the help counts as shown for good once this is
     * called.
     */
    fun setChildDiseaseHelWasShowed() {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(CHILD_DISEASE_HELP_SHOWED, true).apply()
    }

    fun getChildDiseaseHelWasShowed(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(CHILD_DISEASE_HELP_SHOWED, false)
    }

    fun setAccountHelpWasShowed() {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(ACCOUNT_HELP_SHOWED, true).apply()
    }

    fun getAccountHelpWasShowed(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(ACCOUNT_HELP_SHOWED, false)
    }

    /**
     * The enum is stored by name and restored with valueOf, which throws IllegalArgumentException
     * if the stored name no longer exists in the enum. Without a stored value the getter uses
     * "DATE_ASC", and that name must exist in ChargeSortType.
     */
    var chargeSortType: ChargeSortDialogFragment.ChargeSortType
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            val sortType = prefs.getString(CHARGE_SORT_TYPE, "DATE_ASC")
            return ChargeSortDialogFragment.ChargeSortType.valueOf(sortType!!)
        }
        set(sortType) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(CHARGE_SORT_TYPE, sortType.name).apply()
        }

    /**
     * The default name "NAME_ASC" and any stored name must exist in ChildSortType, or valueOf
     * throws.
     */
    var childNameSortType: ChildNamesSortAndFilterDialogFragment.ChildSortType
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            val sortType = prefs.getString(CHILD_SORT_TYPE, "NAME_ASC")
            return ChildNamesSortAndFilterDialogFragment.ChildSortType.valueOf(sortType!!)
        }
        set(sortType) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(CHILD_SORT_TYPE, sortType.name).apply()
        }

    /**
     * The default name "DATE_DSC" and any stored name must exist in AccountSortType, or valueOf
     * throws.
     */
    var accountSortType: AcountSortDialogFragment.AccountSortType
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            val sortType = prefs.getString(ACCOUNT_SORT_TYPE, "DATE_DSC")
            return AcountSortDialogFragment.AccountSortType.valueOf(sortType!!)
        }
        set(sortType) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(ACCOUNT_SORT_TYPE, sortType.name).apply()
        }

    /**
     * Every call overwrites the stored id with a new random UUID, so calling it again replaces the
     * identity that getApplicationId returns.
     */
    fun setApplicationId() {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val value = UUID.randomUUID()

        prefs.edit().putString(APPLICATION_ID, value.toString()).apply()
    }

    /**
     * The id is created lazily on the first read. apply() updates the in-memory preferences at
     * once, so the re-read right after setApplicationId already sees the new value, and the !!
     * holds.
     */
    fun getApplicationId(): String {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        var result = prefs.getString(APPLICATION_ID, null)

        if (result == null) {
            setApplicationId()
            result = prefs.getString(APPLICATION_ID, null)
        }

        return result!!
    }

    var loginName: String?
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

            return prefs.getString(LOGIN_NAME, null)
        }
        set(value) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

            prefs.edit().putString(LOGIN_NAME, value).apply()
        }

    /**
     * A null or blank stored login falls back to "demo".
     */
    fun getLoginNameWithDemo(): String {
        if (loginName.isNullOrBlank()) {
            return "demo"
        }
        return loginName!!
    }

    /**
     * Falls back to the MD5 of "demo" if either the login or the password is missing. Otherwise it
     * returns the stored password, which setPassword has already hashed, so both branches return a
     * hashed value.
     */
    fun getPasswordWithDemo(): String {
        if (loginName.isNullOrBlank() || passsword.isNullOrBlank()) {
            return HashUtils.md5("demo")
        }
        return passsword!!
    }

    /**
     * Only HashUtils.md5 of the given password is stored, so passsword later returns that hash and
     * not the text passed in. Null removes the key.
     */
    fun setPassword(password: String?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)


        if (password != null) {
            val result = HashUtils.md5(password)

            prefs.edit().putString(PASSWORD, result).apply()
        } else {
            prefs.edit().putString(PASSWORD, null).apply()
        }
    }

    /**
     * When logged in, the result is the SHA-1 of the login name followed by the stored MD5
     * password. For example, login "a" with stored hash h gives sha1("a" + h). When the login or
     * password is missing, it returns the application id, which may be created by this call.
     */
    fun getHashLoginAndPasswd(): String {

        //v případě, že se nepodaří načíst, ani uživatel ani heslo až na nějaký nový indetifikátor
        // aplikace
        return if (loginName.isNullOrBlank() || passsword.isNullOrBlank()) {
            getApplicationId()
        } else {
            ((loginName ?: "") + (passsword ?: "")).sha1()
        }
    }

    /**
     * The result is sha1(login + md5(stored hash)). With the same credentials it therefore differs
     * from getHashLoginAndPasswd, but without credentials both return the same application id.
     */
    fun getHashLoginAndPasswd2(): String {
        // the stored password is hashed once more before being joined with the login
        return if (loginName.isNullOrBlank() || passsword.isNullOrBlank()) {
            getApplicationId()
        } else {
            ((loginName ?: "") + (passsword?.md5() ?: "")).sha1()
        }
    }

    /**
     * Returns the MD5 hash written by setPassword, or null if none is stored.
     */
    val passsword: String?
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(PASSWORD, null)
        }

    /**
     * The setter stores the given string unchanged. No hashing happens in this object.
     */
    var pin: String?
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(PIN, null)
        }
        set(pinSha) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

            prefs.edit().putString(PIN, pinSha).apply()
        }

    /**
     * Both coordinates are narrowed from Double to Float before storing, so they keep only Float
     * precision. They are written through two separate editors.
     */
    fun setDefaultLocation(latLng: LatLng) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putFloat(DEFAULT_LOCATIO_LAT, latLng.latitude.toFloat()).apply()
        prefs.edit().putFloat(DEFAULT_LOCATIO_LNG, latLng.longitude.toFloat()).apply()
    }

    /**
     * A coordinate that is missing, or stored as exactly -1f, makes the whole location null, even
     * if the other coordinate is present.
     */
    fun getDefaultLocation(): LatLng? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val lat = prefs.getFloat(DEFAULT_LOCATIO_LAT, -1f)
        val lng = prefs.getFloat(DEFAULT_LOCATIO_LNG, -1f)

        if (lat == -1f || lng == -1f) {
            return null
        }
        return LatLng(lat.toDouble(), lng.toDouble())
    }

    /**
     * Returns true until setIsFirstLaunch(false) has been stored.
     */
    fun getIsFirstLaunch(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getBoolean(IS_FIRST_LAUNCH, true)
    }

    fun setIsFirstLaunch(isFirstLaunch: Boolean) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putBoolean(IS_FIRST_LAUNCH, isFirstLaunch).apply()
    }

    /**
     * Without a stored list, the JSON from CheckListData.shoppingList is used, so a user's saved
     * list takes precedence over that built-in one. The null branch is reached only if that
     * built-in value is itself null.
     */
    fun getShoppingList(): List<CheckListGroup>? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json: String? = prefs.getString(
            SHOPPING_LIST,
            CheckListData.shoppingList
        )

        return if (json != null) {
            TypeConvertors().checkListFromJson(json)
        } else {
            null
        }
    }

    /**
     * The whole list is serialized and replaces the stored one. Saving an empty list means later
     * reads no longer fall back to CheckListData.
     */
    fun setShoppingList(checkList: List<CheckListGroup>) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json = TypeConvertors().checkListToJson(checkList)

        prefs.edit().putString(SHOPPING_LIST, json).apply()
    }

    /**
     * Works like getShoppingList, with CheckListData.bagToTheHospital as the fallback JSON when
     * nothing has been saved.
     */
    fun getBagToTheHospitalList(): List<CheckListGroup>? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json: String? = prefs.getString(
            BAG_TO_THE_HOSPITAL,
            CheckListData.bagToTheHospital
        )

        return if (json != null) {
            TypeConvertors().checkListFromJson(json)
        } else {
            null
        }
    }

    fun setBagToTheHospitalList(checkList: List<CheckListGroup>) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val json = TypeConvertors().checkListToJson(checkList)

        prefs.edit().putString(BAG_TO_THE_HOSPITAL, json).apply()
    }

    /**
     * The "" default means the getter never returns null, which keeps the !! from failing.
     */
    fun getPrefixBankNumber(): String {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getString(PREFIX_BANK_NUMBER, "")!!
    }

    fun setPrefixBankNumber(prefix: String) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putString(PREFIX_BANK_NUMBER, prefix).apply()
    }

    /**
     * Returns "" when no account number has been stored.
     */
    fun getBankNumber(): String {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getString(BANK_NUMBER, "")!!
    }

    fun setBankNumber(prefix: String) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putString(BANK_NUMBER, prefix).apply()
    }

    /**
     * Returns "" when no bank code has been stored.
     */
    fun getBankCode(): String {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getString(BANK_CODE, "")!!
    }

    fun setBankCode(prefix: String) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putString(BANK_CODE, prefix).apply()
    }

    /**
     * Without a stored value this returns a Date at Long.MIN_VALUE milliseconds, which before()
     * and after() order ahead of every real date. Subtracting its time from a current timestamp
     * overflows Long.
     */
    fun getLastAuthorization(): Date {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        val milis = prefs.getLong(LAST_AUTHORIZATION, Long.MIN_VALUE)
        return Date(milis)
    }

    fun setLastAuthorization(date: Date) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putLong(LAST_AUTHORIZATION, date.time).apply()
    }

    /**
     * Defaults to false, as do the girl and favorite filters below. Each pair of getter and setter
     * works on a single boolean key.
     */
    fun getBoyFilter(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getBoolean(BOY_NAMES_FILTER, false)
    }

    fun setBoyFilter(onlyBoy: Boolean) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putBoolean(BOY_NAMES_FILTER, onlyBoy).apply()
    }

    fun getGirlFilter(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getBoolean(GIRL_NAMES_FILTER, false)
    }

    fun setGirlFilter(onlyGirl: Boolean) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putBoolean(GIRL_NAMES_FILTER, onlyGirl).apply()
    }

    fun getFavoriteFilter(): Boolean {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        return prefs.getBoolean(FAVORITE_FILTER, false)
    }

    fun setFavoriteFilter(favoriteFilter: Boolean) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        prefs.edit().putBoolean(FAVORITE_FILTER, favoriteFilter).apply()
    }

    /**
     * A key for the fingerprint property that follows. It is read and written under the same
     * PREFS_FILENAME as every other key.
     */
    val PUSH_TOKEN_LAST_SENT_FINGERPRINT = "PUSH_TOKEN_LAST_SENT_FINGERPRINT"

    // fingerprint of the last push token registration the server accepted
    var pushTokenLastSentFingerprint: String?
        get() = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).getString(PUSH_TOKEN_LAST_SENT_FINGERPRINT, null)
        set(value) = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit().putString(PUSH_TOKEN_LAST_SENT_FINGERPRINT, value).apply()

    /**
     * The four parts are joined with "|" and hashed with SHA-1. A null login or cookie becomes "",
     * so null and "" produce the same fingerprint. For example, token "t", login null, cookie "c"
     * and version "1" hash the string "t||c|1".
     */
    fun buildPushTokenFingerprint(token: String, login: String?, hashCookie: String?, appVersion: String): String =
        listOf(token, login.orEmpty(), hashCookie.orEmpty(), appVersion).joinToString("|").sha1()

    // the same settings in the call forms the app uses (property vs getX()/setX())
    @get:JvmName("stepCounterRcProp") @set:JvmName("stepCounterRcProp") var stepCounterRc: String? get() = getStepCounterRc(); set(v) = setStepCounterRc(v)
    /**
     * The property getter would compile to getApplicationId(), which clashes with the function of
     * that name. JvmName renames it on the JVM, and the same pattern applies to the aliases below.
     */
    @get:JvmName("applicationIdProp") val applicationId: String get() = getApplicationId()
    @get:JvmName("newsTypeProp") val newsType: NewsType get() = getNewsType()
    @get:JvmName("newsTitleProp") val newsTitle: String? get() = getNewsTitle()
    @get:JvmName("newsSubtitleProp") val newsSubtitle: String? get() = getNewsSubtitle()
    @get:JvmName("newsTitleLiveDataProp") val newsTitleLiveData: SharedPreferenceLiveData<String?> get() = getNewsTitleLiveData()
    /**
     * The getter and setter are both renamed, because getLastAuthorization() and
     * setLastAuthorization(Date) already exist with those JVM signatures.
     */
    @get:JvmName("lastAuthorizationProp") @set:JvmName("lastAuthorizationProp") var lastAuthorization: Date get() = getLastAuthorization(); set(v) = setLastAuthorization(v)
    @get:JvmName("hashLoginAndPasswdProp") val hashLoginAndPasswd: String get() = getHashLoginAndPasswd()
    @get:JvmName("hashLoginAndPasswd2Prop") val hashLoginAndPasswd2: String get() = getHashLoginAndPasswd2()
    @get:JvmName("prefixBankNumberProp") @set:JvmName("prefixBankNumberProp") var prefixBankNumber: String get() = getPrefixBankNumber(); set(v) = setPrefixBankNumber(v)
    @get:JvmName("bankNumberProp") @set:JvmName("bankNumberProp") var bankNumber: String get() = getBankNumber(); set(v) = setBankNumber(v)
    @get:JvmName("bankCodeProp") @set:JvmName("bankCodeProp") var bankCode: String get() = getBankCode(); set(v) = setBankCode(v)
    /**
     * Reading this property goes through getStepCounterHelpShowed, so every read also marks the
     * help as shown. The setter writes the key directly and needs no rename, because no
     * setStepCounterHelpShowed function exists here.
     */
    @get:JvmName("stepCounterHelpShowedProp") var stepCounterHelpShowed: Boolean get() = getStepCounterHelpShowed(); set(v) = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit().putBoolean(STEP_COUNTER_HELP_SHOWED, v).apply()
    @get:JvmName("boyFilterProp") @set:JvmName("boyFilterProp") var boyFilter: Boolean get() = getBoyFilter(); set(v) = setBoyFilter(v)
    @get:JvmName("girlFilterProp") @set:JvmName("girlFilterProp") var girlFilter: Boolean get() = getGirlFilter(); set(v) = setGirlFilter(v)
    @get:JvmName("favoriteFilterProp") @set:JvmName("favoriteFilterProp") var favoriteFilter: Boolean get() = getFavoriteFilter(); set(v) = setFavoriteFilter(v)
    @get:JvmName("preventiveInspectionShowProp") @set:JvmName("preventiveInspectionShowProp") var preventiveInspectionShow: Boolean get() = getPreventiveInspectionShow(); set(v) = setPreventiveInspectionShow(v)
    /**
     * Assigning null is ignored and leaves any stored date in place. The deprecation is suppressed
     * because the property forwards to deprecated functions.
     */
    @Suppress("DEPRECATION") @get:JvmName("stepCounterRegistrationDateProp") @set:JvmName("stepCounterRegistrationDateProp") var stepCounterRegistrationDate: Date? get() = getStepCounterRegistrationDate(); set(v) { v?.let { setStepCounterRegistrationDate(it) } }
    @get:JvmName("stepCounterResProp") @set:JvmName("stepCounterResProp") var stepCounterRes: StepCounterRes? get() = getStepCounterRes(); set(v) = setStepCounterRes(v)
    @get:JvmName("articlesEventsDiscountsLastSucessfullCallMilissProp") val articlesEventsDiscountsLastSucessfullCallMiliss: Long? get() = getArticlesEventsDiscountsLastSucessfullCallMiliss()
    /**
     * A null assignment saves an empty list rather than removing the key, so later reads return
     * that empty list and not the CheckListData default. The shopping-list property below behaves
     * the same way.
     */
    @get:JvmName("bagToTheHospitalListProp") @set:JvmName("bagToTheHospitalListProp") var bagToTheHospitalList: List<CheckListGroup>? get() = getBagToTheHospitalList(); set(v) = setBagToTheHospitalList(v.orEmpty())
    @get:JvmName("shoppingListProp") @set:JvmName("shoppingListProp") var shoppingList: List<CheckListGroup>? get() = getShoppingList(); set(v) = setShoppingList(v.orEmpty())
    @get:JvmName("preventiveInspectionResProp") @set:JvmName("preventiveInspectionResProp") var preventiveInspectionRes: PreventiveInspectionResponse? get() = getPreventiveInspectionRes(); set(v) = setPreventiveInspectionRes(v)
    /**
     * Only the setter is renamed: its default JVM name would clash with
     * setPreventiveInspectionLastSucessfullCall(Date?). The getter's name differs from the
     * ...Miliss function. Assigning null removes the stored timestamp.
     */
    @set:JvmName("preventiveInspectionLastSucessfullCallProp") var preventiveInspectionLastSucessfullCall: Date? get() = getPreventiveInspectionLastSucessfullCallMiliss()?.let { Date(it) }; set(v) = setPreventiveInspectionLastSucessfullCall(v)
    @get:JvmName("accountHelpWasShowedProp") val accountHelpWasShowed: Boolean get() = getAccountHelpWasShowed()
    @get:JvmName("childDiseaseHelWasShowedProp") val childDiseaseHelWasShowed: Boolean get() = getChildDiseaseHelWasShowed()
    /**
     * A property named with an "is" prefix gets a getter named isFirstLaunch() on the JVM, which
     * does not clash with getIsFirstLaunch().
     */
    val isFirstLaunch: Boolean get() = getIsFirstLaunch()
    @get:JvmName("lastSendedStepCounterStepsProp") val lastSendedStepCounterSteps: Int? get() = getLastSendedStepCounterSteps()
    @get:JvmName("loginNameWithDemoProp") val loginNameWithDemo: String get() = getLoginNameWithDemo()
    @get:JvmName("passwordWithDemoProp") val passwordWithDemo: String get() = getPasswordWithDemo()
    /**
     * Only the setter is renamed, since setMedicalReportCloudEnabled(boolean) already exists. It
     * writes through commit().
     */
    @set:JvmName("medicalReportCloudEnabledProp") var medicalReportCloudEnabled: Boolean get() = useMedicalReportCloudEnabled; set(v) = setMedicalReportCloudEnabled(v)
    /**
     * Assigning a password stores its MD5, so reading right afterwards returns the hash. For
     * example, password = "x" then reads back md5("x").
     */
    @set:JvmName("passwordProp") var password: String? get() = passsword; set(v) = setPassword(v)
    @get:JvmName("pendingNotificationMessageIdProp") @set:JvmName("pendingNotificationMessageIdProp") var pendingNotificationMessageId: String? get() = getPendingNotificationMessageId(); set(v) = setPendingNotificationMessageId(v)
    /**
     * These functions duplicate property accessors that already own the getX/setX names on the
     * JVM. The getter and setter share one JvmName, and their parameter lists tell them apart.
     */
    @JvmName("loginNameFun") fun getLoginName() = loginName
    @JvmName("loginNameFun") fun setLoginName(v: String?) { loginName = v }
    @JvmName("passswordFun") fun getPasssword() = passsword
    @JvmName("accountSortTypeFun") fun getAccountSortType() = accountSortType
    @JvmName("accountSortTypeFun") fun setAccountSortType(v: AcountSortDialogFragment.AccountSortType) { accountSortType = v }
    @JvmName("contrastModeFun") fun getContrastMode() = contrastMode
    /**
     * Like the pin property setter, this stores the string as given.
     */
    @JvmName("pinFun") fun setPin(v: String?) { pin = v }

    /**
     * The int values are what showRatingDialog stores, so renumbering a constant changes the
     * meaning of data already on devices. A stored number with no matching constant makes the
     * getter throw.
     */
    enum class RatingDialogType(val value: Int) {
        NONE(0),
        SHOW(1),
        NEVER(2),
    }

}
