/*
 * A card widget keeps its content in mutable properties, which bind copies onto the views of
 * widget_info_card through view binding. A null icon, text or button text hides the matching view.
 * Because bind rewrites every view property each time, a recycled holder keeps nothing from an
 * earlier card. This covers drawable, tint, texts, listener and clickability.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetInfoCardBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Karta s ikonou, nadpisem, textem a volitelným tlačítkem.
 */
class InfoCardWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var iconRes: Int? = null
    var iconTint: Int? = null
    var title: String = ""
    /**
     * Resolved from the app context when the widget is constructed, so a card built without a
     * titleColor uses this color.
     */
    var titleColor: Int = getAppContext().getETColor(R.color.home_text_dark)
    var text: String? = null
    var buttonText: String? = null
    var onButtonClickListener: View.OnClickListener? = null

    override val viewLayoutId: Int = R.layout.widget_info_card

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val b = WidgetInfoCardBinding.bind(holder.itemView)

        b.iconImageView.visible(iconRes != null)
        b.iconImageView.setImageDrawable(iconRes?.let { b.getAppContext().getETDrawable(it) })
        // A null tint clears any tint left on a recycled view.
        ImageViewCompat.setImageTintList(
            b.iconImageView, iconTint?.let { ColorStateList.valueOf(it) })
        b.titleTextView.text = title
        b.titleTextView.setTextColor(titleColor)

        b.textTextView.visible(text != null)
        b.textTextView.text = text ?: ""

        b.buttonTextView.visible(buttonText != null)
        b.buttonTextView.text = buttonText ?: ""
        b.buttonTextView.setOnClickListener(onButtonClickListener)
        // View.setOnClickListener makes the view clickable even for a null listener, so this reset
        // must come after it.
        b.buttonTextView.isClickable = onButtonClickListener != null
    }
}
