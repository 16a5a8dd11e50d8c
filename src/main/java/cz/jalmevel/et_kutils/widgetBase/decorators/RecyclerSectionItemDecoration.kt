/*
 * Draws section headers over RecyclerView items and reserves space above items that start a
 * section. getItemOffsets pushes each section-start item down by headerOffset. onDrawOver inflates
 * and measures one header view on first draw, then walks the visible children, asks the
 * SectionCallback for each title, and redraws that same view above a child whenever the title
 * changes or the child starts a section. With a custom layout the callback fills the header view;
 * otherwise its text view gets the title. When sticky, a header is clamped to the top edge instead
 * of scrolling away.
 */
package cz.jalmevel.et_kutils.widgetBase.decorators

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.R

class RecyclerSectionItemDecoration(
    private val headerOffset: Int,
    private val sticky: Boolean,
    private val sectionCallback: SectionCallback,
    private val customLayoutId: Int? = null
) : RecyclerView.ItemDecoration() {

    /**
     * One view is reused for every header and is measured only once, so later parent size changes
     * do not remeasure it.
     */
    private var headerView: View? = null
    private var header: TextView? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (sectionCallback.isSection(pos)) {
            outRect.top = headerOffset
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Runs on the first draw, when the parent already has its laid-out size, and never again.
        if (headerView == null) {
            headerView = inflateHeaderView(parent)
            // header is read only in the default-layout branch, so a custom layout does not need
            // this text view.
            header = headerView!!.findViewById(R.id.list_item_section_text)
            fixLayoutSize(headerView!!, parent)
        }

        // Holds the last drawn title so that consecutive children sharing a title get one header;
        // for titles A, A, B, headers are drawn at the first A and at B, and at the second A only
        // if it starts a section.
        var previousHeader: CharSequence = ""
        if (customLayoutId != null) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)

                val title = sectionCallback.getSectionHeader(position)

                if (sectionCallback.isSection(position) || previousHeader != title) {
                    sectionCallback.setHeaderView(headerView!!, position)
                    drawHeader(c, child, headerView!!)
                    previousHeader = title
                }
            }
        } else {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)

                val title = sectionCallback.getSectionHeader(position)
                // The text is set for every child, but the view is drawn only when the condition
                // below holds.
                header!!.text = title

                if (previousHeader != title || sectionCallback.isSection(position)) {
                    drawHeader(c, child, headerView!!)
                    previousHeader = title
                }
            }
        }
    }

    private fun inflateHeaderView(parent: RecyclerView): View {
        if (customLayoutId != null) {
            return LayoutInflater.from(parent.context)
                    .inflate(customLayoutId, parent, false)
        }
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_section_header, parent, false)
    }

    /**
     * save/restore keeps the translation from affecting later drawing; with child.top -30 and
     * header height 50, sticky draws at max(0, -80) = 0, pinned to the top, while non-sticky draws
     * at -80, partly off screen.
     */
    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        c.save()
        if (sticky) {
            c.translate(0f, Math.max(0f, child.top.toFloat() - headerView.height))
        } else {
            c.translate(0f, child.top.toFloat() - headerView.height)
        }
        headerView.draw(c)
        c.restore()
    }

    /**
     * The header is never attached to the RecyclerView, so it is measured here by hand: exact
     * parent width and unbounded height, each minus the parent's padding and shaped by the view's
     * layout params. It is then laid out at the origin so draw() has a size.
     */
    private fun fixLayoutSize(view: View, parent: ViewGroup) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
            parent.paddingTop + parent.paddingBottom, view.layoutParams.height)

        view.measure(childWidth, childHeight)

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * isSection marks positions that get the top offset and a forced header, getSectionHeader
     * gives the title compared between neighbours, and setHeaderView is called only with a custom
     * layout, to fill the shared view.
     */
    interface SectionCallback {
        fun isSection(position: Int): Boolean
        fun getSectionHeader(position: Int): CharSequence
        fun setHeaderView(headerView: View, position: Int)
    }
}
