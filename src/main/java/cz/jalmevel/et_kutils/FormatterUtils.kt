/*
 * Formats and parses dates with SimpleDateFormat and formats amounts as currency with
 * NumberFormat. Formatters it creates are kept in two lazily created maps so they can be reused by
 * later calls. dateToString and stringToDate share one map whose entries are stored under pattern
 * plus locale, while amountToString uses a separate map under currency code plus digit count. Null
 * input returns an empty string or null without reaching a formatter.
 */
package cz.jalmevel.et_kutils

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.HashMap
import java.util.Locale

object FormatterUtils {
    /**
     * Patterns below use SimpleDateFormat letters: EEE is a short day name, EEEE the full one, MMM
     * a short and MMMM a full month name, all in the locale given to the formatter.
     */
    val FMT_DAY_SHORT_NAME = "EEE"
    val FMT_DAY_FULL_NAME = "EEEE"
    val FMT_MONTH_FULL_NAME = "MMMM"

    val FMT_DD_MM_YYYY = "dd.MM.yyyy"
    val FMT_DD_MMM_YYYY = "dd. MMM. yyyy"
    val FMT_D_MMM_YYYY = "d. MMM. yyyy"
    val FMT_D_MMM = "d. MMM."
    /**
     * Templates expand at initialisation, so this pattern reads "EE dd.MM.yyyy".
     */
    val FMT_DSN_DD_MM_YYYY = "EE $FMT_DD_MM_YYYY"
    val FMT_DFN_DD_MM_YYYY = "$FMT_DAY_FULL_NAME $FMT_DD_MM_YYYY"
    val FMT_DFN_DD_MMMM_YYYY = "${FMT_DAY_FULL_NAME} dd.MMMM yyyy"

    val FMT_DD_MMMM_YYYY = "dd.${FMT_MONTH_FULL_NAME} yyyy"
    val FMT_DD_MMMM = "dd.${FMT_MONTH_FULL_NAME}"
    val FMT_D_MMMM = "d.${FMT_MONTH_FULL_NAME}"
    val FMT_HH_MM_SS = "HH:mm:ss"
    val FMT_HH_MM = "HH:mm"
    val FMT_H_MM = "H:mm"
    val FMT_EEEE_D_MMMM_YYYY_HH_MM = "EEEE d. MMMM yyyy HH:mm"
    val FMT_EEEE_DD_MMMM_YYYY_HH_MM = "EEEE dd. MMMM yyyy HH:mm"
    val FMT_EEEE_DD_MMMM_YYYY_H_MM = "EEEE dd. MMMM yyyy H:mm"
    val FMT_EEEE_DD_MMMM_YYYY_PIPE_H_MM = "EEEE dd. MMMM yyyy | H:mm"
    val FMT_EEEE_DD_MMMM_PIPE_H_MM = "EEEE dd. MMMM | H:mm"
    val FMT_EEEE_DD_MMMM_YYYY = "EEEE dd. MMMM yyyy"
    val FMT_EEEE_D_MMMM_YYYY = "EEEE d. MMMM yyyy"
    val FMT_EEEE_D_MMMM_YYYY_PIPE_H_MM = "EEEE d. MMMM yyyy | H:mm"

    val FMT_EEEE_D_MMM_YYYY = "EEEE d. MMM yyyy"
    val FMT_EEEE_D_MMM_YYYY_PIPE_H_MM = "EEEE d. MMM yyyy | H:mm"
    val FMT_EEEE_D_MMM = "EEEE d. MMM"
    val FMT_EEEE_D_MMM_PIPE_H_MM = "EEEE d. MMM | H:mm"
    val FMT_EEEE_D_MMMM_PIPE_H_MM = "EEEE d. MMMM | H:mm"
    val FMT_EEEE_DD_MMMM = "EEEE dd. MMMM"
    val FMT_EEEE_D_MMMM = "EEEE d. MMMM"
    val FMT_D_MMM_PIPE_H_MM = "d. MMM. | H:mm"
    val FMT_D_MMM_YYYY_PIPE_H_MM = "d. MMM. yyyy | H:mm"
    val FMT_DD_MMM_YYYY_HH_MM = "dd. MMM. yyyy HH:mm"
    val FMT_DD_MM_YYYY_HH_MM_SS = "dd.MM.yyyy HH:mm:ss"
    val FMT_D_M_YYYY_HH_MM_SS = "d.M.yyyy HH:mm:ss"

    val FMT_EEEE_D_M_YYYY_HH_MM = "EEEE d.M.yyyy HH:mm"
    val FMT_EEEE_HH_MM = "EEEE HH:mm"
    val FMT_D_M_YYYY_HH_MM = "d.M.yyyy HH:mm"
    val FMT_YYYY_MM_DD = "yyyy-MM-dd"
    val FMT_DD_M_YYYY = "dd.M.yyyy"
    val FMT_D_M_YYYY = "d. M. yyyy"
    val FMT_D_M_YYYY_NO_SPACE = "d.M.yyyy"

    /**
     * Same pattern text as FMT_YYYY_MM_DD.
     */
    val FMT_YYYY_MM_DD_ESHOP = "yyyy-MM-dd"
    val FMT_EEEE_D_M_YYYY = "EEEE d. M. yyyy"
    /**
     * Z writes a numeric zone offset such as +0100 after the milliseconds.
     */
    val ZULU_TIME_FORMAT: String = "yyyy-MM-dd HH:mm:ss.SSSZ"

    /**
     * Created on first access; entries are stored under the pattern joined with the Locale's
     * toString, e.g. "HH:mmcs_CZ".
     */
    val formaterHm: HashMap<String, SimpleDateFormat> by lazy {
        HashMap<String, SimpleDateFormat>()
    }

    /**
     * Returns an empty string for a null date or a null cache lookup; otherwise a formatter is
     * created for the pattern and locale, stored, and then used.
     */
    fun dateToString(
        date: Date?,
        pattern: String,
        forceLocal: Locale = Locale.getDefault()
    ): String {
        date?.let {
            return when {
                formaterHm.containsKey(pattern+forceLocal.language) -> {
                    formaterHm.get(pattern+forceLocal)?.format(it)
                }
                else -> {
                    SimpleDateFormat(pattern, forceLocal).also {
                        formaterHm.put(pattern+forceLocal, it)
                    }.format(it)
                }
            } ?: return ""
        } ?: return ""
    }


    /**
     * SimpleDateFormat is lenient by default, so with FMT_DD_MM_YYYY the input "32.01.2020" parses
     * as 1 February 2020. Parsing stops after the pattern matches, so trailing text is ignored. A
     * null dateStr returns null.
     */
    @Throws(ParseException::class)
    fun stringToDate(
        dateStr: String?,
        pattern: String,
        forceLocal: Locale = Locale.getDefault()
    ): Date? {
        dateStr?.let {
            return when {
                formaterHm.containsKey(pattern+forceLocal.language) -> {
                    formaterHm[pattern+forceLocal]?.parse(dateStr)
                }
                else -> {
                    SimpleDateFormat(pattern, forceLocal).also {
                        formaterHm[pattern+forceLocal] = it
                    }.parse(dateStr)
                }
            }
        } ?: return null
    }


    /**
     * Created on first access; entries are keyed by currency code joined with digit count, e.g.
     * "CZK2".
     */
    val formaterNumberHm: HashMap<String, NumberFormat> by lazy {
        HashMap<String, NumberFormat>()
    }


    /**
     * A null amount returns an empty string. The formatter starts from the default locale's
     * currency format, so a cached entry keeps the separators and symbol placement of the locale
     * that was default when it was created.
     */
    fun amountToString(amount: Double?, currencyCode: String = "CZK", digits: Int = 2): String {
        amount?.let {amountNotNulable ->
            return when {
                formaterNumberHm.containsKey(currencyCode+digits) -> {
                    formaterNumberHm.get(currencyCode+digits)?.format(amountNotNulable)
                }
                else -> {
                    NumberFormat.getCurrencyInstance().apply {
                        // Caps the number of decimals; digits 0 rounds 12.5 with HALF_EVEN to 12,
                        // because the minimum fraction digits drop to match.
                        maximumFractionDigits = digits
                        // Currency.getInstance throws IllegalArgumentException for an unknown ISO
                        // 4217 code, before anything is stored in the map.
                        currency = Currency.getInstance(currencyCode)
                    }.also {
                        formaterNumberHm.put(currencyCode+digits, it)
                    }.format(amountNotNulable)
                }
            } ?: return ""
        } ?: return ""
    }
}
