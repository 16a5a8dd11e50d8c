/*
 * Shows one document's photo attachments as up to five slots, each with take, delete and preview
 * controls, plus a button for adding the next photo. bind attaches the view binding and wires
 * every control to the delegate, passing the document id and the slot index. refresh then works
 * out slot visibility, button state and thumbnails from imagePaths. setImage replaces the paths
 * and redraws, and onSavedInstance stores them in a Bundle keyed by document id. Because refresh
 * works through the stored binding, paths set before bind are only drawn once bind runs.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.fragment.app.Fragment

import com.bumptech.glide.load.engine.DiskCacheStrategy

import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetPhotoOrGalleryBinding
import cz.drasania.zdravivmobilu.network.model.Dokument
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import java.io.File
import java.util.Locale

class PhotoOrGalleryWidget(val parentFragment: Fragment) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var binding: WidgetPhotoOrGalleryBinding? = null
    var dokument: Dokument? = null
    var holder: MyDynamicWidget.DynamicViewHolder? = null
    @set:JvmName("delegateValue") var delegate: IPhotoGallerWidgetDelegate? = null
    fun setDelegate(value: IPhotoGallerWidgetDelegate?) { delegate = value }
    @set:JvmName("imagePathsValue") var imagePaths: ArrayList<String>? = null
    fun setImagePaths(value: ArrayList<String>?) { imagePaths = value }

    @set:JvmName("addButtonTextValue") var addButtonText = "přidat další fotografii"
    fun setAddButtonText(value: String) { addButtonText = value }

    override val viewLayoutId: Int = R.layout.widget_photo_or_gallery

    /**
     * Saves the current paths as a Serializable ArrayList under "docImg" followed by the document
     * id. With no dokument the id part of the key reads "null", and nothing is written while
     * imagePaths is null.
     */
    fun onSavedInstance(outState: Bundle) {
        imagePaths?.let { paths ->
            outState.putSerializable("docImg${this@PhotoOrGalleryWidget.dokument?.id}", paths)
        }
    }

    /**
     * Rebinds the layout to the given holder, replaces every listener, and only then calls
     * refresh, because refresh does nothing while binding is null.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val context = holder.itemView.context
        this.holder = holder
        val binding = WidgetPhotoOrGalleryBinding.bind(holder.itemView)
        this.binding = binding
        binding.addNextButton.text = addButtonText

        holder.itemView.setBackgroundColor(binding.appContext.getThemeColor(R.attr.lightBlueBackground))

        binding.titleTextView.text = dokument?.nadpis ?: ""

        // Each slot's take and delete buttons report the slot index, 0 to 4, to the delegate.
        // Without a document id or a delegate the tap is dropped.
        binding.photoLayout0.takePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.selectedPhoto(docId, 0) }
        }
        binding.photoLayout0.deletePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.deletedPhoto(docId, 0) }
        }

        binding.photoLayout1.takePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.selectedPhoto(docId, 1) }
        }
        binding.photoLayout1.deletePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.deletedPhoto(docId, 1) }
        }

        binding.photoLayout2.takePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.selectedPhoto(docId, 2) }
        }
        binding.photoLayout2.deletePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.deletedPhoto(docId, 2) }
        }

        binding.photoLayout3.takePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.selectedPhoto(docId, 3) }
        }
        binding.photoLayout3.deletePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.deletedPhoto(docId, 3) }
        }

        binding.photoLayout4.takePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.selectedPhoto(docId, 4) }
        }
        binding.photoLayout4.deletePhotoImageView.setOnClickListener {
            dokument?.id?.let { docId -> delegate?.deletedPhoto(docId, 4) }
        }


        // Asks for a photo in the first empty slot: with three paths stored, the delegate gets
        // index 3, the fourth slot. Nothing happens while imagePaths is null.
        binding.addNextButton.setOnClickListener {
            dokument?.id?.let { docId ->
                imagePaths?.let { paths ->
                    val numberOfVisibleImages = paths.size
                    delegate?.selectedPhoto(docId, numberOfVisibleImages)
                }
            }
        }

        // Preview taps check the list size first, so an index past the end is never read. refresh
        // also disables photo views that have no path, and disabled views do not deliver clicks.
        binding.photoLayout0.photoImageView.setOnClickListener {
            imagePaths?.let { paths ->
                if(paths.size > 0) {
                    imagePaths?.get(0)?.let { path -> showImageOrPdf(path, context) }
                }
            }
        }
        binding.photoLayout1.photoImageView.setOnClickListener {
            imagePaths?.let { paths ->
                if (paths.size > 1) {
                    imagePaths?.get(1)?.let { path -> showImageOrPdf(path, context) }
                }
            }
        }
        binding.photoLayout2.photoImageView.setOnClickListener {
            imagePaths?.let { paths ->
                if (paths.size > 2) {
                    imagePaths?.get(2)?.let { path -> showImageOrPdf(path, context) }
                }
            }
        }
        binding.photoLayout3.photoImageView.setOnClickListener {
            imagePaths?.let { paths ->
                if (paths.size > 3) {
                    imagePaths?.get(3)?.let { path -> showImageOrPdf(path, context) }
                }
            }
        }
        binding.photoLayout4.photoImageView.setOnClickListener {
            imagePaths?.let { paths ->
                if (paths.size > 4) {
                    imagePaths?.get(4)?.let { path -> showImageOrPdf(path, context) }
                }
            }
        }
        refresh()
        // A present popis is parsed as HTML and shown. API 24 and later use the overload that
        // takes flags, while older versions only have the single-argument one. A null popis hides
        // the subtitle.
        dokument?.popis?.let {
            if (SDK_INT >= Build.VERSION_CODES.N) {
                binding.subtitleTextView.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.subtitleTextView.text = Html.fromHtml(it)
            }
            binding.subtitleTextView.visibility = VISIBLE
        } ?:run {
            binding.subtitleTextView.visibility = GONE
        }
    }

    /**
     * Stores the given list itself rather than a copy, so later edits to that list show up on the
     * next refresh.
     */
    fun setImage(paths: ArrayList<String>) {
        this.imagePaths = paths
        refresh()
    }

    fun refresh() {
         binding?.apply {
             // The add button is enabled only when at least one path exists.
             this.addNextButton.isEnabled = !(imagePaths == null || imagePaths?.size == 0)

             // The add button is shown for one to four paths and also for more than five. It is
             // hidden for none, for exactly five, and while imagePaths is null.
             imagePaths?.let { paths ->
                 if (paths.size != 5) {
                     if (paths.size != 0) {
                         this.addNextButton.visibility = View.VISIBLE
                     } else {
                         this.addNextButton.visibility = View.GONE
                     }
                 } else {
                     this.addNextButton.visibility = View.GONE
                 }
             } ?: run {
                 this.addNextButton.visibility = View.GONE
             }

             // Starts from a baseline of slot 0 shown, the other slots hidden and every preview
             // disabled. The loop below then reopens what the paths need.
             this.photoLayout0.root.visibility = VISIBLE
             this.photoLayout1.root.visibility = GONE
             this.photoLayout2.root.visibility = GONE
             this.photoLayout3.root.visibility = GONE
             this.photoLayout4.root.visibility = GONE

             this.photoLayout0.photoImageView.isEnabled = false
             this.photoLayout1.photoImageView.isEnabled = false
             this.photoLayout2.photoImageView.isEnabled = false
             this.photoLayout3.photoImageView.isEnabled = false
             this.photoLayout4.photoImageView.isEnabled = false

             // With no paths, slot 0 stays as the empty capture target. Its delete button is
             // hidden, and its image goes through GlideUtils with an empty path and no disk cache.
             if (this@PhotoOrGalleryWidget.imagePaths.isNullOrEmpty()) {
                 this.photoLayout0.deletePhotoImageView.visibility = GONE
                 GlideUtils.load(
                     "",
                     this.photoLayout0.photoImageView,
                     context = this@PhotoOrGalleryWidget.appContext,
                     diskCacheStrategy = DiskCacheStrategy.NONE
                 )
             } else {
                 this.photoLayout0.deletePhotoImageView.visibility = VISIBLE
             }

             // Each pass rewrites all five visibilities, so the last index wins. With three paths,
             // the final pass (index 2) leaves slots 0 to 2 shown and slots 3 and 4 hidden.
             imagePaths?.forEachIndexed { index, string ->
                 if (index >= 4) {
                     this.photoLayout0.root.visibility = VISIBLE
                     this.photoLayout1.root.visibility = VISIBLE
                     this.photoLayout2.root.visibility = VISIBLE
                     this.photoLayout3.root.visibility = VISIBLE
                     this.photoLayout4.root.visibility = VISIBLE
                 } else if (index >= 3) {
                     this.photoLayout0.root.visibility = VISIBLE
                     this.photoLayout1.root.visibility = VISIBLE
                     this.photoLayout2.root.visibility = VISIBLE
                     this.photoLayout3.root.visibility = VISIBLE
                     this.photoLayout4.root.visibility = GONE
                 } else if (index >= 2) {
                     this.photoLayout0.root.visibility = VISIBLE
                     this.photoLayout1.root.visibility = VISIBLE
                     this.photoLayout2.root.visibility = VISIBLE
                     this.photoLayout3.root.visibility = GONE
                     this.photoLayout4.root.visibility = GONE
                 } else if (index >= 1) {
                     this.photoLayout0.root.visibility = VISIBLE
                     this.photoLayout1.root.visibility = VISIBLE
                     this.photoLayout2.root.visibility = GONE
                     this.photoLayout3.root.visibility = GONE
                     this.photoLayout4.root.visibility = GONE
                 } else if (index >= 0) {
                     this.photoLayout0.root.visibility = VISIBLE
                     this.photoLayout1.root.visibility = GONE
                     this.photoLayout2.root.visibility = GONE
                     this.photoLayout3.root.visibility = GONE
                     this.photoLayout4.root.visibility = GONE
                 }
                 // Indices above 4 fall back to photoLayout0, so only the first five paths get a
                 // slot of their own.
                 val photoLayout = when(index) {
                     0 -> this.photoLayout0
                     1 -> this.photoLayout1
                     2 -> this.photoLayout2
                     3 -> this.photoLayout3
                     4 -> this.photoLayout4
                     else -> this.photoLayout0
                 }
                 // A blank path keeps the preview disabled, so its tap listener never fires.
                 photoLayout.photoImageView.isEnabled = string.isNotBlank()

                 // PDFs get a rendered preview bitmap, other files are loaded by Glide
                 if (string.lowercase(Locale.ROOT).contains(".pdf")) {
                     // A path counts as a PDF when ".pdf" appears anywhere in its lowercased form.
                     // When no bitmap comes back, the view keeps the image it showed before.
                     val pdfFile = File(string)
                     val uri = Uri.fromFile(pdfFile)
                     val bitmap = photoLayout.photoImageView.context.getBitmapFromPdf(uri)
                     if (bitmap != null) {
                         photoLayout.photoImageView.setImageBitmap(bitmap)
                     }
                 } else {
                     // Non-PDF paths are loaded by Glide with its disk cache turned off for these
                     // files.
                     GlideUtils.load(
                         string,
                         photoLayout.photoImageView,
                         context = this@PhotoOrGalleryWidget.appContext,
                         diskCacheStrategy = DiskCacheStrategy.NONE
                     )
                 }
             }

         }
    }

    /**
     * PDF paths open in-app through IntentUtils. Any other path opens the photo detail screen, but
     * only when the context is a MainActivity with a non-null navigation controller; otherwise the
     * tap does nothing.
     */
    fun showImageOrPdf(path: String, context: Context) {
        if (path.lowercase(Locale.ROOT).contains(".pdf")) {
            IntentUtils.showPdfInApp(path, "as")
            return
        } else {
            var activity: MainActivity? = null
            if (context is MainActivity) {
                activity = context
            }

            activity?.navigationController?.navigateToPhotoDetailfragment(path)

        }
    }
}
