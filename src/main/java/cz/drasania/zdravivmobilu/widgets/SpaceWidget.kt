/*
 * Spacer row. bind removes the padding and sets the height and bottom margin from its fields, so
 * the row takes exactly heightPx plus marginBottomPx. The background is painted only when color is
 * set.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.ViewGroup
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

/**
 * Empty row heightPx tall; with a colour set it draws a line or band of that colour.
 */
class SpaceWidget(idStr: String = "") : MyDynamicWidget<DynamicViewHolder>(-1L, idStr) {

    override val viewLayoutId: Int = R.layout.widget_space

    @set:JvmName("heightPxValue") var heightPx: Int = 0
    fun setHeightPx(value: Int) { heightPx = value }
    @set:JvmName("colorValue") var color: Int? = null
    fun setColor(value: Int?) { color = value }
    var marginBottomPx: Int = 0

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.setPadding(0, 0, 0, 0)
        // Assigning the params object back makes the view lay out again with the new height.
        // Without params, only minimumHeight applies.
        holder.itemView.layoutParams?.let {
            it.height = heightPx
            (it as? ViewGroup.MarginLayoutParams)?.bottomMargin = marginBottomPx
            holder.itemView.layoutParams = it
        }
        holder.itemView.minimumHeight = heightPx
        color?.let { holder.itemView.setBackgroundColor(it) }
    }
}
