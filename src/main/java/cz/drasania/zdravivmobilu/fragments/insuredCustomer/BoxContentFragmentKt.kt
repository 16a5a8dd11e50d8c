/*
 * Maps each DataStatus value to the drawable, color resource and label text used to display it.
 * Each function is a when expression over the enum, so a new status fails compilation until all
 * three mappings handle it.
 */
@file:JvmName("BoxContentFragmentKt")

package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.DataStatus

@DrawableRes
fun DataStatus.getIconDrawable(): Int =
    when(this) {
        DataStatus.DONE -> R.drawable.pojistenec_obsah_schranky_klienta_done
        DataStatus.ERROR -> R.drawable.pojistenec_obsah_schranky_klienta_error
        DataStatus.PARTIAL_DONE -> R.drawable.pojistenec_obsah_schranky_klienta_partial_done
        DataStatus.IN_PROGRESS -> R.drawable.pojistenec_obsah_schranky_klienta_in_progress
        DataStatus.FORWARDED -> R.drawable.pojistenec_obsah_schranky_klienta_forwarded
        // NONE gets a generic icon instead of a status-specific one.
        DataStatus.NONE -> R.drawable.ic_napoveda_otaznik
    }

@ColorRes
fun DataStatus.getIconColor(): Int =
    when(this) {
        DataStatus.DONE -> R.color.DONE
        DataStatus.ERROR -> R.color.ERROR
        DataStatus.PARTIAL_DONE -> R.color.PARTIAL_DONE
        DataStatus.IN_PROGRESS -> R.color.IN_PROGRESS
        DataStatus.FORWARDED -> R.color.FORWARDED
        // NONE has no color of its own and reuses the IN_PROGRESS color.
        DataStatus.NONE -> R.color.IN_PROGRESS
    }

fun DataStatus.getText(): String =
    when(this) {
        DataStatus.DONE ->  "zpracováno"
        DataStatus.ERROR ->  "chyba"
        DataStatus.PARTIAL_DONE -> "částečně zpracováno"
        DataStatus.IN_PROGRESS -> "v řešení"
        DataStatus.FORWARDED -> "předáno na podatelnu"
        // NONE yields an empty label, so callers get no status text for it.
        DataStatus.NONE ->  ""
    }
