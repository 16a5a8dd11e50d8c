/*
 * Button row whose look is built in code on each bind from its public fields: text, colours, size,
 * an optional left icon and a GradientDrawable with corners and stroke. That drawable is wrapped
 * in a ripple when onClickListener is set. bindDefault is replaced so that it applies padding
 * only, and bind clears the row's own click so the inner button takes it. The last bound holder is
 * kept so that buttonEnable can change the button later.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup

import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.DrawableUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.databinding.WidgetRoundedButtonBinding

import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor

class RoundedButtonWidget(val idStr: String = "") : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idStr) {

    var holder: MyDynamicWidget.DynamicViewHolder? = null
    var text: String = ""
    var textColor: Int = getAppContext().getETColor(R.color.white)
    var fillColor: Int? = null
    var imageSrc: Int? = null
    var widthPx = ViewGroup.LayoutParams.WRAP_CONTENT
    var heightPx = ViewGroup.LayoutParams.WRAP_CONTENT
    var roundRadiusPx = 20f.getDp
    var strokeWidthPx = 0
    var strokeColor =  getAppContext().getETColor(R.color.colorAccent)
    var typeface = Typeface.NORMAL
    var isEnable = true

    override val viewLayoutId = R.layout.widget_rounded_button

    /**
     * Only padding is applied here; background, foreground, swipe flag and row accessibility from
     * the base class stay as the holder has them.
     */
    override fun bindDefault(holder: MyDynamicWidget.DynamicViewHolder) {

        holder.itemView.setPadding(
            paddingLeftPx ?: Defaults.paddingLeft,
            paddingTopPx ?: Defaults.paddingTop,
            paddingRightPx ?: Defaults.paddingRight,
            paddingBottomPx ?: Defaults.paddingBottom
        )

    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        this.holder = holder
        val binding = WidgetRoundedButtonBinding.bind(holder.itemView)
        binding.button.text = text
        binding.button.setTypeface(binding.button.typeface, typeface)
        binding.button.setTextColor(textColor)
        binding.button.setOnClickListener(onClickListener)

        // Writes into the button's existing layout params; both sizes default to WRAP_CONTENT.
        binding.button.layoutParams.height = heightPx
        binding.button.layoutParams.width = widthPx

        holder.itemView.setOnClickListener(null)
        holder.itemView.isClickable = false
        buttonEnable(isEnable)

        imageSrc?.let { res ->
            VectorUtils.setCompoundDrawablesWithIntrinsicBoundsLeft(getAppContext(), binding.button, res, textColor)
            binding.button.compoundDrawablePadding = 8.getDp
        }

        // When fillColor is null, no colour is set, so the shape gets no fill colour.
        val filDrawable = GradientDrawable()
        fillColor?.let {
            filDrawable.setColor(it)
        }
        filDrawable.cornerRadius = roundRadiusPx
        filDrawable.setStroke(strokeWidthPx, strokeColor)

        onClickListener?.let {
            // ripple
            binding.button.background = DrawableUtils.getRippleDrawable( getAppContext().getETColor(R.color.ripple), filDrawable)
        } ?: let {
            binding.button.background = filDrawable
        }
    }

    /**
     * Works only on a bound holder; before the first bind it changes nothing, not even isEnable.
     * Disabled buttons are drawn at a quarter opacity.
     */
    fun buttonEnable(enable: Boolean) {
        holder?.itemView?.let {
            val binding = WidgetRoundedButtonBinding.bind(it)
            isEnable = enable
            binding.button?.isEnabled = enable
            if (isEnable) {
                binding.button?.alpha = 1.0f
            } else {
                binding.button?.alpha = 0.25f
            }
        }

    }



}
