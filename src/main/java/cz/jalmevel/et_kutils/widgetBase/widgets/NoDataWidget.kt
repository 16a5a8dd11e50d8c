/*
 * Empty-state row: bind shows text on a button with a refresh icon tinted by resColor, and the
 * button, not the row, gets onClickListener.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.databinding.WidgetNoDataBinding

import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getETColor

class NoDataWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_no_data

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // Copied at bind time, so search matches the text the row was last bound with.
        searchText = text
        val binding = WidgetNoDataBinding.bind(holder.itemView)
        VectorUtils.setCompoundDrawablesWithIntrinsicBoundsTop(holder.itemView.context, binding.button, R.drawable.ic_refresh, getAppContext().getETColor(resColor))
        binding.button.setOnClickListener(onClickListener)
        binding.button?.text = text

    }

    @set:JvmName("textValue") var text: String = ""
    fun setText(value: String) { text = value }
    var resColor: Int = R.color.black
}
