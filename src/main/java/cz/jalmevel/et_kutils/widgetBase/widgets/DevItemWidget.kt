package cz.jalmevel.et_kutils.widgetBase.widgets

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.WidgetDevItemBinding

/**
 * A developer toggle row: title and a switch whose state is kept in isOn; prefsConst is the
 * DevPrefs key that DevDialogFragment saves it under.
 */
class DevItemWidget : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, "") {
    var title: String = ""
    var isOn: Boolean = false
    var prefsConst: String? = null
    var isEnabled_: Boolean = true

    override val viewLayoutId: Int = R.layout.widget_dev_item

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetDevItemBinding.bind(holder.itemView)
        binding.titleTextView.text = title
        binding.switchCompat.setOnCheckedChangeListener(null)
        binding.switchCompat.isChecked = isOn
        binding.switchCompat.isEnabled = isEnabled_
        binding.switchCompat.setOnCheckedChangeListener { _, checked -> isOn = checked }
    }
}
