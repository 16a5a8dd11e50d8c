/*
 * Displays a text next to an image and applies the drawable and the text color only when their
 * resource ids are set. With a null id the view keeps whatever image or color it already had.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.databinding.WidgetRightImageTextBinding
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RightImageTextWidget: MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_right_image_text

    var imageDrawableRes: Int? = null
    var text: String? = null
    var textColorRes: Int? = null
    var typeface: Int? = null
    var textSizePx = getDp(14f)

    var backgroundColor = getAppContext().getETColor(R.color.transparent)

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetRightImageTextBinding.bind(holder.itemView)

        // A null text is shown as an empty string rather than leaving the previous row's text in
        // place.
        binding.textView.text = text.orEmpty()

        imageDrawableRes?.let {
            binding.imageView.setImageResource(it)
        }
        textColorRes?.let {
            binding.textView.setTextColor(getAppContext(binding).getETColor(it))
        }
    }
}
