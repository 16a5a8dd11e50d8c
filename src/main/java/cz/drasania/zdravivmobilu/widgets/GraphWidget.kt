/*
 * Draws a yearly cost bar: bind writes amounts formatted with no fraction and a Kč suffix into the
 * labels, then moves a guideline to show value as a fraction of max, with a warning for values
 * above max.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetGraphBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class GraphWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_graph

    /**
     * value, max and middle are amounts in Kč; a null one leaves its label empty.
     */
    var value: Double? = null
    var max: Double? = null
    var middle: Double? = null
    var year: Int? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetGraphBinding.bind(holder.itemView)
        holder.itemView.setBackgroundColor(binding.getAppContext().getThemeColor(R.attr.blueLevelTwo))
        // The lower end is fixed at zero, and each other label is cleared when its amount is null,
        // so text from an earlier bind is replaced.
        binding.minTextView.text = "0 Kč"
        max?.let {
            binding.maxTextView.text = FormatterUtils.numberFomatNoFraction.format(it) + " Kč"
        } ?: kotlin.run {
            binding.maxTextView.text = ""
        }
        middle?.let {
            binding.centerTextView.text = FormatterUtils.numberFomatNoFraction.format(it) + " Kč"
        } ?: kotlin.run {
            binding.centerTextView.text = ""
        }
        value?.let {
            binding.costTextView.text = FormatterUtils.numberFomatNoFraction.format(it) + " Kč"
        } ?: kotlin.run {
            binding.costTextView.text = ""
        }
        binding.titleTextView.text = "Celkové náklady za rok $year"

        // Without both value and max there is no ratio, so the warning and guideline are left as
        // they were.
        if (value == null || max == null) {
            return
        }

        // Above max the bar is clamped to full length; otherwise value 3000 with max 12000 puts
        // the guideline at 0.25.
        if (value!! > max!!) {
            binding.warningTextView.visible(true)
            binding.warningTextView.text = "Vaše náklady se pohybují nad dvojnásobkem průměru ve Vaší věkové kategorii."
            binding.guide.setGuidelinePercent(1f)
        } else {
            binding.warningTextView.visible(false)
            binding.guide.setGuidelinePercent((value!! / max!!).toFloat())
        }

    }

}
