/*
 * Shows a dialog listing preventive programs taken from the parent request fragment and hands the
 * tapped one back to it. onCreateDialog inflates the layout, wires the list's layout manager and
 * adapter, then calls loadData, which builds a widget model through showData and pushes it into
 * the adapter. Permitted and forbidden programs come first, and over-limit ones follow under a
 * heading; each program is followed by a white separator. A click calls the parent's
 * programChanged and then dismisses the dialog.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent

import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.ProgramType
import cz.drasania.zdravivmobilu.widgets.PreventiveProgramPickerItemWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class PreventiveProgramPickerDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    var delegate: IChargeSortDelegate? = null

    inner class RecyclerViewOnGestureListener: GestureDetector.SimpleOnGestureListener() {}

    companion object {
        private const val SWIPE_THRESHOLD_VELOCITY = 200
        private const val SWIPE_MIN_DISTANCE = 120

        fun newInstance(): PreventiveProgramPickerDialogFragment =
            PreventiveProgramPickerDialogFragment()
    }

    /**
     * Built lazily on the first touch event, so requireActivity runs only once the dialog is shown
     * and attached.
     */
    val detector: GestureDetectorCompat by lazy { GestureDetectorCompat(
        requireActivity(),
        RecyclerViewOnGestureListener()
    ) }

    /**
     * Returns a fresh adapter on each call. onCreateDialog calls it only when no adapter exists
     * yet, so later dialog creations reuse the same adapter.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        return MyDynamicWidgetRecyclerAdapter(requireActivity(), MyMapperContext())
    }

    /**
     * Runs the base loading first, then fills the adapter with the current program list.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if (recyclerView?.parent == null) {
            recyclerView = RecyclerView(requireContext())
        } else {
            recyclerView = null
            recyclerView = RecyclerView(requireContext())
        }

        val view = requireActivity().layoutInflater.inflate(
            R.layout.dialog_fragment_preventive_program_picker,
            null
        )
        with(view) {
            // The list that is actually shown comes from the inflated layout, and it replaces the
            // instance assigned above.
            recyclerView = findViewById(R.id.recyclerView)
        }

        layoutManager = LinearLayoutManager(activity)

        // An existing layout manager or adapter is kept; only a missing one is assigned.
        if (recyclerView?.layoutManager == null) recyclerView?.layoutManager = layoutManager
        if (adapter == null) {
            adapter = createAdapter()
        }

        loadData()

        // The adapter is filled before it is attached, so the list already has its data on first
        // layout.
        if (recyclerView?.adapter == null) recyclerView?.adapter = adapter

        val b = AlertDialog.Builder(requireActivity())
            .setView(view)
            .setTitle("Výběr programu")
            .create()

        recyclerView?.apply {
            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    this@PreventiveProgramPickerDialogFragment.detector.onTouchEvent(e)
                    // Returning false leaves the event with the RecyclerView, so scrolling and
                    // item clicks still work while the detector only observes.
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    // no impl
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    // no impl
                }
            })
        }
        // Centres the dialog with no margins and applies the custom window animation style.
        b.window?.let { window ->
            with(window) {
                attributes?.apply {
                    gravity = Gravity.CENTER
                    horizontalMargin = 0F
                    verticalMargin = 0F
                    windowAnimations = R.style.InfoWimdowDialogTheme
                }
            }
        }

        return b
    }

    override fun initAdditional() {
    }

    /**
     * If the parent is not a PreventiveProgramRequestFragment or has no programs, an empty model
     * is pushed and the list is cleared. For example, two permitted, one forbidden and one
     * over-limit program give three item-and-separator pairs, then a heading, then one more pair,
     * for nine entries.
     */
    private fun showData() {
        val sortType: IChargeSortDelegate.IChargesSortType? = ConfigUtils.chargeSortType

        val recyclerModel = MyDynamicWidgetListModel()

        (parentFragment as? PreventiveProgramRequestFragment)?.let { fragment ->
            fragment.programy?.programy?.let { list ->

                list.values.filter {
                    // Permitted and forbidden programs share the first block in the map's
                    // iteration order, and NONE entries are never listed.
                    it.skupina == ProgramType.POVOLENO || it.skupina == ProgramType.ZAKAZANO
                }.forEach { item ->
                    PreventiveProgramPickerItemWidget().also { mWidget ->
                        mWidget.program = item
                        mWidget.setOnClickListener {
                            // Reads the widget's program at click time, then closes the dialog.
                            fragment.programChanged(program = mWidget.program)

                            dialog?.dismiss()
                        }
                        recyclerModel.add(mWidget)
                    }
                    W.separatorWidget().also {
                        it.setColor(getETColor(it.getAppContext(), R.color.white))
                        recyclerModel.add(it)
                    }
                }

                val lista = list.values.filter {
                    it.skupina == ProgramType.NADLIMIT
                }
                // The heading appears only when at least one over-limit program exists.
                if (lista.isNotEmpty()) {
                    W.titleWidget("NADLIMINT").also {
                        it.paddingBottomPx = getDp(16)
                        recyclerModel.add(it)
                    }
                }
                lista.forEach { item ->
                    PreventiveProgramPickerItemWidget().also { mWidget ->
                        mWidget.program = item
                        mWidget.setOnClickListener {
                            fragment.programChanged(program = mWidget.program)

                            dialog?.dismiss()
                        }
                        recyclerModel.add(mWidget)
                    }
                    W.separatorWidget().also {
                        it.setColor(getETColor(it.getAppContext(), R.color.white))
                        recyclerModel.add(it)
                    }
                }
            }
        }

        adapter?.updateData(recyclerModel)
    }
}
