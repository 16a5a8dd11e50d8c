/*
 * Shows a dialog that lists drugs from its arguments as text rows and reports a tapped drug to the
 * delegate before closing. newInstance puts the drug list and the already selected IDs into the
 * arguments bundle and stores the delegate in a field. loadData then calls showData, which reads
 * both lists, builds a list model and passes it to the adapter made by createAdapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.View

import cz.drasania.zdravivmobilu.fragments.BaseDynamicWidgetDialogFragment
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.widgets.TextWidgetCpzp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class DrugsForInteractionDialogFragment : BaseDynamicWidgetDialogFragment() {

    override var title: String = "Vyberte lék ze seznamu"

    /**
     * The mapper context gets a single registration, TextWidget's class name.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter? =
            MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext().apply { register(TextWidget::class.java.name) })

    /**
     * Kept in a field rather than in the arguments; when it is null, tapping a drug only dismisses
     * the dialog.
     */
    var delegate: IDrugsForInteractionDelegate? = null

    companion object {
        /**
         * The keys written here must match the ones showData reads back.
         */
        fun newInstance(drugs: ArrayList<DrugForInteractionSimple>, selected: ArrayList<Int>, delegate: IDrugsForInteractionDelegate) =
                DrugsForInteractionDialogFragment().apply {
                    this.delegate = delegate
                    arguments = Bundle().apply {
                        putParcelableArrayList("ARG_DRUGS", drugs)
                        putIntegerArrayList("ARG_SELECTED_IDS", selected)
                    }
                }
    }

    /**
     * The base work runs first, then the rows are built from the arguments.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    override fun initAdditional() {

    }

    fun showData() {
        MyDynamicWidgetListModel().apply {
            // Either list may be missing: with no drugs the model stays empty, and with no
            // selected IDs every drug row is clickable.
            val drugs: ArrayList<DrugForInteractionSimple>? = arguments?.getParcelableArrayList("ARG_DRUGS")
            val selected: ArrayList<Int>? = arguments?.getIntegerArrayList("ARG_SELECTED_IDS")

            drugs?.forEach { drug ->
                add(TextWidgetCpzp().apply {
                    text = drug.name
                    // Already selected drugs are shown but not clickable
                    setOnClickListener(
                            if (selected != null && selected.contains(drug.id))
                                null
                            else
                                View.OnClickListener {
                                    delegate?.drugSelected(drug)
                                    // The dialog closes right after the delegate is told, so only
                                    // one drug can be picked each time it opens.
                                    dismiss()
                                }
                    )
                })
            }

            // Only a list of exactly 30 gets the hint row: 30 drugs give 31 rows, while 29 drugs
            // give 29.
            if (drugs?.size == 30) {
                add(TextWidgetCpzp().apply {
                    text = "Pokud jste zde nenašli požadovaný lék, tak upřesněte text pro vyhledávání. Toto volání je optimalizováno a proto vrací pouze 30 nejpřesnějších výsledků."
                    paddingLeftPx = 0
                    paddingRightPx = 0
                    // A null listener keeps the hint row from reacting to taps.
                    setOnClickListener(null)
                })
            }

        }.let {

            adapter?.updateData(it)
        }
    }
}
