/*
 * Renders one vaccination record: its name, vaccination date, vaccine used and an expiry date
 * found by adding validity years to the vaccination date. Every value is read from the mutable
 * vaccination property when bind runs, so the record must be assigned before binding. A null
 * record leaves the texts empty and shows "-" as the expiry.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetVaccinationBinding
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Calendar

class VaccinationWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var vaccination: Vaccination? = null

    override val viewLayoutId: Int = R.layout.widget_vaccination

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        WidgetVaccinationBinding.bind(holder.itemView).let { binding ->
            binding.nameTextView.text = vaccination?.name ?: ""
            binding.dateFromTextView.text = vaccination?.vaccinationDate?.let { FormatterUtils.datePickerFormat.format(it) } ?: ""
            // A null or zero validityYears, or a missing date, shows "-" instead of an expiry date.
            vaccination?.validityYears?.let {
                if (it == 0 || vaccination?.vaccinationDate == null) {
                    binding.dateToTextView.text = "-"
                } else {
                    Calendar.getInstance().let { calendar ->
                        calendar.time = vaccination?.vaccinationDate
                        // Only the year changes, so the day and month stay the same: validityYears
                        // 10 turns year N into year N+10. Calendar is lenient by default, so a 29
                        // February start date moves to 1 March when the target year is not a leap
                        // year.
                        calendar[Calendar.YEAR] = calendar[Calendar.YEAR] + (vaccination?.validityYears!!)
                        binding.dateToTextView.text = FormatterUtils.datePickerFormat.format(calendar.time)
                    }
                }
            } ?:run {
                binding.dateToTextView.text = "-"
            }
            binding.usedVaccinationTextInputEditText.text = vaccination?.usedVaccination ?: ""
        }
    }
}
