/*
 * Shows two drug names and a description that the user opens or closes by tapping the names. The
 * open state is kept in the widget's expanded flag, not in the view. Because of that, bind
 * rebuilds the arrow icon and the description's visibility from the flag each time a recycled row
 * is reused. The tap handler flips the flag and animates the change.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.view.ViewGroup

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetDrugInteractionBinding
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DrugInteractionWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    override val viewLayoutId = R.layout.widget_drug_interaction

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(WidgetDrugInteractionBinding.bind(holder.itemView)){
            txtName1.setText(drugName1)
            txtName2.setText(drugName2)
            txtDescription.setText(description)
            // Height goes back to wrap content so a height left on this reused view cannot clip
            // the description.
            txtDescription.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // This branch sets the state at once, with no animation, because it is restoring state
            // rather than answering a tap.
            if(expanded){
                arrowImageView.setImageDrawable(getETDrawable(appContext,R.drawable.sipka_nahoru))
                txtDescription.visibility = View.VISIBLE
            }else{
                arrowImageView.setImageDrawable(getETDrawable(appContext,R.drawable.sipka_dolu))
                txtDescription.visibility = View.GONE
            }
            textsContainer.setOnClickListener {
                // The flag changes on the widget itself, so if the row scrolls away and is bound
                // again it shows the state the user left.
                expanded = !expanded
                if(expanded){
                    arrowImageView.setImageDrawable(getETDrawable(appContext,R.drawable.sipka_nahoru))
                    txtDescription.expand()
                }else{
                    arrowImageView.setImageDrawable(getETDrawable(appContext,R.drawable.sipka_dolu))
                    txtDescription.collapse()
                }
            }
        }
    }

    /**
     * Starts closed. bind reads it and the tap handler flips it.
     */
    var expanded = false
    var drugName1 = ""
    var drugName2 = ""
    var description = ""
}
