/*
 * Shows a sort-picker dialog with four rows: date, location name, operation name and cost. The
 * current choice is read from ConfigUtils as one AccountSortType, and each row shows whether it is
 * the active ascending or descending key. Choosing a direction on a row saves the new type,
 * rebuilds every row and then calls the delegate's sortChanged. onCreateDialog inflates the layout
 * and wires the layout manager and adapter, then fills the rows through loadData and showData. It
 * also places the window at the top right and lets a left-to-right fling dismiss the dialog.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.widgets.ISortWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.SortWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class AcountSortDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    /**
     * Called by onCreateDialog only while the adapter field is still null, so an adapter that
     * already exists is kept rather than replaced.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter? {
        return MyDynamicWidgetRecyclerAdapter(
                requireActivity(),
                MyMapperContext()
        )
    }

    /**
     * showData runs after the base load, so the adapter already holds the four rows when
     * onCreateDialog attaches it to the RecyclerView.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * Holds a color resource id, not a resolved ARGB value.
     */
    var sectionColor : Int = R.color.colorPrimary
    /**
     * Receives sortChanged after each user change, once the new type is saved and the rows are
     * rebuilt; while null, changes are only saved.
     */
    var delegate : IAccountSortDelegate? = null
    companion object {
        /**
         * Distance is compared against raw MotionEvent coordinates in pixels, and velocity against
         * the pixels-per-second values from GestureDetector; both must be strictly exceeded.
         */
        private val SWIPE_MIN_DISTANCE = 120
        private val SWIPE_THRESHOLD_VELOCITY = 200

        fun newInstance() : AcountSortDialogFragment {
            return AcountSortDialogFragment()
        }
    }

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            // e1 can be null when the detector did not see the down event of the gesture; then no
            // direction is tested.
            if (e1 != null)
                // Branches are tried in order, so a diagonal fling that passes both the horizontal
                // and vertical tests counts as horizontal. For example, e1.x=300, e2.x=100 and
                // velocityX=-500 give 200>120 and 500>200, so this branch is taken and nothing
                // happens.
                if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    //RIGHT TO LEFT SWIPE
                } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Only a left-to-right fling acts. For example, e1.x=50, e2.x=250 and
                    // velocityX=400 pass both limits and close the dialog.
                    dialog?.dismiss()
                } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // B2T
                } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // top2bottom swipe
                }

            // The base implementation's result is returned, so this listener does not mark the
            // fling as handled.
            return super.onFling(e1, e2, velocityX, velocityY)
        }

    }

    /**
     * Fed every touch event that the RecyclerView's item-touch listener intercepts below.
     */
    val detector = GestureDetectorCompat(getAppContext(), RecyclerViewOnGestureListener())


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        initAdditional()

        if (recyclerView?.parent == null) {
            recyclerView = RecyclerView(requireContext())
        } else {
            recyclerView = null
            recyclerView = RecyclerView(requireContext())
        }

        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_filter, null)

        // This RecyclerView, from the inflated dialog layout, is the one that is displayed and
        // configured from here on.
        recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)


        // A freshly inflated RecyclerView has no layout manager, so the new LinearLayoutManager is
        // set here.
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }

        if (adapter == null) {
            adapter = createAdapter()
        }

        // Rows are built before the adapter is attached, so the list is populated on first layout.
        loadData()

        if ((recyclerView?.adapter) == null) {
            recyclerView?.adapter = adapter
        }


        val alertDialog =
            AlertDialog.Builder(requireActivity(), R.style.FilterDialogTheme)
                .setView(dialogView)
                .create()

        // Every event goes to the gesture detector, but false is returned, so scrolling and taps
        // on the sort rows still reach the list and its children.
        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }
        })

        // Anchors the dialog to the top-right corner with zero margins and applies the filter
        // animation style.
        alertDialog.window?.let{ window ->
            window.attributes?.let { windowAttributes ->
                windowAttributes.gravity = Gravity.TOP or Gravity.RIGHT
                windowAttributes.horizontalMargin = 0f
                windowAttributes.verticalMargin = 0f

                windowAttributes.windowAnimations = R.style.FilterDialogAnimation
            }
        }


        val mAccessibilityManager = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Unchecked events are dropped; regular ones are sent only while accessibility is enabled
        recyclerView?.setAccessibilityDelegateCompat(object : RecyclerViewAccessibilityDelegate(recyclerView!!) {
            override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
            }

            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (mAccessibilityManager.isEnabled)
                    super.sendAccessibilityEvent(host, eventType)
            }
        })
        return alertDialog
    }

    /**
     * Each row's state comes from the single stored sort type, so at most one row shows a
     * direction and the others show NONE. For example, a stored COST_DSC gives the cost row
     * DESCENDING and the other three rows NONE.
     */
    private fun showData() {
        val sortType = ConfigUtils.getAccountSortType()

        val result = MyDynamicWidgetListModel()

        // The rows' when blocks use this copy, because inside apply the name sortType refers to
        // the widget's property.
        val localSortType = sortType

        result.add(
            W.sortWidget().apply {
                title = getString(R.string.date)
                this.sortType = when (localSortType) {
                    AccountSortType.DATE_ASC -> SortWidget.SortType.ASCENDING
                    AccountSortType.DATE_DSC -> SortWidget.SortType.DESCENDING

                    else -> SortWidget.SortType.NONE
                }
                delegate = object : ISortWidgetDelegate {
                    override fun changed(sortType: SortWidget.SortType) {
                        // Any value other than ASCENDING, including NONE, is saved as the
                        // descending variant. For example, NONE on the date row stores DATE_DSC.
                        ConfigUtils.setAccountSortType(if (sortType == SortWidget.SortType.ASCENDING) {
                            AccountSortType.DATE_ASC
                        } else {
                            AccountSortType.DATE_DSC
                        })
                        // Order matters here: the new type is saved first, so the rebuild reads it
                        // and resets the other rows to NONE before listeners are told.
                        showData()
                        this@AcountSortDialogFragment.delegate?.sortChanged()
                    }
                }
            }
        )

        result.add(
            W.sortWidget().apply {
                title = getString(R.string.locationName)
                this.sortType = when (localSortType) {
                    AccountSortType.LOCATION_NAME_ASC -> SortWidget.SortType.ASCENDING
                    AccountSortType.LOCATION_NAME_DSC -> SortWidget.SortType.DESCENDING

                    else -> SortWidget.SortType.NONE
                }
                delegate = object : ISortWidgetDelegate {
                    override fun changed(sortType: SortWidget.SortType) {
                        ConfigUtils.setAccountSortType(if (sortType == SortWidget.SortType.ASCENDING) {
                            AccountSortType.LOCATION_NAME_ASC
                        } else {
                            AccountSortType.LOCATION_NAME_DSC
                        })
                        // Same order as the date row: save, rebuild, then notify.
                        showData()
                        this@AcountSortDialogFragment.delegate?.sortChanged()
                    }
                }
            }
        )

        result.add(
            W.sortWidget().apply {
                title = getString(R.string.operation_name)
                this.sortType = when (localSortType) {
                    AccountSortType.OPERATION_NAME_ASC -> SortWidget.SortType.ASCENDING
                    AccountSortType.OPERATION_NAME_DSC -> SortWidget.SortType.DESCENDING

                    else -> SortWidget.SortType.NONE
                }
                delegate = object : ISortWidgetDelegate {
                    override fun changed(sortType: SortWidget.SortType) {
                        ConfigUtils.setAccountSortType(if (sortType == SortWidget.SortType.ASCENDING) {
                            AccountSortType.OPERATION_NAME_ASC
                        } else {
                            AccountSortType.OPERATION_NAME_DSC
                        })
                        // Same order as the date row: save, rebuild, then notify.
                        showData()
                        this@AcountSortDialogFragment.delegate?.sortChanged()
                    }
                }
            }
        )

        result.add(
            W.sortWidget().apply {
                title = getString(R.string.cost)
                this.sortType = when (localSortType) {
                    AccountSortType.COST_ASC -> SortWidget.SortType.ASCENDING
                    AccountSortType.COST_DSC -> SortWidget.SortType.DESCENDING

                    else -> SortWidget.SortType.NONE
                }
                delegate = object : ISortWidgetDelegate {
                    override fun changed(sortType: SortWidget.SortType) {
                        ConfigUtils.setAccountSortType(if (sortType == SortWidget.SortType.ASCENDING) {
                            AccountSortType.COST_ASC
                        } else {
                            AccountSortType.COST_DSC
                        })
                        // Same order as the date row: save, rebuild, then notify.
                        showData()
                        this@AcountSortDialogFragment.delegate?.sortChanged()
                    }
                }
            }
        )

        // Replaces the whole row list in one update; if no adapter exists yet, nothing is shown.
        adapter?.updateData(result)
    }

    /**
     * Empty hook, called at the start of onCreateDialog before any views are created.
     */
    override fun initAdditional() {

    }

    /**
     * Each key has an ascending and a descending pair. Exactly one value is active at a time, and
     * its constant order does not match the order of the rows in the dialog.
     */
    enum class AccountSortType {
        OPERATION_NAME_ASC,
        OPERATION_NAME_DSC,

        DATE_ASC,
        DATE_DSC,

        LOCATION_NAME_ASC,
        LOCATION_NAME_DSC,

        COST_ASC,
        COST_DSC,
    }
}
