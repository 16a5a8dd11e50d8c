/*
 * Shows a small dialog at the top-right corner with four sort rows: date, location name, charge
 * and cost. Each row reflects and sets the one charge sort order stored in
 * ConfigUtils.chargeSortType. onCreateDialog inflates the layout and attaches a layout manager and
 * an adapter. It then calls loadData, which runs showData to build the rows, and wraps the view in
 * an AlertDialog. Choosing a direction on a row stores the matching ChargeSortType, rebuilds all
 * rows and calls delegate.sortChanged(). A gesture detector watches touches on the list and closes
 * the dialog on a left-to-right fling.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeSortDialogFragment.ChargeSortType.*
import cz.drasania.zdravivmobilu.widgets.ISortWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.SortWidget
import cz.drasania.zdravivmobilu.widgets.SortWidget.SortType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class ChargeSortDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    companion object {
        /**
         * Fling limits used by RecyclerViewOnGestureListener: the finger must travel more than 120
         * along an axis, in MotionEvent pixel coordinates. The speed on that axis must exceed 200,
         * in the velocity units GestureDetector reports.
         */
        private val SWIPE_MIN_DISTANCE = 120
        private val SWIPE_THRESHOLD_VELOCITY = 200

        fun newInstance(): ChargeSortDialogFragment {
            return ChargeSortDialogFragment()
        }
    }

    /**
     * Each pair of constants is one column in one direction. Only one value is stored at a time,
     * so at most one row shows a direction.
     */
    enum class ChargeSortType : IChargeSortDelegate.IChargesSortType {
        CHARGE_DESCRIPTION_ASC,
        CHARGE_DESCRIPTION_DSC,
        DATE_ASC,
        DATE_DSC,
        LOCATION_NAME_ASC,
        LOCATION_NAME_DSC,
        COST_ASC,
        COST_DSC
    }

    /**
     * Called after every sort change so the owner can re-sort its charges; while null, changes are
     * only stored in ConfigUtils.
     */
    var delegate: IChargeSortDelegate? = null

    /**
     * Created with the application context when the fragment is constructed, and fed raw touch
     * events by the list's item touch listener.
     */
    val detector = GestureDetectorCompat(appContext, RecyclerViewOnGestureListener())

    @ColorRes
    var sectionColor = R.color.colorPrimary

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        return MyDynamicWidgetRecyclerAdapter(requireActivity(), MyMapperContext())
    }

    /**
     * The rows depend only on the stored sort type, so they are rebuilt from it each time data is
     * loaded.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()
        // Both branches leave a new RecyclerView in the field, and the list found in the inflated
        // layout then takes its place.
        if (recyclerView?.parent == null) {
            recyclerView = RecyclerView(requireActivity())
        } else {
            recyclerView = null
            recyclerView = RecyclerView(requireActivity())
        }
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_filter, null)
        recyclerView = view.findViewById(R.id.recyclerView)
        // layout manager
        this.layoutManager = LinearLayoutManager(activity)
        // The field is always set, but a layout manager already on the view is kept.
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }

        // adapter
        if (adapter == null) {
            adapter = createAdapter()
        }
        // first load data
        loadData()

        // The adapter is attached after loadData, so the list shows rows as soon as it is
        // attached.
        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }

        // the builder which handles how to create the view
        val builder = AlertDialog.Builder(requireActivity(), R.style.FilterDialogTheme)
        var dialog = builder.setView(view).create()

        // The interceptor only observes. It returns false so taps and scrolls still reach the sort
        // rows, while the detector sees every event for fling detection.
        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        })

        // TOP|RIGHT gravity with zero margins pins the dialog to the top-right corner, and the
        // window animation comes from the FilterDialogAnimation style.
        dialog.window?.let { window ->
            window.attributes?.also { layoutParams ->
                layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
                layoutParams.horizontalMargin = 0f
                layoutParams.verticalMargin = 0f
                layoutParams.windowAnimations = R.style.FilterDialogAnimation
            }
        }

        return dialog

    }

    private fun showData() {
        // Read once per rebuild, and each row compares it against its own pair. For example, a
        // stored COST_DSC gives the cost row DESCENDING and the other three rows NONE.
        val chargeSortType = ConfigUtils.chargeSortType
        val data = MyDynamicWidgetListModel()
        val dateSortWidget = W.sortWidget().apply {
            title = this@ChargeSortDialogFragment.getString(R.string.date)
            sortType = if (chargeSortType == DATE_ASC) SortType.ASCENDING else if (chargeSortType == DATE_DSC) SortType.DESCENDING else SortType.NONE
            delegate = object : ISortWidgetDelegate {
                // Any value other than ASCENDING, NONE included, stores the descending constant.
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortType.ASCENDING) {
                        ConfigUtils.chargeSortType = DATE_ASC
                    } else {
                        ConfigUtils.chargeSortType = DATE_DSC
                    }
                    // Rebuilding resets the previously active row to NONE. It runs before the
                    // delegate call, which then sees the new value in ConfigUtils.
                    showData()
                    this@ChargeSortDialogFragment.delegate?.sortChanged()
                }
            }
        }
        data.add(dateSortWidget)
        val locationSortWidget = W.sortWidget().apply {
            title = this@ChargeSortDialogFragment.getString(R.string.locationName)
            sortType = if (chargeSortType == LOCATION_NAME_ASC) SortType.ASCENDING else if (chargeSortType == LOCATION_NAME_DSC) SortType.DESCENDING else SortType.NONE
            delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortType.ASCENDING) {
                        ConfigUtils.chargeSortType = LOCATION_NAME_ASC
                    } else {
                        ConfigUtils.chargeSortType = LOCATION_NAME_DSC
                    }
                    showData()
                    this@ChargeSortDialogFragment.delegate?.sortChanged()
                }
            }
        }
        data.add(locationSortWidget)
        val chargeDescriptionSortWidget = W.sortWidget().apply {
            title = this@ChargeSortDialogFragment.getString(R.string.charge)
            sortType = if (chargeSortType == CHARGE_DESCRIPTION_ASC) SortType.ASCENDING else if (chargeSortType == CHARGE_DESCRIPTION_DSC) SortType.DESCENDING else SortType.NONE
            delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortType.ASCENDING) {
                        ConfigUtils.chargeSortType = CHARGE_DESCRIPTION_ASC
                    } else {
                        ConfigUtils.chargeSortType = CHARGE_DESCRIPTION_DSC
                    }
                    showData()
                    this@ChargeSortDialogFragment.delegate?.sortChanged()
                }
            }
        }
        data.add(chargeDescriptionSortWidget)
        val costSortWidget = W.sortWidget().apply {
            title = this@ChargeSortDialogFragment.getString(R.string.cost)
            sortType = if (chargeSortType == COST_ASC) SortType.ASCENDING else if (chargeSortType == COST_DSC) SortType.DESCENDING else SortType.NONE
            delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortType.ASCENDING) {
                        ConfigUtils.chargeSortType = COST_ASC
                    } else {
                        ConfigUtils.chargeSortType = COST_DSC
                    }
                    showData()
                    this@ChargeSortDialogFragment.delegate?.sortChanged()
                }
            }
        }
        data.add(costSortWidget)

        // The whole list is replaced. If no adapter exists yet, the rows are built but not shown.
        adapter?.updateData(data)
    }

    override fun initAdditional() {
        // empty
    }

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * With no start event nothing is checked. The branches are tried in order, and only the
         * left-to-right fling acts. For example, e1.x = 100, e2.x = 300 and velocityX = 500 give a
         * travel of 200 > 120 and a speed of 500 > 200, so the dialog is dismissed.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 != null) {
                if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Right to Left swipe
                } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    this@ChargeSortDialogFragment.dialog?.dismiss()
                } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // Bottom to Top swipe
                } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // Top to Bottom swipe
                }
            }
            // Returns the base listener's result, which is false, whether or not the dialog was
            // dismissed.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

}
