/*
 * Styles RecyclerView rows from HomeRowStyle values registered per model widget. getItemOffsets
 * reserves insets and gaps, onDraw paints the section colour under each row and its gaps, and
 * onDrawOver lays a thin divider over the row's bottom edge. Rows with no registered style stay
 * unstyled.
 */
package cz.drasania.zdravivmobilu.fragments.home

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

import java.util.IdentityHashMap

/**
 * Decorace recycleru:
 *  - `setStyle` přiřadí widgetu (identita podle instance modelu) [HomeRowStyle],
 *  - podle něj nastaví okraje widgetu, kreslí sekční pozadí včetně mezer
 *    nad a pod widgetem a hairline dělicí čáru u spodního okraje widgetu.
 */
class HomeSectionDecoration : RecyclerView.ItemDecoration() {

    /**
     * Keyed by reference, so a lookup hits only when the adapter's model holds the very instance
     * passed to setStyle, not merely an equal one.
     */
    private val styles = IdentityHashMap<MyDynamicWidget<*>, HomeRowStyle>()
    private val sectionPaint = Paint()
    private val dividerPaint = Paint()
    /**
     * Kept to at least one pixel, so the divider stays visible even when 0.33 converts to less.
     */
    private val dividerHeightPx = maxOf(1f, 0.33f.getDp)

    fun clear() = styles.clear()

    /**
     * Registruje styl widgetu.
     */
    fun setStyle(widget: MyDynamicWidget<*>, style: HomeRowStyle) {
        styles[widget] = style
    }

    /**
     * Goes from child view to adapter position to model widget. Returns null for a removed or
     * detached child, for another adapter type, or for a position past the end of the model.
     */
    private fun styleOf(view: View, parent: RecyclerView): HomeRowStyle? {
        val pos = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? MyDynamicWidgetRecyclerAdapter ?: return null
        if (pos == RecyclerView.NO_POSITION || pos >= adapter.model.size) return null
        return styles[adapter.model[pos]]
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val s = styleOf(view, parent) ?: return
        outRect.set(s.insetPx, s.topGapPx, s.insetPx, s.bottomGapPx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val s = styleOf(child, parent) ?: continue
            sectionPaint.color = s.sectionColor
            // Spans the full parent width and is extended by the same top and bottom gaps that
            // getItemOffsets reserves. Adding translationY keeps the fill under rows that are
            // animating.
            c.drawRect(
                parent.left.toFloat(),
                child.top - s.topGapPx + child.translationY,
                parent.right.toFloat(),
                child.bottom + s.bottomGapPx + child.translationY,
                sectionPaint
            )
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val color = styleOf(child, parent)?.dividerColor ?: continue
            dividerPaint.color = color
            // Drawn inside the row, ending on its bottom edge and only as wide as the child, so
            // the side insets stay clear.
            val bottom = child.bottom + child.translationY
            c.drawRect(
                child.left.toFloat(),
                bottom - dividerHeightPx,
                child.right.toFloat(),
                bottom,
                dividerPaint
            )
        }
    }
}
