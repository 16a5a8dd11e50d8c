/*
 * A list item that shows an image, taken from drawableRes if set and otherwise from url, plus an
 * optional caption and click handling, all configured through public properties before bind. bind
 * wraps the holder's item view in a view binding and sizes the photo either by an aspect-ratio
 * constraint or as full width with wrapped height. It then starts the image load through
 * GlideUtils, styles or hides the caption, and wires or clears the click listener. Visibility,
 * clickability and photo sizing are written in both branches, so a recycled holder does not keep
 * another widget's settings.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.WidgetBlockImageBinding
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable

class BlockImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_block_image

    var url: String = ""

    var widthPx: Int = 0
    var heightPx: Int = 0
    /**
     * Used only together with aspectRatioWH; null becomes 0, the ConstraintLayout default for
     * matchConstraintMaxWidth.
     */
    var maxWidthPx: Int? = null
    /**
     * Turned into a ConstraintLayout dimension ratio string, for example Pair(16, 9) gives "16:9".
     */
    var aspectRatioWH: Pair<Int, Int>? = null
    var maxPixelRatio: Int? = null

    var text: String = ""
    var textAligment: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    var gravity: Int = Gravity.LEFT
    /**
     * Converted by getDp once, when the widget is constructed, and later applied in pixel units so
     * it is not scaled a second time.
     */
    var textSizePx: Float = getDp(18f)
    @ColorRes var textColorRes = R.color.white
    @ColorRes var textBackgroundColorRes = R.color.colorAccent
    var typeface: Typeface? = null
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    @ColorRes var linkColor: Int = R.color.white
    @ColorRes var backgroundColorRes: Int? = null
    @DrawableRes var drawableRes: Int? = null

    var textAllCaps: Boolean = false


    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null
    var lastWidget: BlockImageWidget? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        // The binding is rebuilt from the item view on each bind, so the holder must have inflated
        // widget_block_image.
        val binding = WidgetBlockImageBinding.bind(holder.itemView)


        binding.photo.scaleType = scaleType

        // The cast requires the photo to sit in a ConstraintLayout, and assigning layoutParams
        // back requests a new layout.
        if (aspectRatioWH != null) {
            (binding.photo.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintMaxWidth = maxWidthPx ?: 0
                dimensionRatio = "${aspectRatioWH!!.first}:${aspectRatioWH!!.second}"
                binding.photo.layoutParams = this
            }
        } else {
            binding.photo.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.photo.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // A drawable resource takes precedence over url whenever both are set.
        if (drawableRes != null) {
            GlideUtils.load(
                    drawableRes!!,
                    binding.photo,
                    binding.photoProgressBar,
                    holder.itemView.context.applicationContext,
                    false
            )
        } else {
            GlideUtils.loadImageToView(
                    url,
                    binding.photo,
                    binding.photoProgressBar,
                    null
            ) {
                // Int.MIN_VALUE is the value Glide uses for Target.SIZE_ORIGINAL.
                override(Int.MIN_VALUE, Int.MIN_VALUE)
            }
        }

        if (backgroundColorRes != null)
            holder.itemView.setBackgroundColor(etColor(backgroundColorRes!!))

        // An empty caption is set to GONE, so it takes no space in the layout.
        if (text.isNotEmpty()) {
            binding.subtitleTextView.visibility = View.VISIBLE
            binding.subtitleTextView.text = text

            binding.subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            binding.subtitleTextView.gravity = textAligment
            binding.subtitleTextView.setTextColor(holder.itemView.context.applicationContext.getETColor(textColorRes))
            // The color resource is loaded as a drawable and becomes the caption's background.
            binding.subtitleTextView.background = holder.itemView.context.applicationContext.getETDrawable(textBackgroundColorRes)
        } else {
            binding.subtitleTextView.visibility = View.GONE
        }

        // onClickListener is inherited; clearing it in the else branch stops a recycled row from
        // keeping an earlier widget's click action.
        if (onClickListener != null) {
            binding.contentLinearLayout.isClickable = true
            binding.contentLinearLayout.setOnClickListener(onClickListener)
        } else {
            binding.contentLinearLayout.isClickable = false
            binding.contentLinearLayout.setOnClickListener(null)
        }
    }
}
