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
) {
    constructor(row: Int, top: Int = 0, bottom: Int = 0, divider: Int? = null) : this(row, getDp(16), top, bottom, divider)
    constructor(pageBg: Int, paddingTopPx: Int = 0, separatorColor: Int? = null) : this(pageBg, getDp(16), paddingTopPx, 0, separatorColor)
}
