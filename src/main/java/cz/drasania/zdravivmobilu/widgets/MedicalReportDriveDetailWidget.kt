/*
 * Binds the same report form for a MedicalReportDrive. Here save is enabled only when the name is
 * non-empty and a photo is set, and saving hands over the report without touching any image bytes.
 * Each text watcher is stored as a view tag keyed by its field's id, so a later bind can remove it
 * from the view before adding a new one. Two private helpers build a Glide URL that downloads a
 * Drive file with a bearer token, and read the file's modified time on the IO dispatcher as a
 * version string.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetMedicalReportDetailBinding
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.network.model.MedicalReportDrive
import cz.drasania.zdravivmobilu.network.repository.DriveRepository
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MedicalReportDriveDetailWidget(private val driveRepository: DriveRepository) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    @LayoutRes
    override val viewLayoutId: Int = R.layout.widget_medical_report_drive_detail

    var medicalReport: MedicalReportDrive? = null
    var onSaveButtonClick: ((MedicalReportDrive) -> Unit)? = null
    var button: AppCompatButton? = null
    var imageView: AppCompatImageView? = null
    /**
     * The JvmName on the getter keeps it from clashing on the JVM with the explicit getBitmapPhoto
     * function below.
     */
    @get:JvmName("bitmapPhotoValue") var bitmapPhoto: Bitmap? = null
    fun getBitmapPhoto(): Bitmap? = bitmapPhoto
    var takePhotoClickListener: View.OnClickListener? = null
    var photoClickListener: View.OnClickListener? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val ctx     = holder.itemView.context
        val binding = WidgetMedicalReportDetailBinding.bind(holder.itemView)
        holder.itemView.setBackgroundColor(ctx.getThemeColor(R.attr.blueBackground))

        button = binding.saveButton

        (binding.nameTextInputEditText.getTag(R.id.nameTextInputEditText) as? TextWatcher)?.let { binding.nameTextInputEditText.removeTextChangedListener(it) }
        // The watcher is also saved in the field's tag so the next bind can find and remove it.
        binding.nameTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                medicalReport?.name = s.toString()
                // Both conditions are needed: typing a name with no photo yet keeps save disabled,
                // and setBitmap checks the same pair from the other side.
                buttonEnable(s?.isNotEmpty() == true && bitmapPhoto != null)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { binding.nameTextInputEditText.setTag(R.id.nameTextInputEditText, it) })

        (binding.noteTextInputEditText.getTag(R.id.noteTextInputEditText) as? TextWatcher)?.let { binding.noteTextInputEditText.removeTextChangedListener(it) }
        binding.noteTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                medicalReport ?: return
                medicalReport?.note = s.toString()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { binding.noteTextInputEditText.setTag(R.id.noteTextInputEditText, it) })

        // The watchers are already attached, so these calls set the report's fields and the
        // initial button state from the loaded name and the current bitmapPhoto.
        binding.nameTextInputEditText.setText(medicalReport?.name)
        binding.noteTextInputEditText.setText(medicalReport?.note)

        imageView = binding.medicalReportImageView

        // Reset on each bind because a reused view may still be enabled from an earlier report.
        imageView?.isEnabled = false

        if (bitmapPhoto != null) {
            imageView?.setImageBitmap(bitmapPhoto)
            imageView?.isEnabled = true
        }

        binding.takePhotoImageView.setOnClickListener(takePhotoClickListener)

        binding.medicalReportImageView.setOnClickListener(photoClickListener)

        binding.saveButton.setOnClickListener {
            // Disabled first so repeated taps cannot save twice.
            buttonEnable(false)
            if(medicalReport?.id == null) {
                binding.getAnalytics().medicalReportAdded()
            } else {
                binding.getAnalytics().medicalReportEdited()
            }

            // Read straight from the fields, so the saved values match the screen.
            medicalReport?.name = binding.nameTextInputEditText.text.toString()
            medicalReport?.note = binding.noteTextInputEditText.text.toString()

            medicalReport?.let {
                onSaveButtonClick?.invoke(it)
            }
        }
    }

    /**
     * @param bitmap Vybraná fotka
     */
    fun setBitmap(bitmap: Bitmap) {
        bitmapPhoto = bitmap
        imageView?.setImageBitmap(bitmap)
        imageView?.isEnabled = true
        // Uses the report's name, which the name watcher keeps in step with the field. With no
        // report set, isNullOrEmpty is true and the button stays disabled.
        buttonEnable(bitmapPhoto != null && !medicalReport?.name.isNullOrEmpty())
    }

    /**
     * @param enable True if enabled.
     */
    fun buttonEnable(enable: Boolean) {
        button?.isEnabled = enable
        button?.alpha = if (enable) 1f else 0.25f
    }

    /**
     * Sestaví URL na "alt=media" endpoint Drive API, přidá header Authorization,
     * a vrátí GlideUrl, který Glide bude umět načítat s tímto headerem.
     */
    private fun driveGlideUrl(fileId: String, accessToken: String): GlideUrl {
        // Drive API v3 returns the file's content for alt=media instead of its metadata.
        val downloadUrl = "https://www.googleapis.com/drive/v3/files/$fileId?alt=media"
        // The bearer token is sent as an Authorization header on each request Glide makes for this
        // URL.
        val headers = LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer $accessToken")
            .build()
        return GlideUrl(downloadUrl, headers)
    }

    /**
     * Získá metadata „modifiedTime“ u Drive souboru jako text;
     * pokud je nelze získat, vrátí „v1“.
     */
    private suspend fun driveSignature(fileId: String): String = withContext(Dispatchers.IO) {
        // execute is a blocking network call, hence the IO dispatcher. Only a null at any step
        // falls back to "v1"; an exception thrown by execute reaches the caller.
        val md = driveRepository.getDrive()
            ?.files()
            ?.get(fileId)
            ?.setFields("modifiedTime")
            ?.execute()

        // The modified time's value is milliseconds since the epoch, so the result is a decimal
        // string that changes whenever the file is modified.
        md?.modifiedTime?.value?.toString() ?: "v1"
    }
}
