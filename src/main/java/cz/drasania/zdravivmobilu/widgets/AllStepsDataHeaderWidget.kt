/*
 * Binds the step-counter summary row from the four constructor values, which stay fixed after
 * construction. Each bind writes two formatted texts and one progress bar. All numbers go through
 * the shared no-fraction formatter, and the bar shows all steps measured against maxLimit.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.ProgressBar
import android.widget.TextView
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Summary of the step-counter year: all steps against the step limit, the next milestone and the
 * maximum amount that can be earned.
 */
class AllStepsDataHeaderWidget(val allSteps: Int, val milnik: Int, val maxCastka: Int, val maxLimit: Int) :
    MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_all_steps_data_header

    override fun bind(holder: DynamicViewHolder) {
        val view = holder.itemView
        val format = FormatterUtils.numberFomatNoFraction
        view.findViewById<TextView>(R.id.allStepsTextView)!!.text =
            view.context.getString(R.string.all_steps_of_limit, format.format(allSteps), format.format(maxLimit))
        view.findViewById<ProgressBar>(R.id.stepsProgressBar)!!.apply {
            // max is kept at least 1, so a maxLimit of 0 still gives the bar a range of 0..1
            // instead of an empty one.
            max = maxLimit.coerceAtLeast(1)
            // Steps above the limit are clamped for the bar only. For example, 350000 steps
            // against a 300000 limit fill the bar, while the text above still shows 350000.
            progress = allSteps.coerceAtMost(maxLimit)
        }
        view.findViewById<TextView>(R.id.milestoneTextView)!!.text =
            view.context.getString(R.string.next_milestone_max_amount, format.format(milnik), format.format(maxCastka))
    }
}
