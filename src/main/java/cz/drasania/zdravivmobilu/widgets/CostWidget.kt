/*
 * Shows the cost string followed by " Kč" in a single text view.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetCostBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class CostWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var cost: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        WidgetCostBinding.bind(holder.itemView).apply {
            // A null cost renders as "null Kč".
            this.costTextView.text = "$cost Kč"
        }
    }

    override val viewLayoutId: Int = R.layout.widget_cost
}
