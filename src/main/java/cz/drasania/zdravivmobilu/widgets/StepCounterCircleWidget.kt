package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetStepCounterCircleBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Step-counter circles: today's steps against a daily goal, the year's steps against maxStepsYear
 * (with the next milestone nextlimitYear marked), and the year's steps against the next milestone
 * maxStepsNextMileage. The card with the Google account's initials runs googleDelegate.
 */
class StepCounterCircleWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_step_counter_circle

    var stepDay: Int = 0
    var stepYear: Int = 0
    var maxStepsYear: Int = 300_000
    var nextlimitYear: Int? = null
    var maxStepsNextMileage: Int? = null
    var googleInicials: String? = null
    var googleDelegate: IGoogleDelegate? = null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetStepCounterCircleBinding.bind(holder.itemView)
        binding.daySeekBar.max = DAY_GOAL.toFloat()
        binding.daySeekBar.progress = stepDay.coerceAtMost(DAY_GOAL).toFloat()
        binding.dayValueTextView.text = FormatterUtils.numberFomatNoFraction.format(stepDay)

        binding.yearSeekbar.max = maxStepsYear.coerceAtLeast(1).toFloat()
        binding.yearSeekbar.progress = stepYear.coerceAtMost(maxStepsYear).toFloat()
        binding.yearSeekbarLimit.max = maxStepsYear.coerceAtLeast(1).toFloat()
        binding.yearSeekbarLimit.progress = (nextlimitYear ?: 0).coerceAtMost(maxStepsYear).toFloat()
        binding.yearValueTextView.text = FormatterUtils.numberFomatNoFraction.format(stepYear)

        val mileage = maxStepsNextMileage ?: nextlimitYear ?: maxStepsYear
        binding.nextMileageSeekbar.max = mileage.coerceAtLeast(1).toFloat()
        binding.nextMileageSeekbar.progress = stepYear.coerceAtMost(mileage).toFloat()
        binding.nextMileageTextView.text = FormatterUtils.numberFomatNoFraction.format((mileage - stepYear).coerceAtLeast(0))

        binding.googleTextView.text = googleInicials ?: ""
        binding.googleCardView.setOnClickListener { googleDelegate?.clicked() }
    }

    companion object {
        /** Daily goal the day circle fills up to. */
        const val DAY_GOAL = 10_000
    }
}
