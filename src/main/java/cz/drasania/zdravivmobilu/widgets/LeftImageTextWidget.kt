/*
 * Shows a main text with a left-hand text and an image; each value is a public property with an
 * explicit Java-style setter.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.drawable.Drawable
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetLeftImageTextBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class LeftImageTextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_left_image_text

    /**
     * Each JvmName rename keeps the generated property setter from clashing on the JVM with the
     * hand-written setter of the same name.
     */
    @set:JvmName("textValue") var text: String? = null
    fun setText(value: String?) { text = value }

    @set:JvmName("leftTextValue") var leftText: String? = null
    fun setLeftText(value: String?) { leftText = value }

    @set:JvmName("imageDrawableValue") var imageDrawable: Drawable? = null
    fun setImageDrawable(value: Drawable?) { imageDrawable = value }

    @set:JvmName("textColorValue") var textColor: Int? = null
    fun setTextColor(value: Int?) { textColor = value }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetLeftImageTextBinding.bind(holder.itemView)
        // A null text becomes empty, while imageDrawable and textColor are applied only when set,
        // so a null keeps the view's current image and color.
        binding.textView.text = text ?: ""
        binding.leftTextView.text = leftText
        imageDrawable?.let {
            binding.imageView.setImageDrawable(it)
        }
        textColor?.let {
            binding.textView.setTextColor(it)
        }
    }
}
