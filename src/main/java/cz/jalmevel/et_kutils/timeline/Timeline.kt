/*
 * Builds a scrollable timeline in which each day is a row of item views placed horizontally by
 * start time and stacked vertically when they overlap. Subclasses supply the selection styling and
 * the detail content. The flow is createView, then onActivityCreated, then update, which stores
 * the data, derives the visible time range from it and redraws. Redrawing builds the hour legend,
 * the hour lines, the rows with their day legends and the current-time marker, all positioned
 * through minToDp. Tapping an item selects it and opens a bottom sheet; hiding the sheet unselects
 * it.
 */
package cz.jalmevel.et_kutils.timeline

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.FragmentTimelineBinding
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import java.util.Calendar

abstract class Timeline  {

    /**
     * Zoom factor applied through doPercent to horizontal positions and to item widths and
     * heights; 1 means no scaling.
     */
    open var percet = 1f

    /**
     * Number of dp one minute of time takes on the horizontal axis, before the zoom factor is
     * applied.
     */
    var scaleDpToMin = 2

    val minRowHeight = 30.getDp()
    /**
     * Height of one vertical slot for an item; overlapping items in a row are stacked in multiples
     * of it.
     */
    val cellHeightDp = 93.getDp()
    lateinit var binding: FragmentTimelineBinding

    lateinit var rootView: View

    /**
     * One entry per row: the first value is the row name shown in the legend, the second holds
     * that row's items.
     */
    lateinit var days  : ArrayList<Pair<String,ArrayList<TimeLineItem>>>

    var actualTimeView: View? = null
    val actualTimeHandler = android.os.Handler()
    /**
     * Reposts itself through drawActualTime, so once started the marker moves every minute.
     */
    private val actualTimeRunnable = Runnable { drawActualTime() }
    /**
     * Kept so the next drawTimetable can remove the listeners that resize legends of rows it is
     * about to discard.
     */
    private val legendLayoutListeners = ArrayList<ViewTreeObserver.OnGlobalLayoutListener>()

    /**
     * Must run before any other method, because they all use binding and rootView.
     */
    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentTimelineBinding.inflate(inflater, container, false)
        rootView = binding.root
        filterViewLayout = binding.topFilterFrameLayout
        return rootView
    }

    /**
     * Redraws from the stored days, so update must have been called at least once before this.
     */
    fun zoom(percent : Float){
        percet = percent
        update(days )
    }

    /**
     * The order matters: bounds are computed before drawing, and the time marker is drawn last
     * because drawing the legend clears the background layout that holds it.
     */
    fun update(data : ArrayList<Pair<String,ArrayList<TimeLineItem>>>){
        hideBottomInfoWindow()
        days = data
        setMinMaxTime()
        drawTimetable()
        drawActualTime()
    }

    /**
     * Needs createView to have run first, since both calls use the binding.
     */
    fun onActivityCreated(){
        setScrollviewsListeners()
        setBottomSheetBehavior()
    }


    fun drawTimetable(){
        legendLayoutListeners.forEach { binding.timeline.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        legendLayoutListeners.clear()
        binding.timeline.removeAllViews()
        binding.verticalLegendLinearLayout.removeAllViews()
        binding.legend.removeAllViews()

        // Both columns start with a separator and add one after each row, so the legend column and
        // the timeline stay aligned row for row.
        binding.timeline.addView(getVerticalSeparator())
        binding.legend.addView(getLegends())
        binding.verticalLegendLinearLayout.addView(getVerticalSeparator())

        days.forEach {

            val row = getRow()
            binding.timeline.addView(row)

            getCustomViews(it.second, it.first).forEach {customView ->
                row.addView(customView)
            }
            binding.timeline.addView(getVerticalSeparator())

            val legend = getVerticalLegend(it.first)

            binding.verticalLegendLinearLayout.addView(legend)
            binding.verticalLegendLinearLayout.addView(getVerticalSeparator())

            // A row grows when items stack in it, so after layout the legend takes the row's
            // measured height and its text switches to white.
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                legend.height = row.measuredHeight
                legend.setTextColor(getAppContext().getETColor(R.color.white))
            }
            legendLayoutListeners.add(listener)
            row.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setBottomSheetBehavior(){
        val behavior = BottomSheetBehavior.from(binding.bottomSheetFrameLayout)
        // The sheet starts hidden; showBottomInfoWindow makes it visible.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SetTextI18n")
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Pads the timeline by the sheet's current height, less 20 dp, and never below 0.
                // With peek 200, height 800 and slideOffset 0.5, the offset is 200 + 600 * 0.5 =
                // 500 before the 20 dp are taken off.
                var offset = (behavior.peekHeight + (bottomSheet.height - behavior.peekHeight) * slideOffset).toInt()
                offset -= 20.getDp()
                if(offset <0) offset = 0
                binding.timelineConstraintLayout?.setPadding(0,0,0,offset)
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                   // Unselects only when both the last view and the last item are set.
                   lets(lastViewSelected, lastItemSelected) { view, item ->
                       unselectView (view,item)
                   }
                } else {
                    binding.infoWindowFrameLayout?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        })
    }

    var filterViewLayout: FrameLayout? = null

    fun setScrollviewsListeners(){
        // Each scroll view copies its position to the other; scrollTo to an unchanged position
        // does not fire the listener again, so the two do not loop.
        binding.verticalTimelaneScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            binding.verticalLegendScrollview.scrollTo(scrollX , scrollY)
        }
        binding.verticalLegendScrollview.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            binding.verticalTimelaneScrollView.scrollTo(scrollX , scrollY)
        }

    }

    /**
     * Fallback bounds kept when there are no items to derive them from.
     */
    var minTimeMin = 500
    var maxTimeMin = 1200

    val offsetMin = 30
    /**
     * Half the width of an hour label when scaleDpToMin is 2, used to centre the label on its hour
     * line.
     */
    val offsetDp = (2 * offsetMin).getDp()

    var minTimeInt = minTimeMin / 60
    var maxTimeInt = maxTimeMin / 60

    /**
     * Widens the span of all items by 30 minutes on each side. Items from 480 to 1020 give
     * minTimeMin 450 and maxTimeMin 1050, so hours 7 to 17. Hour 7 starts before minTimeMin, so
     * its margin is negative.
     */
    fun setMinMaxTime(){
        var items = ArrayList<TimeLineItem>()
        days.forEach{
            items.addAll(it.second)
        }

        val minItem: TimeLineItem? = items.minByOrNull { it.startTimeMin() }
        val maxItem: TimeLineItem? = items.maxByOrNull { it.startTimeMin() + it.durationMin() }

        minItem?.let {
            minTimeMin = minItem.startTimeMin() -  offsetMin
            minTimeInt = minTimeMin / 60
        }
        maxItem?.let {
            maxTimeMin = maxItem.startTimeMin() + maxItem.durationMin() + offsetMin
            maxTimeInt = maxTimeMin / 60
        }
    }

    fun getLegends(): FrameLayout {
        val container = getRow()

        for(i in minTimeInt .. maxTimeInt) {
            container.addView(getTimeView(i))
        }
        // The background hour lines are redrawn here as a side effect, so any legend rebuild also
        // clears backgroundFrameLayout.
        fillBackground()
        return container
    }

    fun drawActualTime(){
        if(actualTimeView == null) {
            actualTimeView = View(rootView.context)
            ViewCompat.setElevation(actualTimeView!!, 5f)
            actualTimeView?.setBackgroundColor(getAppContext().getETColor(R.color.timelineActualTimeColor))
        }
        // The marker is created once and reused; adding it when it already has a parent throws,
        // and the exception is ignored. After fillBackground has cleared the layout, the add
        // succeeds again.
        try {
            binding.backgroundFrameLayout.addView(actualTimeView)
        }
        catch (e: Exception){}
        val params = FrameLayout.LayoutParams(2.getDp(), FrameLayout.LayoutParams.MATCH_PARENT);
        val c = Calendar.getInstance()

        // The left margin is the current clock time in minutes since midnight, mapped onto the
        // axis.
        params.marginStart = minToDp(c.get(Calendar.HOUR_OF_DAY)*60 + c.get(Calendar.MINUTE))
        actualTimeView?.layoutParams = params

        // Removing the pending post first keeps only one update queued, however often this is
        // called.
        actualTimeHandler.removeCallbacks(actualTimeRunnable)
        actualTimeHandler.postDelayed(actualTimeRunnable,60000)

    }

    /**
     * Draws a 1 dp vertical line at each whole hour from minTimeInt to maxTimeInt.
     */
    fun fillBackground(){
        binding.backgroundFrameLayout.removeAllViews()
        for(i in minTimeInt .. maxTimeInt) {

            val view = View(rootView.context)
            val params = FrameLayout.LayoutParams(1.getDp(), FrameLayout.LayoutParams.MATCH_PARENT);
            params.marginStart = minToDp(i * 60)
            view.layoutParams = params
            view.setBackgroundColor(getAppContext().getETColor(R.color.timelineSeparatorColor))
            binding.backgroundFrameLayout.addView(view)

        }
    }

    /**
     * Truncates toward zero; 93 at a zoom of 0.5 gives 46.
     */
    fun doPercent(value: Int) = (value * percet).toInt()

    open fun getTimeView(min: Int): TextView {
        val timeView = TextView(rootView.context)
        val params = FrameLayout.LayoutParams(scaleDpToMin * 60.getDp(), FrameLayout.LayoutParams.WRAP_CONTENT);
        // With scaleDpToMin 2 the label is 120 dp wide and moved left by 60 dp, so its centre sits
        // on the hour line.
        params.setMargins(minToDp(min * 60) - offsetDp, 0, 0, 0)
        timeView.text = min.toString() + ":00"
        timeView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        timeView.layoutParams = params

        return timeView
    }

    fun getVerticalSeparator(): View {
        val separator = View(rootView.context)
        separator.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1.getDp())
        separator.setBackgroundColor(getAppContext().getETColor(R.color.timelineSeparatorColor))

        return separator
    }

    fun getVerticalLegend(text: String): TextView {
        val result = TextView(rootView.context)
        // Shows at most the first two characters, in upper case, so "monday" becomes "MO".
        result.text = if (text.length > 1) text.subSequence(0..1) else text
        result.text = result.text.toString().uppercase()
        result.setTextColor(getAppContext().getETColor(R.color.colorAccent))
        val params = LinearLayout.LayoutParams(26.getDp(), LinearLayout.LayoutParams.WRAP_CONTENT)

        result.setPadding(2.getDp(), 0, 2.getDp(), 0)
        result.gravity = Gravity.CENTER
        result.setBackgroundColor(getAppContext().getETColor(R.color.colorAccent, 0.9f))

        result.layoutParams = params
        return result
    }

    /**
     * Rows keep a minimum height even when empty and have 1 dp of padding above and below.
     */
    fun getRow(): FrameLayout {
        val row = FrameLayout(binding.timeline.context)
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        row.setPadding(0, 1.getDp(), 0, 1.getDp())
        row.minimumHeight = minRowHeight
        row.layoutParams = params

        return row
    }

    // row name is used if custom view need override
    fun getCustomViews(list: ArrayList<TimeLineItem>, rowName : String): ArrayList<View> {
        val result = ArrayList<View>()
        list.forEach { item ->
            val startTimeDp = minToDp(item.startTimeMin())

            // Each item gets the lowest vertical slot not taken by an earlier item of this row
            // whose horizontal span contains the new item's start.
            var index = 0
            // one flag per possible vertical slot, set when an earlier view overlaps this start time
            val listY = ArrayList<Boolean>()
            for (i in 0..100) {
                listY.add(false)
            }
            println ("XXXXX addItem: " + item.title())

            result.forEach {
                println ("XXXXX it.marginLeft ${(it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0} <=  startTimeDp $startTimeDp && startTimeDp  $startTimeDp <= ${((it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + it.layoutParams.width}")
                // Both ends are inclusive. With A spanning 0 to 200 in slot 0, an item starting at
                // 100 marks slot 0 as taken and goes to slot 1, while an item starting at 250 goes
                // back to slot 0.
                if((it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0  <=  startTimeDp && startTimeDp  <= ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + it.layoutParams.width ) {
                    listY.set(it.tag as Int, true)
                }
            }

            // If all 101 flags are set, indexOfFirst returns -1.
            index = listY.indexOfFirst { z -> z == false }

            val cellTopMargin = doPercent(cellHeightDp) * index

            result.add(getCustomView(item,minToDp(item.startTimeMin()),cellTopMargin, doPercent((item.durationMin() * scaleDpToMin).getDp()),doPercent(cellHeightDp), rowName).apply {
                // The slot index stored here is what later items read back with "it.tag as Int".
                tag = index
                this.setOnClickListener { view -> onViewClicked(view, item) }
            })
        }
        return result
    }

    var lastItemSelected : TimeLineItem? = null
    var lastViewSelected : View? = null


    /**
     * Unselects the previous selection before selecting the new one, remembers the new pair, then
     * opens the sheet.
     */
    open fun onViewClicked(view: View, item: TimeLineItem){
        lastViewSelected?.let{ lastItemSelected?.let{
            unselectView(lastViewSelected!!,lastItemSelected!!)
        }  }
        selectView(view, item)
        lastViewSelected = view
        lastItemSelected = item
        showBottomInfoWindow()

        // The check runs 200 ms later, after the sheet change requested above. If the tapped view
        // then has no visible part, the timeline scrolls down 300 dp.
        Handler().postDelayed({
            val rect = Rect()
            binding.verticalTimelaneScrollView?.getHitRect(rect)

            if (view.getLocalVisibleRect(rect).not()) {
                binding.verticalTimelaneScrollView?.smoothScrollBy(0, 300.getDp())
            }

        },200)
    }

    /**
     * Makes the sheet as tall as frameLayout, then collapses it only if it is hidden, so an
     * expanded sheet stays expanded.
     */
    fun showBottomInfoWindow() {
        var params = binding.bottomSheetFrameLayout.layoutParams
        params.height = binding.frameLayout.height
        binding.bottomSheetFrameLayout.layoutParams = params
        val behavior = BottomSheetBehavior.from(binding.bottomSheetFrameLayout)
        if(behavior.state == BottomSheetBehavior.STATE_HIDDEN)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED

        lastItemSelected?.let {
            showDetail(it,R.id.infoWindowFrameLayout)
        }
    }

    fun hideBottomInfoWindow() {
        val behavior = BottomSheetBehavior.from(binding.bottomSheetFrameLayout)
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The default is a blank view sized and placed from the given values; subclasses can override
     * it, and rowName is passed on for that.
     */
    open fun getCustomView(item : TimeLineItem, left: Int, top: Int, width : Int, height: Int, rowName: String? = null ): View{
        val customView = View(rootView.context)
        val params = FrameLayout.LayoutParams(width, height)
        params.setMargins(left, top, 0, 0)
        customView.layoutParams = params
        return customView
    }

    /**
     * Maps minutes to an offset from minTimeMin. With minTimeMin 450, scale 2 and zoom 1, 600
     * minutes give (600 - 450) * 2 = 300 before getDp.
     */
    fun minToDp(minutes: Int) = doPercent((minutes - minTimeMin) * scaleDpToMin).getDp()


    /**
     * Subclasses decide how a selected or unselected item looks and what the detail shown in the
     * sheet's frame contains.
     */
    abstract fun selectView(view: View, item: TimeLineItem)
    abstract fun unselectView(view: View, item: TimeLineItem)
    abstract fun showDetail(item: TimeLineItem,resLayout : Int)

}
