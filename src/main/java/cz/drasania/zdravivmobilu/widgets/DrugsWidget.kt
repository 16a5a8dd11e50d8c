/*
 * Shows one Lek's name, count and note in a row, or blanks all three when no drug is set.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDrugsBinding
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DrugsWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    override val viewLayoutId = R.layout.widget_drugs

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(WidgetDrugsBinding.bind(holder.itemView)){
            drug?.run {
                nameTextView.text = nazev
                countTextView.text = count
                noteTextView.text = note
            } ?: run {
                nameTextView.text = ""
                countTextView.text = ""
                noteTextView.text = ""
            }
        }
    }

    var drug: Lek? = null
}
