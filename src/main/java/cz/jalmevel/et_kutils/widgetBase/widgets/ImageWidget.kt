/*
 * Binds a configurable picture with an optional caption into a list item. bind sizes the photo
 * from heightPx and widthPx. It then shows either the local drawable given by drawableRes, or an
 * image that Glide loads from url with a placeholder for loading, failure and null. Last it styles
 * the caption and sets the click handling. The open size and scale properties let subclasses
 * change the defaults.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.WidgetImageBinding
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.visible

open class ImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.widget_image

    var url = ""
    var drawableRes: Int? = null
    var maxWidthPx: Int? = null
    /**
     * Raw pixels, not dp; widthPx defaults to MATCH_PARENT, which fills the parent.
     */
    open var heightPx = 200
    open var widthPx = RecyclerView.LayoutParams.MATCH_PARENT
    var text = ""
    var typeface: Typeface? = null
    var textAligment = Gravity.CENTER
    var textAllCaps = false
    var gravity = Gravity.LEFT
    /**
     * Already converted to pixels, so bind applies it with COMPLEX_UNIT_PX.
     */
    var textSizePx = getDp(18f)
    var textColorRes = R.color.white
    var textBackgroundColorRes = R.color.colorAccent
    open var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var linkColor = R.color.white
    var maxPixelRatio: Int? = null
    var backgroundColorRes: Int? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        val mBinding = WidgetImageBinding.bind(holder.itemView)

        mBinding.photo.scaleType = scaleType
        mBinding.photo.layoutParams.height = heightPx
        mBinding.photo.layoutParams.width = widthPx
        maxWidthPx?.let { mBinding.photo.maxWidth = it }

        // Applied only when set; when null, the item keeps whatever background it already had.
        backgroundColorRes?.let { holder.itemView.setBackgroundColor(this.etColor(it)) }

        if (drawableRes != null) {
            // Cancels any Glide request still aimed at this ImageView, so a pending url load
            // cannot replace the drawable set next.
            Glide.with(getAppContext()).clear(mBinding.photo)
            mBinding.photo.setImageDrawable(getAppContext().getETDrawable(drawableRes!!))
            visible(mBinding.photoProgressBar, false)
        } else {
            Glide.with(getAppContext())
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(mBinding.photo)

            visible(mBinding.photoProgressBar,false)
        }

        // An empty text hides the caption entirely; the styling below is applied only when there
        // is text to show.
        if (text == null || text!!.isEmpty()) {
            mBinding.subtitleTextView.visibility = View.GONE
        }
        else {
            mBinding.subtitleTextView.visibility = View.VISIBLE
            mBinding.subtitleTextView.text = text
            mBinding.subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            mBinding.subtitleTextView.gravity = textAligment
            mBinding.subtitleTextView.setTextColor(holder.itemView.context.applicationContext.getETColor(textColorRes))
            mBinding.subtitleTextView.background = holder.itemView.context.applicationContext.getETDrawable(textBackgroundColorRes)
        }

        // Both branches set the listener and clickability explicitly, so binding the same view
        // again without a listener removes the earlier one.
        if (onClickListener != null) {
            mBinding.contentLinearLayout.isClickable = true
            mBinding.contentLinearLayout.setOnClickListener(onClickListener)
        } else {
            mBinding.contentLinearLayout.isClickable = false
            mBinding.contentLinearLayout.setOnClickListener(null)
        }
    }

}
