/*
 * Holds lazily created formatters for dates and Czech-locale numbers, shared app-wide.
 */
package cz.drasania.zdravivmobilu

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

object FormatterUtils {
    val messagesFormat by lazy { SimpleDateFormat("HH:mm | d.M.yyyy") }
    /**
     * LLLL gives the standalone full month name in the default locale.
     */
    val osvcFormat by lazy { SimpleDateFormat("LLLL yyyy") }
    val requestFormat by lazy { SimpleDateFormat("dd.MM.yyyy") }
    val childNameFormat by lazy { SimpleDateFormat("dd.MM.") }
    val datePickerFormat by lazy { SimpleDateFormat("d.M.yyyy") }
    val medicalReportFormat by lazy { SimpleDateFormat("d.M.yyyy HH:mm") }
    /**
     * Always two decimals with Czech separators, e.g. 1234.5 becomes "1 234,50".
     */
    val numberFomat by lazy { NumberFormat.getNumberInstance(Locale("cs")).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 } }
    val numberFomatNoFraction by lazy { NumberFormat.getNumberInstance(Locale("cs")).apply { minimumFractionDigits = 0; maximumFractionDigits = 0 } }
    /**
     * These functions get different JVM names because the properties' own getters already use
     * getNumberFomat and getRequestFormat.
     */
    @JvmName("numberFomatFun") fun getNumberFomat() = numberFomat
    @JvmName("requestFormatFun") fun getRequestFormat() = requestFormat
}
