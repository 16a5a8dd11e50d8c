/*
 * Draws one button row on a blue background. Taps go to the widget's onClickListener through the
 * button only, not through the whole row.
 */
package cz.drasania.zdravivmobilu.widgets

import androidx.core.content.ContextCompat

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetBtnInteractionsBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DrugsSearchButtonWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    override val viewLayoutId = R.layout.widget_btn_interactions

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(WidgetBtnInteractionsBinding.bind(holder.itemView)){
            // Clears any row-level click listener left on a reused view, so only the button
            // reacts.
            holder.itemView.setOnClickListener(null)
            button.setOnClickListener(onClickListener)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.blueBackground))
        }
    }
}
