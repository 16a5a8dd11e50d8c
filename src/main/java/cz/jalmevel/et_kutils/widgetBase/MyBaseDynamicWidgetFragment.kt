/*
 * Inflates the layout named by getFragmentLayoutId and finds the list by getFragmentMainListId. It
 * then calls initAdditional and gives the list a new LinearLayoutManager and the index bar
 * setting. onViewCreated creates the adapter once, attaches it and calls loadData. The adapter
 * field survives view recreation, so a returning fragment shows the same model without
 * createAdapter running again.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView

/** A fragment showing a list of widgets from its own layout; subclasses give the adapter and fill it in loadData. */
abstract class MyBaseDynamicWidgetFragment : Fragment() {
    lateinit var rootView: View
    var recyclerView: IndexFastScrollRecyclerView? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var adapter: MyDynamicWidgetRecyclerAdapter? = null
    /**
     * Read in onCreateView, so set it before the view is created.
     */
    var showAlphabetScroller = false

    open fun getFragmentLayoutId(): Int = R.layout.my_dynamic_base_fragment
    open fun getFragmentMainListId(): Int = R.id.fragmentDynamicBaseRecyclerView

    abstract fun createAdapter(): MyDynamicWidgetRecyclerAdapter?
    open fun initAdditional() {}
    open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(getFragmentLayoutId(), container, false)
        // If the layout has no view with this id, recyclerView is null and the list calls below
        // are skipped.
        recyclerView = rootView.findViewById(getFragmentMainListId())
        initAdditional()
        layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setIndexBarVisibility(showAlphabetScroller)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (adapter == null) adapter = createAdapter()
        recyclerView?.adapter = adapter
        loadData()
    }

    override fun onDestroyView() {
        // Detaching lets the kept adapter drop its link to the destroyed list.
        recyclerView?.adapter = null
        super.onDestroyView()
    }
}
