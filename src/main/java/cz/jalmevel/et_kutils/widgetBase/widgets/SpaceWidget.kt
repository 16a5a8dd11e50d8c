/*
 * Draws a full-width spacer row. bind sizes spaceView to heightPx with the side margins and fills
 * it with the colour set through setBackgroundColor, which is transparent by default.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import cz.jalmevel.et_kutils.R

/**
 * Empty space of heightPx, or a line when given a colour, inset by the side margins.
 */
class SpaceWidget(idString: String = "") : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idString) {
    var heightPx: Int = 0
    var marginLeftPx: Int = 0
    var marginRightPx: Int = 0
    private var color: Int = Color.TRANSPARENT

    override val viewLayoutId: Int = R.layout.widget_space_kutils

    fun setBackgroundColor(color: Int) {
        this.color = color
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // The non-null assertion makes a layout without spaceView fail at bind instead of being
        // skipped.
        val space = holder.itemView.findViewById<View>(R.id.spaceView)!!
        // New LayoutParams are set on each bind, so a recycled view never keeps an earlier
        // widget's height or margins.
        space.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx).apply {
            leftMargin = marginLeftPx
            rightMargin = marginRightPx
        }
        space.setBackgroundColor(color)
    }
}
