/*
 * Adds a contrast-mode query flag to URLs and filters permission records by role codes.
 */
@file:JvmName("BaseUtilsKt")

package cz.drasania.zdravivmobilu

import android.net.Uri
import cz.drasania.zdravivmobilu.network.model.OpravneniNew

fun String.urlAppendContrastModeIfNeeded() : String {
    if(!ConfigUtils.contrastMode) return this
    // Adds contrast_mode=true only when ConfigUtils.contrastMode is on. Otherwise the string comes
    // back unchanged.
    return Uri.parse(this).buildUpon().appendQueryParameter("contrast_mode", "true").build().toString()
}

fun List<OpravneniNew>.getOpravneniByRole10(): List<OpravneniNew> {
    // Records with a null role list are always left out.
    return filter { it.role?.contains(10) ?: false }
}

fun List<OpravneniNew>.getOpravneniByRole10and12(): List<OpravneniNew> {
    return filter { it.role?.contains(10) ?: false || it.role?.contains(12) ?: false }
}
@JvmName("opravneniByRole10Of") fun getOpravneniByRole10(list: List<OpravneniNew>) = list.getOpravneniByRole10()
@JvmName("opravneniByRole10and12Of") fun getOpravneniByRole10and12(list: List<OpravneniNew>) = list.getOpravneniByRole10and12()
