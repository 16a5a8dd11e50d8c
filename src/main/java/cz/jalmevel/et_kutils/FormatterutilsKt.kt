/*
 * Extension shortcuts on nullable String and Date that delegate to FormatterUtils.
 */
@file:JvmName("FormatterutilsKt")

package cz.jalmevel.et_kutils

import java.util.Date
import java.util.Locale

/**
 * Any exception, such as a ParseException or an invalid pattern, yields null.
 */
fun String?.toDate(pattern: String, forceLocal: Locale = Locale.getDefault()): Date?  = try {
    FormatterUtils.stringToDate(this, pattern, forceLocal) } catch (e: Exception){null}

fun Date?.toString(pattern: String, forceLocal: Locale = Locale.getDefault()): String  =
        FormatterUtils.dateToString(this, pattern, forceLocal)
