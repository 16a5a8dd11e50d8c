package cz.jalmevel.et_kutils.widgetBase

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getDp

/** A dialog showing a list of widgets; subclasses give the adapter, fill it in loadData and may build their own dialog. */
abstract class MyBaseDynamicWidgetDialogFragment : DialogFragment() {

    protected var recyclerView: RecyclerView? = null
    open var title: String = ""
    @get:JvmName("adapterValue") protected var adapter: MyDynamicWidgetRecyclerAdapter? = null
    fun getAdapter() = adapter
    var layoutManager: RecyclerView.LayoutManager? = null

    protected abstract fun createAdapter(): MyDynamicWidgetRecyclerAdapter?
    open fun initAdditional() {}
    open fun loadData() {}

    /** The dialog around the list view; by default titled, with a cancel button. */
    open fun initDialog(layout: View): Dialog = AlertDialog.Builder(requireActivity())
        .setTitle(title)
        .setView(layout)
        .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        .create()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()
        val list = RecyclerView(requireContext())
        recyclerView = list
        layoutManager = LinearLayoutManager(activity)
        list.layoutManager = layoutManager
        val padding = 20.getDp()
        list.setPadding(padding, padding, padding, 0)
        if (adapter == null) adapter = createAdapter()
        loadData()
        list.adapter = adapter
        return initDialog(list)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A reused adapter starts empty the next time the dialog opens.
        adapter?.model = MyDynamicWidgetListModel()
        super.onDismiss(dialog)
    }
}
