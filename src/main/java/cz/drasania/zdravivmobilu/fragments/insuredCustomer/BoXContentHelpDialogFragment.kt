/*
 * Shows a help dialog that lists each data status except NONE as one row with its icon and text.
 * loadData runs the base loading step and then showData, which builds the widget list and hands it
 * to the adapter that createAdapter supplies. initDialog wraps the inflated layout in an
 * AlertDialog titled with the title field and given a single OK button.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.Dialog
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.DataStatus
import cz.drasania.zdravivmobilu.widgets.LeftImageTextWidget
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class BoXContentHelpDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    override var title: String = "Nápověda"
    companion object {
        fun newInstance() = BoXContentHelpDialogFragment()
    }
    override fun loadData() {
        super.loadData()
        // The rows come from the enum, not from any request, so they can be shown as soon as the
        // base loading step returns.
        showData()
    }
    var possitiveButton: Button? = null
    fun showData(){
        val list= MyDynamicWidgetListModel()
        // NONE never gets a row; each other value gets one, in the enum's declaration order.
        DataStatus.values()?.forEach {
            if(it!= DataStatus.NONE){
                val textWidget = LeftImageTextWidget()
                textWidget.setText(it.getText())
                textWidget.setImageDrawable(getETDrawable(textWidget.getAppContext(),it.getIconDrawable()))
                textWidget.setPaddingLeftPx(0)
                textWidget.setPaddingTopPx(0)
                textWidget.setPaddingBottomPx(0)
                textWidget.setPaddingRightPx(0)
                list.add(textWidget)
            }
        }

        // If the adapter has not been created yet, the list is dropped without error.
        adapter?.updateData(list)
    }

    override fun initDialog(layout: View): Dialog = AlertDialog.Builder(requireActivity())
        .setTitle(title).setView(layout)
        .apply {
            // The handler is empty because an AlertDialog button already dismisses the dialog when
            // it is clicked.
            setPositiveButton(getAppContext().getString(R.string.ok)){ _, _ ->
            }

        }.create()

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(
        requireActivity(),
        MyMapperContext())
}
