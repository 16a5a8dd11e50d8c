/*
 * Shows a picked or remote image in a rounded, tinted frame and reports changes to a delegate. The
 * widget is the image picker's callback: onImagesChosen stores the chosen URI in imagePath,
 * notifies the delegate and calls refresh, which runs bind again on the holder kept from the last
 * bind. A local imagePath is loaded in preference to imageUrl. The delete icon clears imagePath in
 * the same way, and refresh does nothing until bind has run once.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.bumptech.glide.Glide
import cz.jalmevel.et_kutils.EternalImagePickerHelperCallback
import cz.jalmevel.et_kutils.EternalPickerImages
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.WidgetPickImageBinding
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible

class ImagePickWidget(private val context: Context = getAppContext(null), idString: String = "") : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1L, idString), EternalImagePickerHelperCallback {

    override val viewLayoutId: Int
        get() = R.layout.widget_pick_image

    // Only the last chosen image is kept; a missing URI leaves an empty large path.
    override fun onImagesChosen(images: List<EternalPickerImages>?) {
        var largePath = ""
        // With a null or empty list, imagePath keeps its old value and the delegate still receives
        // it with an empty large path. With two images where the second has no URI, imagePath ends
        // null and largePath ends empty.
        images?.forEach {
            imagePath = it.resizedImageUri?.toString()
            largePath = it.resizedImageUri?.toString() ?: ""
        }
        delegate?.photoChanged(imagePath, largePath)
        refresh()
    }

    var imagePath: String? = null
    var imageUrl: String? = null
    var delegate: IImagePickerDelegate? = null
    var fillColor: Int? = R.color.gray_background
    var showDelete = false
    var btnOnClick: View.OnClickListener? = null
    /**
     * Set by bind and read by refresh; it stays null until the first bind.
     */
    private var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bindDefault(holder)
        lastHolder = holder
        val mBinding = WidgetPickImageBinding.bind(holder.itemView)
        visible(mBinding.deleteImageView, showDelete)
        mBinding.deleteImageView.setOnClickListener {
            imagePath = null
            refresh()
            delegate?.photoChanged(null, null)
        }

        val path = imagePath
        if (path != null) {
            Glide.with(context).load(path).into(mBinding.image)
            mBinding.subtitleTextView.visibility = View.GONE
        } else {
            Glide.with(context).load(imageUrl).into(mBinding.image)
            if (imageUrl.isNullOrBlank()) mBinding.subtitleTextView.visibility = View.VISIBLE
            else mBinding.subtitleTextView.visibility = View.GONE
        }

        mBinding.btn.setOnClickListener(btnOnClick)
        // These two calls run last, so they set the subtitle's final visibility: it shows only
        // when a button listener exists and imageUrl is null.
        visible(mBinding.btn, btnOnClick != null && imageUrl == null)
        visible(mBinding.subtitleTextView, btnOnClick != null && imageUrl == null)

        val shape = GradientDrawable()
        fillColor?.let { shape.setColor(context.getETColor(it)) }
        shape.cornerRadius = getDp(10f)

        mBinding.contentFrameLayout.background = shape
    }


    fun refresh() {
        lastHolder?.let { bind(it) }
    }

}
