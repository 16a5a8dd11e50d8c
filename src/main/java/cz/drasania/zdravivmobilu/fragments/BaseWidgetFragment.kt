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

/**
 * Bridges the BaseFragment lifecycle to the IBaseWidgetFragment defaults. The properties below
 * hold the state the interface needs.
 */
abstract class BaseWidgetFragment : BaseFragment(), IBaseWidgetFragment {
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
        // Both supertypes declare onDestroyView, so each one is called explicitly. Widget cleanup
        // runs before the Fragment teardown.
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

        // The view comes from the interface default, not from Fragment.
        return super<IBaseWidgetFragment>.onCreateView(inflater, container, savedInstanceState)
    }

    override var rootView: View? = null

    override var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate? = null
    override var swipeAndDragHelperType: SwipeAndDragHelper.Type? = null

    override var isObserverSet: Boolean = false
    override var swipeLayout: SwipeRefreshLayout? = null
    override var reloadFunc: (() -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // BaseFragment setup runs first, and it already calls prepare once.
        super<BaseFragment>.onActivityCreated(savedInstanceState)

        super<IBaseWidgetFragment>.onActivityCreated(savedInstanceState)
        // prepare runs a second time here, after widget setup, so overrides must tolerate being
        // called twice.
        prepare(savedInstanceState)

    }
}
