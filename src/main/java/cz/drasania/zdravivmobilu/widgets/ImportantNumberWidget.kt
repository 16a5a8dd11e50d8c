/*
 * Shows a titled number on the blueBackground theme color; tapping its button row hands the number
 * to IntentUtils.callPhoneNumber and starts the result through IntentUtils.startSafe.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetImportantNumberBinding
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ImportantNumberWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_important_number

    var title: String? = null
    var number: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val context = holder.itemView.context
        val binding = WidgetImportantNumberBinding.bind(holder.itemView)
        holder.itemView.setBackgroundColor(context.getThemeColor(R.attr.blueBackground))
        binding.titleTextView.text = title
        binding.numberTextView.text = number
        // number is read when the tap happens, so a null number makes the tap do nothing.
        binding.buttonLinearLayout.setOnClickListener {
            number?.let { number ->
                IntentUtils.startSafe(context, IntentUtils.callPhoneNumber(number))
            }
        }
    }
}
