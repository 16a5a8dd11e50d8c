/*
 * Binds a photo row made of a title, a tap target that asks the delegate for a new photo, the
 * image itself and a delete button. bind keeps the holder and the view binding so that refresh can
 * reload the image after imagePath changes without binding again. Tapping the image opens an edit
 * or a detail screen through MainActivity, depending on edit. The take-photo and delete buttons
 * only call back to the delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View

import com.bumptech.glide.load.engine.DiskCacheStrategy

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.databinding.WidgetPhotoBinding
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class PhotoWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {
    override val viewLayoutId: Int
        get() = R.layout.widget_photo

    /**
     * The Kotlin setters get other JVM names so that the explicit setTitle, setImagePath and
     * setDelegate functions can use those names without a clash.
     */
    @set:JvmName("titleValue") var title: String? = null
    fun setTitle(value: String?) { title = value }
    @set:JvmName("imagePathValue") var imagePath: String? = null
    fun setImagePath(value: String?) { imagePath = value }
    @set:JvmName("delegateValue") var delegate: IPhotoWidget? = null
    fun setDelegate(value: IPhotoWidget?) { delegate = value }
    var holder: DynamicViewHolder? = null
    var binding: WidgetPhotoBinding? = null
    var edit: Boolean = false

    override fun bind(holder: DynamicViewHolder) {
        this.holder = holder
        binding = WidgetPhotoBinding.bind(holder.itemView)
        val context = holder.itemView.context
        bgColor?.let {
            holder.itemView.setBackgroundColor(it)
        }
        binding?.textView?.text = title
        binding?.photoLayout?.takePhotoImageView?.setOnClickListener {
            delegate?.selectedPhoto()
        }
        binding?.photoLayout?.photoImageView?.setOnClickListener {
            imagePath?.let { imagePath ->
                if (edit) {
                    // Navigation happens only when the view's context is MainActivity; otherwise
                    // the tap does nothing.
                    if (context is MainActivity) {
                        context.navigationController?.navigateToPhotoEditfragment(imagePath, true)
                    }
                } else {
                    if (context is MainActivity) {
                        context.navigationController?.navigateToPhotoDetailfragment(imagePath)
                    }
                }
            }
        }
        binding?.photoLayout?.deletePhotoImageView?.setOnClickListener {
            // Delete is ignored while no image path is set.
            imagePath?.let { delegate?.photoDelete() }
        }
        refresh()
    }

    /**
     * Does nothing until bind has set binding. With a null path it loads an empty string, which
     * resets the image view, and it hides the delete button.
     */
    fun refresh() {
        binding?.photoLayout?.let { photoLayout ->
            imagePath?.let {
                GlideUtils.load(
                    it,
                    photoLayout.photoImageView,
                    appContext = appContext,
                    diskCacheStrategy = DiskCacheStrategy.NONE
                )
                photoLayout.deletePhotoImageView.visibility = View.VISIBLE
            } ?: run {
                GlideUtils.load(
                    "",
                    photoLayout.photoImageView,
                    appContext = appContext,
                    diskCacheStrategy = DiskCacheStrategy.NONE
                )
                photoLayout.deletePhotoImageView.visibility = View.GONE
            }
        }
    }
}
