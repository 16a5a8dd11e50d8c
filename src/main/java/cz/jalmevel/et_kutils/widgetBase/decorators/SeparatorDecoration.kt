/*
 * Reserves a gap below each item except the last and paints a filled rectangle in that gap.
 * getItemOffsets and onDraw apply the same position test, so the painted line and the reserved gap
 * always match.
 */
package cz.jalmevel.et_kutils.widgetBase.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of colour and thickness dp (px) under every item but the last; with padding it keeps to the items' horizontal padding. */
class SeparatorDecoration(context: Context, color: Int, private val dp: Float, private val padding: Boolean = false) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color; style = Paint.Style.FILL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The gap is rounded up so the line fits: dp 1.5 reserves 2 px. A negative position, seen
        // for views being removed, gets no gap.
        if (position >= 0 && position < state.itemCount - 1) outRect.bottom = Math.ceil(dp.toDouble()).toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position < 0 || position >= state.itemCount - 1) continue
            // With padding, the line spans the item's content area; without it, the line spans the
            // list's inner width.
            val left = if (padding) view.left + view.paddingLeft else parent.paddingLeft
            val right = if (padding) view.right - view.paddingRight else parent.width - parent.paddingRight
            // Adding translationY keeps the line under the item while the item is moved by an
            // animation.
            val top = view.bottom + view.translationY
            c.drawRect(left.toFloat(), top, right.toFloat(), top + dp, paint)
        }
    }
}
