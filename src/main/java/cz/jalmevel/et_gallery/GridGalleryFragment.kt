/*
 * Abstract fragment that lays out dynamic widgets in a grid RecyclerView. onCreateView inflates
 * the subclass layout and finds the list, then calls initAdditional, then applies padding and
 * spanCount, so a subclass that sets those values in its own initAdditional has them applied to
 * this view.
 */
package cz.jalmevel.et_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

abstract class GridGalleryFragment : MyBaseDynamicWidgetFragment() {
    val photos = ArrayList<PhotoPagerFragment.Photo>()
    var spanCount = 2
    var padding = 0

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        return MyDynamicWidgetRecyclerAdapter(requireActivity(), MyMapperContext())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        rootView = inflater.inflate(getFragmentLayoutId(), container, false);

        recyclerView = rootView.findViewById(getFragmentMainListId());

        initAdditional()

        // The same padding goes on all four sides of the list.
        recyclerView!!.setPadding(padding, padding, padding, padding)

        // spanCount is read only here, so changing it after the view is created does not change
        // this layout manager.
        layoutManager = GridLayoutManager(activity, spanCount);

        recyclerView!!.layoutManager = layoutManager;

        if (showAlphabetScroller)
            recyclerView!!.setAplphabetScroller()

        return rootView
    }

    override fun initAdditional() {}
}
