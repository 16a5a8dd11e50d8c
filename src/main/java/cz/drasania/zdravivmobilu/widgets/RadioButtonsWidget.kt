/*
 * Shows a two-option radio group whose selection is kept in checked: 1 means the first button and
 * any other value means the second. bind restores that selection first and then reports user
 * changes by updating checked and calling the delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetRadioButtonsBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RadioButtonsWidget: MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_radio_buttons

    @set:JvmName("delegateValue") var delegate: IRadioButtonWidget? = null
    fun setDelegate(value: IRadioButtonWidget?) { delegate = value }

    @set:JvmName("title1Value") var title1: String? = null
    fun setTitle1(value: String?) { title1 = value }
    @set:JvmName("title2Value") var title2: String? = null
    fun setTitle2(value: String?) { title2 = value }
    var checked = 1

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetRadioButtonsBinding.bind(holder.itemView)

        binding.radioButton1.text = title1
        binding.radioButton2.text = title2
        // The listener is removed before the selection is restored, so rebinding a recycled view
        // neither overwrites checked nor notifies the delegate.
        binding.radioButtonGroup.setOnCheckedChangeListener(null)
        if (checked == 1) {
            binding.radioButton1.isChecked = true
        } else {
            binding.radioButton2.isChecked = true
        }

        binding.radioButtonGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == binding.radioButton1.id) {
                checked = 1
            } else {
                // Any id other than the first button's, including -1 when the group is cleared,
                // counts as option 2.
                checked = 2
            }
            delegate?.changed()
        }
    }
}
