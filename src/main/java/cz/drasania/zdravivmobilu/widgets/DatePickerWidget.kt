/*
 * Shows a from/to date range as two buttons, each opening a DatePickerDialog, and reports each
 * picked range to delegate. bind stores the binding, fills any null calendar with a default and
 * wires up the buttons. The two listener fields then update the shared calendars and button texts
 * through that stored binding, so they rely on bind having run first. Calendars the caller sets
 * before bind are kept as they are.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.DatePickerDialog
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDatePickerBinding
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Calendar

class DatePickerWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_date_picker

    var widgetHolder: DynamicViewHolder? = null
    var binding: WidgetDatePickerBinding? = null

    /**
     * Taken once when the widget is created, so the defaults and both dialogs' upper limits are
     * measured from this moment.
     */
    val calendarNow: Calendar = Calendar.getInstance()
    var calendarMin: Calendar? = null
    var calendarFrom: Calendar? = null
    var calendarTo: Calendar? = null


    var delegate: IDatePickerWidgetDelegate? = null

    override fun bind(holder: DynamicViewHolder) {
        val context = holder.itemView.context
        widgetHolder = holder
        binding = WidgetDatePickerBinding.bind(holder.itemView)

        holder.itemView.setBackgroundColor(context.getETColor(R.color.blueBackground))

        // Each default is filled only while its calendar is null, so a date the user picked
        // survives later rebinds.
        if (calendarTo == null) {
            calendarTo = Calendar.getInstance()
        }

        if (calendarFrom == null) {
            calendarFrom = Calendar.getInstance()
            // The start defaults to the same day one year before calendarNow, keeping the current
            // time of day.
            calendarFrom?.set(calendarNow.get(Calendar.YEAR)-1, calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH))
        }

        if (calendarMin == null) {
            calendarMin = Calendar.getInstance()
            // This is the earliest date the from dialog allows: the same day three years back.
            calendarMin?.set(calendarNow.get(Calendar.YEAR) - 3, calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH))
        }

        binding?.dateFromButton?.text = FormatterUtils.datePickerFormat.format(calendarFrom?.time)
        binding?.dateToButton?.text = FormatterUtils.datePickerFormat.format(calendarTo?.time)

        binding!!.dateFromButton.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                context,
                dateFromSetListener,
                calendarFrom!!.get(Calendar.YEAR),
                calendarFrom!!.get(Calendar.MONTH),
                calendarFrom!!.get(Calendar.DAY_OF_MONTH)
            )
            // The from dialog is bounded below by calendarMin and above by calendarTo, or by now
            // if calendarTo is null, so the start cannot be picked after the end.
            calendarMin?.time?.time?.let { datePickerDialog.datePicker.minDate = it }
            datePickerDialog.datePicker.maxDate = (calendarTo?.time?.time ?: calendarNow.time.time)
            datePickerDialog.setTitle(null)
            datePickerDialog.show()
        }

        binding!!.dateToButton.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                context,
                dateToSetListener,
                calendarTo!!.get(Calendar.YEAR),
                calendarTo!!.get(Calendar.MONTH),
                calendarTo!!.get(Calendar.DAY_OF_MONTH)
            )
            // The end date is capped at calendarNow only.
            datePickerDialog.datePicker.maxDate = (calendarNow.time.time)
            datePickerDialog.setTitle(null)
            datePickerDialog.show()
        }
    }

    /**
     * Calendar.set takes the dialog's zero-based month unchanged and keeps the calendar's earlier
     * time of day.
     */
    val dateFromSetListener = DatePickerDialog.OnDateSetListener { picker, year, month, day ->
        calendarFrom?.set(year, month, day)
        binding?.dateFromButton?.text = "od: " + FormatterUtils.datePickerFormat.format(calendarFrom?.time)

        // After bind both calendars are non-null, so each pick reports the full range even though
        // only one end changed.
        lets(calendarFrom, calendarTo) { from, to ->
            delegate?.changed(from, to)
        }
    }

    /**
     * Same steps as dateFromSetListener but for the end date; after a pick the button reads "do: "
     * followed by the date.
     */
    val dateToSetListener = DatePickerDialog.OnDateSetListener { picker, year, month, day ->
        calendarTo?.set(year, month, day)
        binding?.dateToButton?.text = "do: " + FormatterUtils.datePickerFormat.format(calendarTo?.time)

        lets(calendarFrom, calendarTo) { from, to ->
            delegate?.changed(from, to)
        }
    }
}
