package cz.drasania.zdravivmobilu.fragments.home

import androidx.annotation.ColorInt
import cz.jalmevel.et_kutils.getDp

/**
 * Visual style of a Home list row.
 *
 * @property topGapPx Space reserved above the row.
 * @property bottomGapPx Space reserved below the row.
 * @property dividerColor Optional divider colour; null when unset.
 */
data class HomeRowStyle(
    @param:ColorInt val sectionColor: Int,
    val insetPx: Int = getDp(16),
    val topGapPx: Int = 0,
    val bottomGapPx: Int = 0,
    @param:ColorInt val dividerColor: Int? = null
)
