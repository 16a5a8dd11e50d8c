/*
 * Shows a fixed patient notice, a separator, and one row for each drug pair passed in. newInstance
 * puts the pair list into the fragment arguments under "ARG_DRUG_INTERACTION". loadData reads it
 * back and builds the model the first time only, so later calls just push the same model to the
 * adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.widgets.DrugInteractionWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class DrugInteractionDetailFragment : BaseWidgetFragment() {
    companion object {
        /**
         * The list is stored as parcelables, so it survives fragment recreation through the
         * arguments bundle.
         */
        fun newInstance(drugInteractions : ArrayList<DrugInteractionsSimple>): DrugInteractionDetailFragment {
            val fragment = DrugInteractionDetailFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("ARG_DRUG_INTERACTION", drugInteractions)
            fragment.arguments = bundle
            return fragment
        }
    }

    override var screenName: String = "Detail lékové interakce"
    override var title: String = getAppContext().getString(R.string.drug_interactions).uppercase()

    val model = MyDynamicWidgetListModel()

    /**
     * Set on the first loadData call. It keeps the rows from being appended again each time
     * loadData runs.
     */
    private var widgetsAdded = false

    override fun loadData() {
        super.loadData()

        if (widgetsAdded) {
            adapter?.updateData(model)
            return
        }
        widgetsAdded = true

        // This is null when no arguments were set, in which case only the notice and separator are
        // shown.
        val interactions : ArrayList<DrugInteractionsSimple>? = arguments?.getParcelableArrayList("ARG_DRUG_INTERACTION")
        model.add(W.textWidget("Informace pro pacienta:\n\n" +
                "Při společném užívání těchto léků může dojít k nežádoucímu působení. Doporučujeme, abyste co nejdříve zkonzultoval/a tuto kombinaci léků u svého ošetřujícího lékaře. V žádném případě bez konzultace s odborníkem nepřerušujte léčbu předepsanými léky. Je vhodné nosit u sebe seznam všech užívaných léků a lékaři, případně lékárníkovi, jej vždy předložit."))
        model.add(W.separatorWidget())
        interactions?.let {
            for (inter in interactions) {
                // Each pair becomes one zero-padded row showing both drug names and the
                // interaction description.
                model.add(DrugInteractionWidget().apply {
                    paddingLeftPx = 0
                    paddingRightPx = 0
                    paddingBottomPx = 0
                    paddingTopPx = 0
                    drugName1 = inter.nameDrug1
                    drugName2 = inter.nameDrug2
                    description = inter.description
                })
            }
        }

        adapter?.updateData(model)
    }

}
