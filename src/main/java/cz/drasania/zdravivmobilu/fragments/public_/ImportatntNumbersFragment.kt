/*
 * Builds a fixed list of important telephone numbers for a widget list screen: loadData pairs each
 * number with its label, turns each pair into an important-number widget in list order and hands
 * the finished model to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

/**
 * Important telephone numbers; tapping a row dials it.
 */
class ImportatntNumbersFragment : BaseWidgetFragment() {

    companion object {
        fun newInstance() = ImportatntNumbersFragment()
    }

    override var screenName: String? = "Důležitá čísla"
    override var title: String? = appContext.getString(R.string.important_numbers)

    override fun loadData() {
        super.loadData()
        val model = MyDynamicWidgetListModel()
        listOf(
            "112" to "Jednotné evropské číslo tísňového volání",
            "155" to "Zdravotnická záchranná služba",
            "150" to "Hasičský záchranný sbor",
            "158" to "Policie ČR",
            "156" to "Městská policie",
            getString(R.string.phone_number) to "Klientská linka pojišťovny"
        ).forEach { (number, title) -> model.add(W.importantNumberWidget(number, title)) }
        // The adapter may be null before the list view exists; the safe call then skips the update
        // and the built model is dropped.
        adapter?.updateData(model)
    }
}
