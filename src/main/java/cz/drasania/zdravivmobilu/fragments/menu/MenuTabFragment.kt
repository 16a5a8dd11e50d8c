package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

/**
 * Tab listing the visible items of [menuItems] as button rows separated by divider lines.
 */
abstract class MenuTabFragment : BaseWidgetFragment() {

    override var screenName: String? = null
    override var setDisplayHomeAsUpEnabled: Boolean = false

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                requireContext(),
                getThemeColor(requireContext(), R.attr.separator_color),
                0.5f.dp,
                true,
            ),
        )
    }

    override fun loadData() {
        super.loadData()
        // Rebuild the rows from the currently visible items on every load.
        val model = MyDynamicWidgetListModel()
        // The controller is passed as a lambda so it is read at click time, not when the row is
        // built. If it is null then, the click does nothing.
        menuItems(requireContext()).visible().forEach { model.add(it.toBasicButton({ navigationController })) }

        // With no adapter, the new model is dropped and the rows stay unchanged.
        adapter?.updateData(model)
    }

    abstract fun menuItems(ctx: Context): List<MenuItem>
}
