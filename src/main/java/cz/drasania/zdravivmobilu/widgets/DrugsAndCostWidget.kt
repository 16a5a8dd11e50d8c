/*
 * Shows a name and an optional cost. The cost is formatted with no fraction digits and followed by
 * the crown suffix, and a null cost blanks the cost field.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDrugsAndCostBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DrugsAndCostWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    override val viewLayoutId = R.layout.widget_drugs_and_cost

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(WidgetDrugsAndCostBinding.bind(holder.itemView)){
            nameTextView.text = text
            cost?.let {
                costTextView.text = FormatterUtils.numberFomatNoFraction.format(it.toDouble()) + " Kč"
            } ?: run {
                costTextView.text = ""
            }
        }
    }

    var cost:Double? = null
    var text: String? = null
}
