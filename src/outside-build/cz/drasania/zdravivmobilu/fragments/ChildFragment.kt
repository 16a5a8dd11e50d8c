/*
 * Shows five labelled buttons, split by thin lines, on the list screen that BaseWidgetFragment
 * provides. initAdditional adds the separator to the recycler view. loadData runs the base class's
 * loading and then showData, which builds a fresh MyDynamicWidgetListModel and hands it to the
 * adapter. Each tap calls showMissingImplementationDialog, and only while the fragment still has a
 * context.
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

class ChildFragment : BaseWidgetFragment() {

    /**
     * Set to false for this screen, overriding the base class value.
     */
    override var setDisplayHomeAsUpEnabled = false

    override fun initAdditional() {
        super.initAdditional()

        // The line is 0.5 dp thick, half the 1 dp used by ForPregnantFragment and PublicFragment;
        // context!! throws unless the fragment is attached when this runs.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                context!!,
                getETColor(context!!, R.color.separator_color),
                getDp(0.5f),
                true
            )
        )
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData() {
        // A new model is built on every call, and the buttons are added in the order they are
        // displayed.
        val model = MyDynamicWidgetListModel()

        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.baby_evolution), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.baby_size), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.child_names), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.child_diseases), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))
        model.add(W.basicButton(R.drawable.ic_refresh, getString(R.string.evolution_after_childbirth), View.OnClickListener {
            context?.let { showMissingImplementationDialog(it) }
        }))

        // With a null adapter the built model is dropped and the list stays as it was.
        adapter?.updateData(model)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment receives no state from its caller.
         */
        fun newInstance() = ChildFragment()
    }
}
