/*
 * Small String extensions for spacing characters apart, turning blank text into null and stripping
 * accents.
 */
package cz.jalmevel.et_kutils

import java.text.Normalizer

/**
 * Puts one space between each pair of characters: "abc" gives "a b c", "" gives "" and null stays
 * null.
 */
fun String?.spaceAfterChar(): String? {
    if (this == null) return null
    val builder = StringBuilder()
    var space = ""
    this.toCharArray().forEach {
        builder.append(space)
        builder.append(it)
        space = " "
    }
    return builder.toString()
}

fun String.normalize(): String = StringUtils.normalize(this, "[^a-zA-Z0-9_]")

// Returns null for a null or blank string, otherwise the string itself
fun String?.notBlank(): String? {
    if (this.isNullOrBlank()) return null
    else return this
}

/**
 * Unlike normalize, this removes only combining marks, so "Čaj 1!" becomes "Caj 1!".
 */
fun String.removeNonSpacingMarks(): String = Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace("\\p{Mn}+".toRegex(), "")
