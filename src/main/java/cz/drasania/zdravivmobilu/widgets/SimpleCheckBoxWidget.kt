/*
 * Shows a checkbox whose label is parsed from HTML and whose checked state is kept in the checked
 * field and reported to a delegate. The hash joins idStr, text, checked and enabled, so a change
 * to any of them produces a different value. bind restores the state quietly before installing the
 * listener that writes changes back and notifies the delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Html
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetSimpleCheckboxBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

class SimpleCheckBoxWidget(val idStr: String = ""): MyDynamicWidget<DynamicViewHolder>(-1L, idStr) {

    override val viewLayoutId = R.layout.widget_simple_checkbox

    @set:JvmName("textValue") var text: String = ""
    fun setText(value: String) { text = value }
    @set:JvmName("checkedValue") var checked = false
    fun setChecked(value: Boolean) { checked = value }
    var enabled = true

    @set:JvmName("delegateValue") var delegate: ISimpleCheckBoxWidget? = null
    fun setDelegate(value: ISimpleCheckBoxWidget?) { delegate = value }

    override val hash: String get() = idStr + text + checked + enabled

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetSimpleCheckboxBinding.bind(holder.itemView)

        bgColor?.let {
            holder.itemView.setBackgroundColor(it)
        }
        // Replace the old listener so restoring the state does not notify the delegate.
        binding.checkBox.setOnCheckedChangeListener { _, _ -> }
        binding.checkBox.isChecked = checked
        // Html.fromHtml turns tags in text into styled spans, and plain text passes through as is.
        binding.checkBox.text = Html.fromHtml(text)
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            checked = isChecked
            delegate?.checkedChange(isChecked)
        }
        // Set after the listener, so a disabled box keeps its restored state and cannot be toggled
        // by the user.
        binding.checkBox.isEnabled = enabled
    }
}
