/*
 * Renders one expense row. bind copies the date, location, operation name and label, cost and
 * check state from this widget's fields into the widget_expense views, and blanks any view whose
 * field is null. The check box is shown only when showCheckBox is set. Its toggles are stored in
 * checked and reported to the delegate. hash joins the same fields into one string.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetExpenseBinding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.util.Date

class ExpenseWidget(idStr: String? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idStr ?: "") {
    override val viewLayoutId = R.layout.widget_expense

    /**
     * The JVM setter is renamed so that the explicit setDate below can sit beside the property
     * without a signature clash. The same pattern repeats for the other fields.
     */
    @set:JvmName("dateValue") var date: Date? = null
    fun setDate(value: Date?) { date = value }
    @set:JvmName("dateTextValue") var dateText: String? = null
    fun setDateText(value: String?) { dateText = value }
    @set:JvmName("costValue") var cost: Double? = null
    fun setCost(value: Double?) { cost = value }
    @set:JvmName("locationNameValue") var locationName: String? = null
    fun setLocationName(value: String?) { locationName = value }
    @set:JvmName("operationNameValue") var operationName: String? = null
    fun setOperationName(value: String?) { operationName = value }
    var operationNameLabel: String? = null
    @set:JvmName("showCheckBoxValue") var showCheckBox = false
    fun setShowCheckBox(value: Boolean) { showCheckBox = value }

    /**
     * Written by the check box listener and read back on every bind, so it keeps the selection
     * while views are recycled.
     */
    var checked = false
    @set:JvmName("delegateValue") var delegate: IExpenseWidgetDelegate? = null
    fun setDelegate(value: IExpenseWidgetDelegate?) { delegate = value }

    @set:JvmName("modelHolderValue") var modelHolder: Any? = null
    fun setModelHolder(value: Any?) { modelHolder = value }

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetExpenseBinding.bind(holder.itemView)

        date?.let {
            binding.dateValueTextView.text = FormatterUtils.datePickerFormat.format(it)
        } ?: kotlin.run {
            binding.dateValueTextView.text = ""
        }

        locationName?.let {
            binding.locationTextView.text = it
        } ?: kotlin.run {
            binding.locationTextView.text = ""
        }

        operationNameLabel?.let {
            binding.operationNameLabelTextView.text = it
        }

        operationName?.let {
            binding.operationNameTextView.text = it
        } ?: kotlin.run {
            binding.operationNameTextView.text = ""
        }

        cost?.let {
            // The number comes from numberFomat and always gets the " Kč" suffix, so a null cost
            // is the only way to get an empty text.
            binding.costTextView.text = "${FormatterUtils.numberFomat.format(it)} Kč"
        } ?: kotlin.run {
            binding.costTextView.text = ""
        }

        // The state is restored before the listener is attached, so a rebind does not call the
        // delegate. The listener writes the state back into this widget before notifying the
        // delegate, so the selection survives a rebind.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = checked
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            checked = isChecked
            delegate?.checkedChange()
        }
        binding.checkBox.text = "Reklamovat položku"

        binding.checkBox.visible(showCheckBox)
    }


    override val hash: String get() {
        // Null fields appear as the literal text null. Because checked is included, a toggled box
        // gives a different string from an unchecked one.
        return "${date?.time}$dateText$locationName$operationName$cost$operationNameLabel$showCheckBox$checked"
    }
}
