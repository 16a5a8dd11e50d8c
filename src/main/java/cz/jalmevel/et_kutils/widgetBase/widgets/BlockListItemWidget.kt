/*
 * Shows a text row with a styled leading prefix: the parent bind fills the main text first, then
 * the prefix view of the same text layout gets an optional font, an optional colour and the prefix
 * string.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.databinding.WidgetTextBinding

class BlockListItemWidget : TextWidgetWithChromeTab() {

    override var forceHtml: Boolean = true

    @FontRes
    var prefixFontRes: Int? = null

    var prefixText: String? = null

    @ColorRes
    var prefixColorRes: Int? = null


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)

        val binding = WidgetTextBinding.bind(holder.itemView)

        if (prefixFontRes != null) {
            binding.prefixTextView.typeface = ResourcesCompat.getFont(holder.itemView.context, prefixFontRes!!)
        }
        // The right padding is set again on every bind, as 16 dp converted to pixels, to keep the
        // prefix apart from the main text.
        binding.prefixTextView.setPadding(0, 0, 16.getDp(),0)
        prefixColorRes?.let {
            binding.prefixTextView.setTextColor(appContext.getETColor(it))
        }
        binding.prefixTextView.setText(prefixText)
    }

}
