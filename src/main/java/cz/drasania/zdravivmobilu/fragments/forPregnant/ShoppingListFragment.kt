/*
 * Shows the shopping checklist as checkbox widgets and saves it back to ConfigUtils.shoppingList
 * when a checkbox reports a change. loadData copies the stored groups into list, then showData
 * builds a new widget model from them for the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.forPregnant

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.widgets.ICheckBoxWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class ShoppingListFragment : BaseWidgetFragment(), ICheckBoxWidgetDelegate {

    override var screenName: String? = "Nakupní seznam"
    override var title: String? = appContext.getString(R.string.shopping_list).uppercase()

    var list: List<CheckListGroup>? = null

    /**
     * Delegate callback from the checkbox widgets; nothing is saved while list is still null.
     */
    override fun changed() {
        list?.let {
            ConfigUtils.shoppingList = it
        }
    }

    override fun loadData() {
        super.loadData()

        // Refilled from ConfigUtils on every load.
        list = ConfigUtils.shoppingList
        showData()
    }

    /**
     * One checkbox widget per group, with this fragment as delegate. A null list yields an empty
     * model.
     */
    fun showData() {
        val dataModel = MyDynamicWidgetListModel()
        list?.forEach {
            dataModel.add(W.checkBoxWidget(it, this))
        }

        adapter?.updateData(dataModel)
    }

    companion object {
        fun newInstance(): ShoppingListFragment {
            return ShoppingListFragment()
        }
    }
}
