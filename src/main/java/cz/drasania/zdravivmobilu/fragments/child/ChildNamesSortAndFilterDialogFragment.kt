/*
 * Shows a dialog where the user picks one sort order for child names and toggles three filters
 * (boys, girls, favourites), with every choice stored in ConfigUtils. onCreateDialog inflates the
 * dialog layout, attaches the list, builds the widget model through loadData and showData, and
 * pins the window to the top-right corner. Each widget callback writes its new value to
 * ConfigUtils and then calls the delegate's sortChanged. Sort callbacks also rebuild the model so
 * the other sort rows fall back to NONE. A gesture detector that watches touches on the list
 * dismisses the dialog on a rightward fling.
 */
package cz.drasania.zdravivmobilu.fragments.child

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
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.widgets.ISortWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.SortWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class ChildNamesSortAndFilterDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    companion object {
        /**
         * Limits a fling must exceed: travel in pixels along one axis, and speed in pixels per
         * second.
         */
        private const val SWIPE_MIN_DISTANCE = 120
        private const val SWIPE_THRESHOLD_VELOCITY = 200

        fun newInstance() = ChildNamesSortAndFilterDialogFragment()
    }

    enum class ChildSortType {
        NAME_ASC, NAME_DSC, NAME_DAY_ASC, NAME_DAY_DSC, POPULARITY_ASC, POPULARITY_DSC
    }

    /**
     * Told through sortChanged after every sort or filter change; when null, changes are only
     * saved to ConfigUtils.
     */
    var delegate: IChildNamesSortAndFilterDelegate? = null

    /**
     * Built when the fragment is constructed, using the application context; it receives events
     * from the item touch listener set up in onCreateDialog.
     */
    val detector = GestureDetectorCompat(getAppContext(), RecyclerViewOnGestureListener())

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(
        requireActivity(), MyMapperContext())

    @ColorRes
    var sectionColor = R.color.colorPrimary

    /**
     * Calls showData after the base class so the list model is rebuilt from ConfigUtils each time
     * data is loaded.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        recyclerView = if (recyclerView?.parent == null) {
            RecyclerView(requireContext())
        } else {
            recyclerView = null
            RecyclerView(requireContext())
        }

        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_filter, null)

        // The list used from here on is the one inside dialog_filter. Its layout manager and
        // adapter are set only when they are still missing.
        recyclerView = view.findViewById(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }
        if (adapter == null) {
            adapter = createAdapter()
        }

        // Fills the adapter with the model before it is attached, so the list has content on first
        // layout.
        loadData()
        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }

        val dialog = AlertDialog.Builder(requireActivity(), R.style.FilterDialogTheme)
                .setView(view)
                .create()

        // Returning false from onInterceptTouchEvent lets taps still reach the rows; the detector
        // only observes the stream to spot flings.
        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(view: RecyclerView, motionEvent: MotionEvent): Boolean {
                detector.onTouchEvent(motionEvent)

                return false
            }

            override fun onTouchEvent(motionEvent: RecyclerView, me: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {}
        })

        @Suppress("DEPRECATION")
        dialog.window?.attributes?.let { attrs ->
            attrs.gravity = (Gravity.TOP or Gravity.RIGHT)
            attrs.horizontalMargin = 0f
            attrs.verticalMargin = 0f
            attrs.windowAnimations = R.style.FilterDialogAnimation
        }

        return dialog
    }

    private fun showData() {
        // Read once per rebuild. A sort row shows ASCENDING or DESCENDING only when the stored
        // type belongs to it, otherwise NONE. For example, a stored NAME_DAY_DSC gives the
        // "Svátek" row DESCENDING and the other two rows NONE.
        val sortType = ConfigUtils.childNameSortType

        val model = MyDynamicWidgetListModel()

        model.add(W.textWidget("<b>Řazení</b>").apply {
            isHeader = true
            bgColor = this.getAppContext().getThemeColor(R.attr.lightBlueBackground)
            textColor = this.getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg)
            textSize = getSp(18f)
        })

        model.add(W.sortWidget().apply {
            title = "Jméno"
            this.sortType = when (sortType) {
                ChildSortType.NAME_ASC -> SortWidget.SortType.ASCENDING
                ChildSortType.NAME_DSC -> SortWidget.SortType.DESCENDING
                else -> SortWidget.SortType.NONE
            }
            delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    // Any value other than ASCENDING, including NONE, is stored as the descending
                    // variant.
                    if (sortType == SortWidget.SortType.ASCENDING) {
                        ConfigUtils.childNameSortType = ChildSortType.NAME_ASC
                    } else {
                        ConfigUtils.childNameSortType = ChildSortType.NAME_DSC
                    }

                    // Rebuilding the model before notifying resets the previously active sort row
                    // to NONE, so only one row shows a direction.
                    showData()
                    this@ChildNamesSortAndFilterDialogFragment.delegate?.sortChanged()
                }
            }
        })

        model.add(W.sortWidget().apply {
            title = "Svátek"
            this.sortType = when (sortType) {
                ChildSortType.NAME_DAY_ASC -> SortWidget.SortType.ASCENDING
                ChildSortType.NAME_DAY_DSC -> SortWidget.SortType.DESCENDING
                else -> SortWidget.SortType.NONE
            }
            delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortWidget.SortType.ASCENDING) {
                        ConfigUtils.childNameSortType = ChildSortType.NAME_DAY_ASC
                    } else {
                        ConfigUtils.childNameSortType = ChildSortType.NAME_DAY_DSC
                    }

                    showData()
                    this@ChildNamesSortAndFilterDialogFragment.delegate?.sortChanged()
                }
            }
        })

        model.add(W.sortWidget().apply {
            title = "Oblíbenost"
            this.sortType = when (sortType) {
                ChildSortType.POPULARITY_ASC -> SortWidget.SortType.ASCENDING
                ChildSortType.POPULARITY_DSC -> SortWidget.SortType.DESCENDING
                else -> SortWidget.SortType.NONE
            }
            delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortWidget.SortType.ASCENDING) {
                        ConfigUtils.childNameSortType = ChildSortType.POPULARITY_ASC
                    } else {
                        ConfigUtils.childNameSortType = ChildSortType.POPULARITY_DSC
                    }

                    showData()
                    this@ChildNamesSortAndFilterDialogFragment.delegate?.sortChanged()
                }
            }
        })

        model.add(W.textWidget("<b>Filtrace</b>").apply {
            isHeader = true
            bgColor = this.getAppContext().getThemeColor(R.attr.lightBlueBackground)
            textColor = this.getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg)
            textSize = getSp(18f)
        })

        // Filter callbacks save and notify but do not rebuild, because no other row depends on a
        // filter's value.
        model.add(W.filerWidget().apply {
            title = "Chlapecká jména"
            checked = ConfigUtils.boyFilter
            checkedChanged = {
                ConfigUtils.boyFilter = it
                this@ChildNamesSortAndFilterDialogFragment.delegate?.sortChanged()
            }
        })

        model.add(W.filerWidget().apply {
            title = "Dívčí jména"
            checked = ConfigUtils.girlFilter
            checkedChanged = {
                ConfigUtils.girlFilter = it
                this@ChildNamesSortAndFilterDialogFragment.delegate?.sortChanged()
            }
        })

        model.add(W.filerWidget().apply {
            title = "Moje oblíbené"
            checked = ConfigUtils.favoriteFilter
            checkedChanged = {
                ConfigUtils.favoriteFilter = it
                this@ChildNamesSortAndFilterDialogFragment.delegate?.sortChanged()
            }
        })

        // Safe call: if the adapter has not been created yet, the model built here is dropped.
        adapter?.updateData(model)
    }

    /**
     * Inner class so it can reach the fragment's dialog and dismiss it.
     */
    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            if (event1 != null) {
                // Branches are tested in order, and only a rightward fling acts. For example, a
                // touch down at x=100 and up at x=300 with velocityX=800 gives 200 > 120 and 800 >
                // 200, so the dialog is dismissed. Leftward, upward and downward flings fall into
                // empty branches, and a null first event skips all checks.
                if (event1.x - event2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // do nothing
                } else if (event2.x - event1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    dialog?.dismiss()
                } else if (event1.y - event2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // do nothing
                } else if (event2.y - event1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                }
            }

            // Returns the base listener's result, so the fling is not reported as consumed.
            return super.onFling(event1, event2, velocityX, velocityY)
        }
    }

    /**
     * Called first in onCreateDialog; this dialog needs no extra setup there.
     */
    override fun initAdditional() {
    }
}
