package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Loads images (url, file path or drawable resource) with Glide; the progress bar shows until it is done. */
object GlideUtils {

    fun load(
        src: Any, imageView: ImageView, progressBar: ProgressBar? = null, context: Context = appContext,
        centerCrop: Boolean = false, listener: RequestListener<Drawable>? = null,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ) {
        val builder = Glide.with(context).load(src).diskCacheStrategy(diskCacheStrategy)
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
        into(if (centerCrop) builder.centerCrop() else builder, imageView, progressBar, listener)
    }
    @JvmName("loadWithAppContext") fun load(src: Any, imageView: ImageView, appContext: Context, diskCacheStrategy: DiskCacheStrategy) =
        load(src, imageView, null, appContext, false, null, diskCacheStrategy)

    /** Loads url into imageView; options adjust the request (size, transformation). */
    fun loadImageToView(
        url: String?, imageView: ImageView, progressBar: ProgressBar?, listener: RequestListener<Drawable>?,
        options: RequestBuilder<Drawable>.() -> RequestBuilder<Drawable> = { this }
    ) = into(Glide.with(imageView.context).load(url).options(), imageView, progressBar, listener)

    private fun into(builder: RequestBuilder<Drawable>, imageView: ImageView, progressBar: ProgressBar?, listener: RequestListener<Drawable>?) {
        progressBar?.visibility = View.VISIBLE
        builder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                return listener?.onLoadFailed(e, model, target, isFirstResource) ?: false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                return listener?.onResourceReady(resource, model, target, dataSource, isFirstResource) ?: false
            }
        }).into(imageView)
    }
}
