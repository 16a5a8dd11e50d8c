/*
 * Base for dialog fragments that show a recycler list of dynamic widgets inside an AlertDialog
 * with a title and a cancel button. onCreateDialog runs the setup in a fixed order. It calls the
 * subclass hook initAdditional, inflates the dialog layout and configures its list, creates the
 * adapter through createAdapter if none exists yet, calls loadData, and then attaches the adapter.
 * The adapter lives in a field and is reused by later dialogs of the same instance, and each
 * dismissal gives it a new model.
 */
package cz.drasania.zdravivmobilu.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.BaseActivity
import cz.drasania.zdravivmobilu.NavigationController
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter

abstract class BaseDynamicWidgetDialogFragment : DialogFragment(), AdapterView.OnItemClickListener {

    protected var recyclerView: RecyclerView? = null
    /**
     * The title is read when the dialog is built, so it must hold its final value once
     * initAdditional returns.
     */
    open var title: String = ""
    protected var adapter: MyDynamicWidgetRecyclerAdapter? = null

    var layoutManager: RecyclerView.LayoutManager? = null


    open fun loadData() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if (recyclerView?.parent == null) {
            recyclerView = RecyclerView(requireContext())
        } else {
            recyclerView = null
            recyclerView = RecyclerView(requireContext())
        }

        val activity = requireActivity()
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.fragment_dialog, null)
        // From here on, the list inside the inflated layout is the one used, replacing whichever
        // instance was assigned above.
        recyclerView = view.findViewById(R.id.recyclerView)


        layoutManager = LinearLayoutManager(activity)

        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }

        // Left, top and right padding get 20 dp, and the bottom stays 0.
        val padding = 20.getDp()
        recyclerView?.setPadding(padding, padding, padding, 0)

        if (adapter == null) {
            adapter = createAdapter()
        }

        // This runs after the adapter exists and before it is attached, so subclasses can fill the
        // adapter's model here.
        loadData()


        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }


        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(view)
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .create()
    }

    abstract fun initAdditional()

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onDismiss(dialog: DialogInterface) {

        // Gives the adapter a freshly constructed model, because the same adapter is reused the
        // next time a dialog is created.
        adapter?.setModel(MyDynamicWidgetListModel())
        super.onDismiss(dialog)
    }

    override fun onPause() {
        // Dismissing here also leads to onDismiss, so the adapter's model is replaced whenever the
        // fragment pauses.
        dialog?.dismiss()
        super.onPause()

    }

    protected abstract fun createAdapter(): MyDynamicWidgetRecyclerAdapter?

    val navigationController: NavigationController?

        get() = (activity as? BaseActivity)?.navigationController
}
