/*
 * Binds the step-period row: the period dates in the date-picker format, a percentage bar of how
 * much of krokyOd..krokyDo has passed, and the total and last-day step counts from steps. The bar
 * is computed from the clock at each bind, so it only moves when the row is bound again.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.ProgressBar
import android.widget.TextView
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.Steps
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Date

/**
 * The counting period krokyOd..krokyDo with how much of it has passed, and the steps counted in
 * it.
 */
class ProgressWidget(val steps: Steps, val krokyOd: Date, val krokyDo: Date) : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_progress

    override fun bind(holder: DynamicViewHolder) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.periodTextView)!!.text = view.context.getString(R.string.steps_period,
            FormatterUtils.datePickerFormat.format(krokyOd), FormatterUtils.datePickerFormat.format(krokyDo))
        // At least 1 ms, so a zero-length or reversed period does not divide by zero.
        val total = (krokyDo.time - krokyOd.time).coerceAtLeast(1)
        view.findViewById<ProgressBar>(R.id.periodProgressBar)!!.apply {
            max = 100
            // Elapsed time is clamped to 0..total, then scaled to percent. For example, 4 days
            // into a 10-day period gives 4*100/10 = 40. Before the start it shows 0, and after the
            // end it shows 100.
            progress = ((Date().time - krokyOd.time).coerceIn(0, total) * 100 / total).toInt()
        }
        view.findViewById<TextView>(R.id.stepsTextView)!!.text = view.context.getString(R.string.steps_all_last_day,
            FormatterUtils.numberFomatNoFraction.format(steps.all), FormatterUtils.numberFomatNoFraction.format(steps.lastDay))
    }
}
