/*
 * Fills a list row with a drug name and two image buttons. The host sets drugName and both
 * listeners, and bind copies them into the inflated layout each time the row is shown.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDrugForInteractionBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DrugForInteractionWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    override val viewLayoutId = R.layout.widget_drug_for_interaction

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(WidgetDrugForInteractionBinding.bind(holder.itemView)){
            txtName.setText(drugName)
            // A null listener here removes any listener a reused row view still holds from an
            // earlier item.
            imgFood.setOnClickListener(onFoodClick)
            imgDelete.setOnClickListener(onDeleteClick)
        }
    }

    var onFoodClick : View.OnClickListener? = null
    var onDeleteClick : View.OnClickListener? = null
    var drugName = ""
}
