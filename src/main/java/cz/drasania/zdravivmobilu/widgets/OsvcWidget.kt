package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetOsvcBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * One advance payment of a self-employed person: its settlement date and amount, both already
 * formatted.
 */
class OsvcWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_osvc

    var date: String? = null
    var money: String? = null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetOsvcBinding.bind(holder.itemView)
        binding.dateTextView.text = date ?: ""
        binding.moneyTextView.text = money ?: ""
    }
}
