/*
 * A grid cell widget that shows one image loaded from a url, with a progress bar. Each bind either
 * starts a Glide load through GlideUtils or, when there is no url, clears the view. It then
 * applies the padding and height fields to the container and records the image view as
 * sharedElement so a click handler can use it for a transition.
 */
package cz.jalmevel.et_gallery

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import cz.jalmevel.et_gallery.databinding.WidgetGalleryImageBinding
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class WidgetCardImage : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var text: String = ""
    var url: String? = null
    var padding = 0
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    lateinit var sharedElement: View

    override val viewLayoutId: Int = R.layout.widget_gallery_image

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        searchText = text
        val binding = WidgetGalleryImageBinding.bind(holder.itemView)
        if (url != null)
            GlideUtils.load(url!!, binding.imageAppCompatImageView, binding.imageProgressBar, holder.itemView.context)
        else {
            Glide.with(holder.itemView.context).clear(binding.imageAppCompatImageView)
            binding.imageAppCompatImageView.setImageDrawable(null)
            binding.imageProgressBar.visibility = View.GONE
        }
        binding.containerFrameLayout.setPadding(padding, padding, padding, padding)
        // The default WRAP_CONTENT lets the image decide the cell height.
        binding.containerFrameLayout.layoutParams.height = height
        // sharedElement is set only here, so reading it before the first bind throws.
        sharedElement = binding.imageAppCompatImageView
        holder.itemView.setOnClickListener(onClickListener)
    }
}
