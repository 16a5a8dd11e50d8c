/*
 * A LinearLayoutManager that can lock vertical scrolling and, when list semantics are on,
 * describes its items to accessibility services as a collection that counts only the widgets in
 * the adapter's model flagged accessibilityListCountable. The collection hook reports how many
 * such widgets exist. The per-item hook finds the bound view's widget by adapter position and
 * gives it an index among countable widgets only. Neither hook calls super, so nothing is reported
 * when accessibilityIsList is false or the adapter is not a MyDynamicWidgetRecyclerAdapter.
 */
package cz.jalmevel.et_kutils.widgetBase.accessibility

import android.content.Context
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class EtAccessibilityLinearLayoutManager(
    ctx: Context?,
    val recyclerView: RecyclerView,
    val accessibilityIsList: Boolean = true
) : LinearLayoutManager(ctx) {

    /**
     * When false, canScrollVertically reports false even if content overflows, and that also
     * forces item row indices to 0.
     */
    var isScrollEnabled: Boolean = true

    override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()

    /**
     * Reports one column and as many rows as there are countable widgets, with no selection; for
     * example, 5 widgets of which 2 are not countable give 3 rows.
     */
    override fun onInitializeAccessibilityNodeInfo(recycler: RecyclerView.Recycler, state: RecyclerView.State, info: AccessibilityNodeInfoCompat) {
        if (accessibilityIsList) {
            val adapter = recyclerView.adapter
            if (adapter !is MyDynamicWidgetRecyclerAdapter) {
                return
            }
            val importantCount = adapter.model.count { widget -> widget.accessibilityListCountable }
            info.setCollectionInfo(
                AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                    importantCount, 1, true
                    , AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE
                ))
        }
    }

    override fun onInitializeAccessibilityNodeInfoForItem(recycler: RecyclerView.Recycler, state: RecyclerView.State, host: View, info: AccessibilityNodeInfoCompat) {
        if (accessibilityIsList) {
            val adapter = recyclerView.adapter
            if (adapter !is MyDynamicWidgetRecyclerAdapter) {
                return
            }
            // The item view's adapter position is used directly as an index into model, so model
            // must match the adapter's positions.
            val widget = adapter.model.get(getPosition(host))
            if (widget.accessibilityListCountable) {
                // The countable index goes into the row only when vertical scrolling is allowed
                // and into the column only when horizontal scrolling is, otherwise 0.
                info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    if (canScrollVertically()) getImportantIndexGuess(adapter, widget) else 0,
                    1,
                    if (canScrollHorizontally()) getImportantIndexGuess(adapter, widget) else 0,
                    1,
                    widget.accessibilityIsHeader,
                    false
                ))
            }
        }
    }
    
    /**
     * Counts the countable widgets before the first one equal to widget; for [A countable, B not,
     * C countable] C gets 1. It is linear per item and throws if the widget is absent.
     */
    private fun getImportantIndexGuess(adapter: MyDynamicWidgetRecyclerAdapter, widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>): Int {
        var i = 0
        adapter.model.forEach { current ->
            if (current == widget) return i
            if (current.accessibilityListCountable) i++
        }
        throw IllegalStateException("Not possible to be here. Widget must be in adapter.")
    }

}
