/*
 * Binds a sized picture into a list item with a floating action button on top, whose icon comes
 * from buttonRes. When drawableRes is set, the picture comes from it through GlideUtils; otherwise
 * Glide loads it from url with a placeholder for loading, failure and null. The inherited click
 * listener goes to the button only, not to the whole item.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.WidgetImageWithButtonBinding
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.visible

open class ImageWidgetWithButton : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.widget_image_with_button

    var url = ""
    var backgroundColorRes: Int? = null
    var drawableRes: Int? = null
    /**
     * Raw pixels applied to the photo's layout params; widthPx defaults to MATCH_PARENT.
     */
    open var heightPx = 200
    open var widthPx = RecyclerView.LayoutParams.MATCH_PARENT
    var buttonRes = R.drawable.ic_add
    open var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var linkColor = R.color.white
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val mBinding = WidgetImageWithButtonBinding.bind(holder.itemView)

        mBinding.photo.scaleType = scaleType
        mBinding.photo.layoutParams.height = heightPx
        mBinding.photo.layoutParams.width = widthPx

        backgroundColorRes?.let { holder.itemView.setBackgroundColor(this.etColor(it)) }

        if (drawableRes != null) {
            GlideUtils.load(drawableRes!!,mBinding.photo,mBinding.photoProgressBar,holder.itemView.context.applicationContext,true)
        } else {
            Glide.with(getAppContext())
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(mBinding.photo)
            // Hidden here because Glide's placeholder is shown while loading; the drawableRes
            // branch passes the progress bar to GlideUtils instead.
            visible(mBinding.photoProgressBar, false)
        }

        mBinding.floatingActionButton.setImageResource(buttonRes)

        // Clickability is reset in the else branch, so a view bound again without a listener loses
        // the earlier one.
        if (onClickListener != null) {
            mBinding.floatingActionButton.isClickable = true
            mBinding.floatingActionButton.setOnClickListener(onClickListener)
        } else {
            mBinding.floatingActionButton.isClickable = false
            mBinding.floatingActionButton.setOnClickListener(null)
        }
    }

}
