/*
 * Holds a from/to date range, shows each date on its own button and lets the user change either
 * one through a DatePickerDialog. bind fills in default calendars, writes both labels and wires
 * each button to a dialog that opens on that calendar's date. The from picker is bounded by
 * calendarMin and calendarTo, and the to picker by calendarFrom. Both OnDateSetListener fields
 * change the calendars in place, refresh the label through the binding kept from the last bind,
 * and pass both dates to delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.DatePickerDialog
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDatePicker2Binding
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.util.Calendar

class DatePickerWidget2(idString: String) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idString) {

    override val viewLayoutId = R.layout.widget_date_picker_2

    /**
     * This is read once, when the widget is built, so defaults created in any later bind use that
     * day rather than the day of the bind.
     */
    val calendarNow = Calendar.getInstance()

    var calendarFrom: Calendar? = null
    var calendarTo: Calendar? = null
    var calendarMin: Calendar? = null

    var delegate: IDatePickerWidgetDelegate? = null

    val dateFromSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        calendarFrom?.set(year, month, dayOfMonth)
        // Before the first bind, binding is null and no label is written.
        binding?.dateFromButton?.text = FormatterUtils.datePickerFormat.format(calendarFrom?.time)
        // The delegate gets both dates together even when only the from date changed.
        lets(calendarFrom, calendarTo) { calendarFrom, calendarTo ->
            delegate?.changed(calendarFrom, calendarTo)
        }
    }

    val dateToSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        calendarTo?.set(year, month, dayOfMonth)
        binding?.dateToButton?.text = FormatterUtils.datePickerFormat.format(calendarTo?.time)
        lets(calendarFrom, calendarTo) { calendarFrom, calendarTo ->
            delegate?.changed(calendarFrom, calendarTo)
        }
    }

    var widgetHolder: MyDynamicWidget.DynamicViewHolder? = null
    var binding: WidgetDatePicker2Binding? = null
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val context = holder.itemView.context
        widgetHolder = holder
        val binding = WidgetDatePicker2Binding.bind(holder.itemView)
        this.binding = binding

        holder.itemView.setBackgroundColor(context.getETColor(R.color.blueBackground))

        // The null checks let values set by a caller, or by an earlier bind, survive a rebind. To
        // defaults to the current moment, while from and min take calendarNow's date and the
        // current time of day.
        if (calendarTo == null) {
            calendarTo = Calendar.getInstance()
        }
        if (calendarFrom == null) {
            calendarFrom = Calendar.getInstance()
            calendarFrom?.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH))

        }
        if (calendarMin == null) {
            calendarMin = Calendar.getInstance()
            calendarMin?.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH))

        }

        binding.dateFromButton.text = FormatterUtils.datePickerFormat.format(calendarFrom?.time)
        binding.dateToButton.text = FormatterUtils.datePickerFormat.format(calendarTo?.time)

        binding.dateFromButton.setOnClickListener {
            val dialog = DatePickerDialog(
                context,
                dateFromSetListener,
                calendarFrom!!.get(Calendar.YEAR),
                calendarFrom!!.get(Calendar.MONTH),
                calendarFrom!!.get(Calendar.DAY_OF_MONTH)
            )

            // For example, if min is today and to is five days later, the from picker allows only
            // those six days.
            calendarMin?.time?.let {
                dialog.datePicker.minDate = it.time
            }
            calendarTo?.let {
                dialog.datePicker.maxDate = it.timeInMillis
            }
            dialog.setTitle(null)
            dialog.show()

        }

        binding.dateToButton.setOnClickListener {
            val dialog = DatePickerDialog(
                context,
                dateToSetListener,
                calendarTo!!.get(Calendar.YEAR),
                calendarTo!!.get(Calendar.MONTH),
                calendarTo!!.get(Calendar.DAY_OF_MONTH)
            )

            // The to picker gets a lower bound only. Its upper bound is whatever the platform
            // default is.
            calendarFrom?.let {
                dialog.datePicker.minDate = it.timeInMillis
            }
            dialog.setTitle(null)
            dialog.show()

        }
    }

    override val hash: String
        get() {
            // The value changes whenever either date changes. For example, to=1000 and from=500
            // give "1000500", and a null calendar adds "null".
            return "${calendarTo?.timeInMillis}${calendarFrom?.timeInMillis}"
        }

}
