/*
 * Gives default lifecycle code for a fragment whose implementer owns every field. onCreateView
 * inflates the shared layout and stores its views. onActivityCreated wires the list (layout
 * manager, adapter, index bar, swipe and drag, pull to refresh), then calls initAdditional and
 * loadData. onDestroyView drops the view references. The calls must come in that order, since
 * onActivityCreated reads the views that onCreateView stored and returns early when the list is
 * null.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cz.jalmevel.et_kutils.databinding.MyDynamicBaseFragmentBinding
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView
import cz.jalmevel.et_kutils.widgetBase.accessibility.EtAccessibilityLinearLayoutManager

/**
 * A fragment showing a list of widgets: the implementing fragment holds the state, the defaults
 * build the view (list, loading overlay, pull to refresh) and fill the list.
 */
interface IBaseWidgetFragment {
    var recyclerView: IndexFastScrollRecyclerView?
    var layoutManager: RecyclerView.LayoutManager?
    var adapter: MyDynamicWidgetRecyclerAdapter?
    var progressBarFrameLayout: FrameLayout?
    var containerCoordinatorLayout: CoordinatorLayout?
    var dataLoaded: Boolean
    /**
     * Read in onActivityCreated, so it must be set before that call.
     */
    var showAlphabetScroller: Boolean
    var rootView: View?
    var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate?
    var swipeAndDragHelperType: SwipeAndDragHelper.Type?
    var isObserverSet: Boolean
    var swipeLayout: SwipeRefreshLayout?
    /** Pull to refresh is on only when this is set; it runs on each pull. */
    var reloadFunc: (() -> Unit)?
    val accessibilityIsList: Boolean

    fun createAdapter(): MyDynamicWidgetRecyclerAdapter?

    /** Set-up before the first load (decorations, extra views). */
    fun initAdditional() {}

    /** Fills the adapter. */
    fun loadData() {}

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = MyDynamicBaseFragmentBinding.inflate(inflater, container, false)
        rootView = binding.root
        containerCoordinatorLayout = binding.containerCoordinatorLayout
        progressBarFrameLayout = binding.flLoading
        recyclerView = binding.fragmentDynamicBaseRecyclerView as IndexFastScrollRecyclerView
        // Pull to refresh is optional: the layout is taken only when it is the list's direct
        // parent, else swipeLayout stays null and every use of it is skipped.
        swipeLayout = binding.fragmentDynamicBaseRecyclerView.parent as? SwipeRefreshLayout
        return binding.root
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        val list = recyclerView ?: return
        // onDestroyView nulls the layout manager but not the adapter, so a recreated view gets a
        // new layout manager and reuses the adapter with its model.
        if (layoutManager == null) {
            layoutManager = if (accessibilityIsList) EtAccessibilityLinearLayoutManager(list.context, list) else LinearLayoutManager(list.context)
        }
        list.layoutManager = layoutManager
        if (adapter == null) adapter = createAdapter()
        list.adapter = adapter
        list.setIndexBarVisibility(showAlphabetScroller)
        // Swipe and drag are attached only when a type is set and the adapter exists; each row's
        // permission comes from its holder (see SwipeAndDragHelper).
        swipeAndDragHelperType?.let { type ->
            adapter?.let { ItemTouchHelper(SwipeAndDragHelper(it, swipeAndDragHelperDelegate, type)).attachToRecyclerView(list) }
        }
        swipeLayout?.isEnabled = reloadFunc != null
        // If reloadFunc is cleared after this point, a pull just hides the spinner.
        swipeLayout?.setOnRefreshListener { reloadFunc?.invoke() ?: hideLoading() }
        initAdditional()
        // loadData runs last, so the list already has its adapter and layout manager when data is
        // filled in.
        loadData()
    }

    fun onDestroyView() {
        // The adapter outlives the view, so it is detached first to stop it referencing the
        // destroyed list.
        recyclerView?.adapter = null
        recyclerView = null
        layoutManager = null
        swipeLayout = null
        progressBarFrameLayout = null
        containerCoordinatorLayout = null
        rootView = null
    }

    /** Covers the list with the loading overlay. */
    fun showLoading(message: String? = null) {
        // message is ignored by this default.
        progressBarFrameLayout?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        progressBarFrameLayout?.visibility = View.GONE
        // Also ends the pull-to-refresh spinner, which keeps spinning after a pull until this is
        // called.
        swipeLayout?.isRefreshing = false
    }
}
