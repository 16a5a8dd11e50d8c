/*
 * Base for widget-list screens that combines BaseFragment with the IBaseWidgetFragment interface.
 * The interface receives its list, adapter, layout and refresh state through the fields overridden
 * here. This class holds that state and routes lifecycle calls to both parents in a set order. It
 * also adds a weight system that stretches weighted rows to fill the list's free height. In
 * onActivityCreated, after both parents' setup, it installs the weight listener and registers
 * observers once per instance.
 */
package cz.drasania.zdravivmobilu.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.SwipeAndDragHelper

abstract class BaseWidgetFragment : BaseFragment(), IBaseWidgetFragment {
    /**
     * Each call builds a new adapter with its own new MyMapperContext.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        return MyDynamicWidgetRecyclerAdapter(
            this.requireContext(),
            MyMapperContext()
        )
    }

    override val accessibilityIsList: Boolean
        get() = false


    override var recyclerView: IndexFastScrollRecyclerView? = null
    override var layoutManager: RecyclerView.LayoutManager? = null
    override var adapter: MyDynamicWidgetRecyclerAdapter? = null
    override var progressBarFrameLayout: FrameLayout? = null
    override var containerCoordinatorLayout: CoordinatorLayout? = null


    override fun onDestroyView() {
        // The interface's cleanup runs before Fragment's own onDestroyView.
        super<IBaseWidgetFragment>.onDestroyView()
        super<BaseFragment>.onDestroyView()

    }

    override var dataLoaded: Boolean = false


    override var showAlphabetScroller: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // View creation is left entirely to the interface's default implementation.
        return super<IBaseWidgetFragment>.onCreateView(inflater, container, savedInstanceState)
    }

    override var rootView: View? = null

    override var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate? = null
    override var swipeAndDragHelperType: SwipeAndDragHelper.Type? = null

    override var isObserverSet: Boolean = false
    override var swipeLayout: SwipeRefreshLayout? = null
    override var reloadFunc: (() -> Unit)? = null

    /** Registers the LiveData observers of the screen. */
    open fun setObservers() {}

    /**
     * Widgets with a weight share the list height that the other rows leave, in proportion to
     * their weights (e.g. a map under a header fills the rest of the screen).
     */
    open fun initWeightSystem() {
        // Without a list there is nothing to size, so no listener is added.
        val list = recyclerView ?: return
        // This runs after each layout change of the list, and only rows currently attached as
        // children are measured.
        list.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val model = adapter?.model ?: return@addOnLayoutChangeListener
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            // A row whose adapter position has no model entry, or has no weight, counts as weight
            // 0.
            val weightOf = { row: View -> model.getOrNull(list.getChildAdapterPosition(row))?.weight ?: 0 }
            val weighted = rows.filter { weightOf(it) > 0 }
            if (weighted.isEmpty()) return@addOnLayoutChangeListener
            // Free height is the list's inner height minus the unweighted rows. For example, a
            // 1000 px list with no padding, a 200 px header and rows weighted 1 and 3 gives free
            // 800 and total 4, so the rows get 200 and 600.
            val free = list.height - list.paddingTop - list.paddingBottom - rows.filter { weightOf(it) <= 0 }.sumOf { it.height }
            val total = weighted.sumOf { weightOf(it) }
            weighted.forEach { row ->
                val height = maxOf(0, free * weightOf(row) / total)
                // Integer division rounds down, and negative free space gives 0; heights are
                // written only when they change, so a settled layout does not trigger another one.
                if (row.layoutParams.height != height) {
                    row.layoutParams.height = height
                    // The request is posted so the new layout happens after the current layout
                    // pass instead of inside it.
                    row.post { row.requestLayout() }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // BaseFragment setup runs first, and it calls prepare.
        super<BaseFragment>.onActivityCreated(savedInstanceState)

        // The interface's setup runs after BaseFragment's, and before the weight system and
        // observers are set up.
        super<IBaseWidgetFragment>.onActivityCreated(savedInstanceState)
        initWeightSystem()
        // Observers are registered once per fragment instance; they follow its lifecycle.
        if (!isObserverSet) {
            // The flag is set before setObservers runs and is never reset here, so later view
            // recreations of the same instance skip registration.
            isObserverSet = true
            setObservers()
        }
    }
}
