/*
 * Draws letters A to Z down a 24dp strip on the right edge after the list itself, and sends
 * touches on that strip to scrollToLetter instead of the list. The height between the paddings is
 * split into equal slots, one per letter. A touch's y picks the slot, and the adapter's model is
 * searched for the first widget whose searchText starts with that letter. Drawing and touch
 * handling stay off until setIndexBarVisibility(true).
 */
package cz.jalmevel.et_kutils.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter

/**
 * RecyclerView with an optional A-Z index bar on its right edge: touching a letter scrolls to the
 * first widget whose searchText starts with it.
 */
class IndexFastScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private val letters = ('A'..'Z').map { it.toString() }
    private val density = resources.displayMetrics.density
    /**
     * textSize is 11 scaled pixels, so the letters follow the user's font size setting.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 11 * resources.displayMetrics.scaledDensity; textAlign = Paint.Align.CENTER }
    private var indexBarVisible = false

    fun setIndexBarVisibility(visible: Boolean) {
        indexBarVisible = visible
        invalidate()
    }

    fun setAplphabetScroller() = setIndexBarVisibility(true)

    private val barWidth get() = 24 * density

    override fun draw(c: Canvas) {
        super.draw(c)
        if (!indexBarVisible) return
        val step = (height - paddingTop - paddingBottom) / letters.size.toFloat()
        // Each letter's baseline sits three quarters of the way down its slot, centred in the
        // strip.
        letters.forEachIndexed { i, letter -> c.drawText(letter, width - barWidth / 2, paddingTop + step * (i + 0.75f), paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (indexBarVisible && e.x >= width - barWidth) {
            if (e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_MOVE) scrollToLetter(e.y)
            return true
        }
        return super.onTouchEvent(e)
    }

    /**
     * Claiming a down event on the strip keeps the list from starting a scroll, so onTouchEvent
     * gets the rest of the gesture.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        (indexBarVisible && e.action == MotionEvent.ACTION_DOWN && e.x >= width - barWidth) || super.onInterceptTouchEvent(e)

    private fun scrollToLetter(y: Float) {
        val step = (height - paddingTop - paddingBottom) / letters.size.toFloat()
        // Example: with 520 px between the paddings each slot is 20 px; a touch at paddingTop + 65
        // gives slot 3, letter D, and touches above or below the strip clamp to A or Z.
        val letter = letters[((y - paddingTop) / step).toInt().coerceIn(0, letters.size - 1)]
        // Without a MyDynamicWidgetRecyclerAdapter there is nothing to search, and the touch does
        // nothing.
        val model = (adapter as? MyDynamicWidgetRecyclerAdapter)?.model ?: return
        val position = model.indexOfFirst { it.searchText.startsWith(letter, ignoreCase = true) }
        // When no widget matches, nothing scrolls; other layout managers fall back to
        // scrollToPosition, which only brings the item into view.
        if (position >= 0) (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0) ?: scrollToPosition(position)
    }
}
