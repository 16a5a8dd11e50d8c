/*
 * Shows one preventive inspection with its type name, its last date and a computed next due date.
 * The next date is the last date plus the type's monthsTonNextVisit. It is coloured green while
 * still in the future and red otherwise. With no date recorded, both date fields show a fixed
 * placeholder.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.databinding.WidgetPreventiveInsectionBinding
import cz.drasania.zdravivmobilu.network.model.Prohlidka
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import java.util.Calendar
import java.util.Date

class PreventiveInspectionWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    var prohlidka: Prohlidka? = null
    override val viewLayoutId: Int
        get() = R.layout.widget_preventive_insection

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetPreventiveInsectionBinding.bind(holder.itemView)
        binding.nameTextView.text = prohlidka?.typ?.toString() ?: ""
        // Cleared first so a reused view shows no stale next date when the type has no interval.
        binding.dateNextTextView.text = ""
        prohlidka?.datum?.let {
            binding.dateLastTextView.text = FormatterUtils.datePickerFormat.format(prohlidka?.datum)
            prohlidka?.typ?.monthsTonNextVisit?.let { monthsToNextVisit ->
                val calendar = Calendar.getInstance()
                calendar.time = prohlidka?.datum
                // Example: a last visit on the 31st plus 1 month lands on the last day of the
                // following month, because Calendar.add clamps the day.
                calendar.add(Calendar.MONTH, monthsToNextVisit)

                // A due time equal to or before now counts as overdue, because only a strictly
                // later time is greater.
                if (calendar.time > Date()) {
                    binding.dateNextTextView.setTextColor(
                        binding.appContext.getThemeColor(
                            R.attr.positive_green
                        )
                    )
                } else {
                    binding.dateNextTextView.setTextColor(
                        binding.appContext.getThemeColor(
                            R.attr.negative_red
                        )
                    )
                }
                binding.dateNextTextView.typeface = Typeface.DEFAULT_BOLD
                binding.dateNextTextView.text =
                    FormatterUtils.datePickerFormat.format(calendar.time)
            }
        } ?: run {
            binding.dateNextTextView.text = "neevidováno"
            binding.dateLastTextView.text = "neevidováno"
        }
    }
}
