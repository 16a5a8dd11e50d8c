/*
 * Top-level helpers exposed to Java under the class name NewClientSummaryFragmentKt. An extension
 * on the widget model appends a read-only text row with the same styling as the fragment's own
 * addInfoWidget, and swapColor switches between two colors.
 */
@file:JvmName("NewClientSummaryFragmentKt")

package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget

/**
 * Adds the row to the receiver model itself, so callers can use it on any model. Null or empty
 * values add nothing.
 */
fun MyDynamicWidgetListModel.addInfoWidget(value: String?, title: String, bgColor: Int) {
    if (value.isNullOrEmpty()) return
    val statesEditText = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        ),
        intArrayOf(
            Color.GRAY,
            Color.BLACK
        )
    )
    val widget = EditTextWidget(title)
    widget.editable = false
    widget.textValue = value
    widget.hint = title
    widget.colorStateList = statesEditText
    widget.paddingTopPx = getDp(0)
    widget.paddingBottomPx = getDp(16)
    widget.bgColor = bgColor
    add(widget)
}

/**
 * Returns color2 only when value equals color1, otherwise color1. So (blue, blue, light) gives
 * light, (light, blue, light) gives blue, and any other value also gives blue.
 */
@ColorInt
fun swapColor(@ColorInt value: Int, @ColorInt color1: Int, @ColorInt color2: Int): Int {
    return if (value == color1) color2 else color1
}
