/*
 * Shows the help screen as a one-item widget list. loadData runs the base loading and then
 * showData, which wraps the help_text string in a text widget and passes the model to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Locale

class HelpFragment : BaseWidgetFragment() {

    companion object {
        fun newInstance(): HelpFragment {
            return HelpFragment()
        }
    }

    override var screenName: String? = "Nápověda"
    /**
     * Resolved when the fragment is constructed and uppercased with the default locale.
     */
    override var title: String? = getAppContext().getString(R.string.help).uppercase(Locale.getDefault())

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData() {
        val listModel = MyDynamicWidgetListModel()
        listModel.add(W.textWidget(getString(R.string.help_text)))
        adapter?.updateData(listModel)
    }
}
