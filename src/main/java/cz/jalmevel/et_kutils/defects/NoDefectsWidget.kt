/*
 * Shows a placeholder row in the dynamic widget list, made of a text line and an optional icon.
 * Both fields are read only when bind runs, so changes appear after the widget is bound again.
 */
package cz.jalmevel.et_kutils.defects

import android.view.View
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.databinding.WidgetNoDefectsBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class NoDefectsWidget(idStr: String = "") :
    MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idStr) {
    var iconRes: Int? = null
    var text: String? = null

    override val viewLayoutId: Int = R.layout.widget_no_defects

    override var weight: Int? = 1

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        WidgetNoDefectsBinding.bind(holder.itemView).apply {
            textView.text = text
            // A null iconRes hides the image with GONE so it takes no space; otherwise the
            // drawable is built with the theme's colorPrimary and shown.
            iconRes?.let {
                imageAppCompatImageView.visibility = View.VISIBLE
                imageAppCompatImageView.setImageDrawable(
                    getETDrawable(
                        getAppContext(),
                        it,
                        getAppContext().getThemeColor(R.attr.colorPrimary)
                    )
                )
            } ?: kotlin.run {
                imageAppCompatImageView.visibility = View.GONE
            }
        }
    }
}
