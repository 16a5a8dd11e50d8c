/*
 * Shows eight labelled buttons for general services, split by 1 dp lines, on the list screen from
 * BaseWidgetFragment. The flow matches ChildFragment. initAdditional adds the separator, loadData
 * calls the base loading and then showData, and showData builds a fresh model and passes it to the
 * adapter. None of the buttons has a subtitle. Every tap only calls
 * showMissingImplementationDialog, and only when a context is available.
 */
package cz.drasania.zdravivmobilu.fragments

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.showMissingImplementationDialog
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class PublicFragment : BaseWidgetFragment() {

    override var setDisplayHomeAsUpEnabled = false

    override fun initAdditional() {
        super.initAdditional()

        // Needs an attached fragment, because context!! throws otherwise.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                context!!,
                getETColor(context!!, R.color.separator_color),
                getDp(1f),
                true
            )
        )
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData() {
        // Eight buttons are added in the order they are displayed, and all of them use the same
        // icon.
        val model = MyDynamicWidgetListModel()

        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.travel_insurance), View.OnClickListener {
            // context?.let skips the dialog if the fragment has been detached by the time the
            // button is tapped.
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.find_pharmacy), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.find_doctor), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.find_cpzp), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.medical_emergency), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.vaccination), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.drug_interactions), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.important_numbers), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))

        // Nothing new is shown if the adapter is still null.
        adapter?.updateData(model)
    }


    companion object {
        fun newInstance() = PublicFragment()
    }
}
