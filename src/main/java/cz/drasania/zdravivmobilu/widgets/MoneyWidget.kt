/*
 * Displays a titled money value on the theme's blue background. The caller fills title, money and
 * an optional color attribute before bind. bind resolves the theme colors and writes the texts,
 * showing "-" when no amount is set.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetMoneyBinding
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class MoneyWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_money
    var title: String? = null
    var money: String? = null
    /**
     * Holds a theme attribute id, not a color value; bind resolves it through the view's context
     * theme.
     */
    var moneyColor : Int = R.attr.darkTextColorOnLightBackground

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val context = holder.itemView.context

        val binding = WidgetMoneyBinding.bind(holder.itemView)

        holder.itemView.setBackgroundColor(context.getThemeColor(R.attr.blueBackground))
        binding.valueTextView.setTextColor(context.getThemeColor(moneyColor))
        binding.valueTextView.text = money ?: "-"
        binding.titleTextView.text = title ?: ""
    }
}
