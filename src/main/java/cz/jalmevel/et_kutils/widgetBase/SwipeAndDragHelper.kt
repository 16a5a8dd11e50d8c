/*
 * ItemTouchHelper callback over a MyDynamicWidgetRecyclerAdapter. A row can be dragged up or down
 * only when type allows dragging and its holder says isDragAndDrop. It can be swiped sideways only
 * when type allows swiping and the holder says isSwipeable. A move swaps the two widgets in the
 * adapter's model, and a swipe removes the widget. Each then tells the adapter and the delegate.
 */
package cz.jalmevel.et_kutils.widgetBase

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.util.Collections

/** Lets the user swipe widgets away and/or drag them to another place, as type says; the delegate is told. */
class SwipeAndDragHelper(
    private val adapter: MyDynamicWidgetRecyclerAdapter,
    private val delegate: SwipeAndDragHelperDelegate?,
    private val type: Type
) : ItemTouchHelper.Callback() {

    enum class Type { SWIPE, DRAG, SWIPE_AND_DRAG }

    interface SwipeAndDragHelperDelegate {
        fun onItemSwiped(position: Int, widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) {}
        fun onItemMoved(fromPosition: Int, toPosition: Int) {}
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A holder of another class gets no flags, so it can be neither dragged nor swiped.
        val holder = viewHolder as? MyDynamicWidget.DynamicViewHolder
        val drag = if (type != Type.SWIPE && holder?.isDragAndDrop == true) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipe = if (type != Type.DRAG && holder?.isSwipeable == true) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(drag, swipe)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A negative position means the holder is no longer tied to an adapter item, so the move
        // is refused.
        if (from < 0 || to < 0) return false
        Collections.swap(adapter.model, from, to)
        adapter.notifyItemMoved(from, to)
        delegate?.onItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (position < 0) return
        // The model is changed before notifying, so the adapter's count already matches the
        // removal.
        val widget = adapter.model.removeAt(position)
        widget.onRemove()
        adapter.notifyItemRemoved(position)
        // The delegate gets the old position and the removed widget, after widget.onRemove has
        // run.
        delegate?.onItemSwiped(position, widget)
    }
}
