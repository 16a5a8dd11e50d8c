/*
 * Shows a captured signature image with a delete button and opens the sign screen when the image
 * is tapped. bind stores the holder and binding, so refresh can be called later, for example after
 * signPath changes, to reload the image without a full rebind. refresh does nothing until bind has
 * run. Tapping navigates only when a path is set and the view's context is a MainActivity, and
 * delete is forwarded to the delegate only while a path exists.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetSignBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import java.util.UUID

class SignWidget: MyDynamicWidget<DynamicViewHolder>(-1L, "SignWidget") {

    override val viewLayoutId = R.layout.widget_sign

    var holder: DynamicViewHolder? = null

    var signPath: String? = null

    var title: String? = null

    @set:JvmName("delegateValue") var delegate: ISignWidget? = null
    fun setDelegate(value: ISignWidget?) { delegate = value }
    var binding: WidgetSignBinding? = null

    // Random hash so the widget is rebound every time.
    override val hash: String get() = UUID.randomUUID().toString()

    override fun bind(holder: DynamicViewHolder) {
        this.holder = holder
        binding = WidgetSignBinding.bind(holder.itemView)
        binding?.let { binding ->
            bgColor?.let { bgColor ->
                holder.itemView.setBackgroundColor(bgColor)
            }

            // Both click handlers read signPath at click time rather than at bind time, so they
            // follow later changes to the path.
            binding.photoImageView.setOnClickListener {
                signPath?.let { path ->
                    val context = holder.itemView.context
                    (context as? MainActivity)?.let { mainActivity ->
                        mainActivity.navigationController?.navigateToSignFragment(path)
                    }
                }
            }
            binding.deletePhotoImageView.setOnClickListener {
                signPath?.let {
                    delegate?.signDelete()
                }
            }
            refresh()
        }
    }

    fun refresh() {
        val holder = holder
        if (holder?.itemView != null) {
            val path = signPath
            if (path != null) {
                // The image is loaded with Glide's disk cache strategy set to NONE, so no disk
                // cache entry is written for this path.
                binding?.photoImageView?.let { imageView ->
                    GlideUtils.load(path, imageView, context = getAppContext(this), diskCacheStrategy = DiskCacheStrategy.NONE)
                }
                // The delete button is visible only while a path is set and is hidden by the else
                // branch otherwise.
                binding?.deletePhotoImageView?.visibility = View.VISIBLE
            } else {
                binding?.photoImageView?.let { imageView ->
                    GlideUtils.load("", imageView, context = getAppContext(this), diskCacheStrategy = DiskCacheStrategy.NONE)
                }
                binding?.deletePhotoImageView?.visibility = View.GONE
            }
        }
    }
}
