/*
 * Binds a form for a MedicalReport, with name and note fields, a photo and a save button, copying
 * text edits into the report held by the widget. On save it re-reads both fields, stores the photo
 * as JPEG bytes unless the report is a PDF, and passes the report to a callback. bind stores the
 * save button and image view in fields so that setBitmap and buttonEnable can update the bound
 * views later. Before bind, setBitmap only records the bitmap, which the next bind then shows.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetMedicalReportDetailBinding
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.io.ByteArrayOutputStream

class MedicalReportDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    @LayoutRes
    override val viewLayoutId: Int = R.layout.widget_medical_report_detail

    var medicalReport: MedicalReport? = null
    /**
     * The JvmName on the setter keeps the generated setter from clashing on the JVM with the
     * explicit setOnSaveButtonClick function below; the same applies to the other two listener
     * properties.
     */
    @set:JvmName("onSaveButtonClickValue") var onSaveButtonClick: ((MedicalReport) -> Unit)? = null
    fun setOnSaveButtonClick(value: ((MedicalReport) -> Unit)?) { onSaveButtonClick = value }
    /**
     * Filled by bind and null until then; setBitmap and buttonEnable use it through safe calls, so
     * before bind they do nothing to the UI.
     */
    var button: AppCompatButton? = null
    var imageView: AppCompatImageView? = null
    var bitmapPhoto: Bitmap? = null
    /**
     * Kept between binds so the next bind can remove the old watcher first; otherwise rebinding
     * the same views would stack watchers and run them all on each keystroke.
     */
    private var nameWatcher: TextWatcher? = null
    private var noteWatcher: TextWatcher? = null
    @set:JvmName("takePhotoClickListenerValue") var takePhotoClickListener: View.OnClickListener? = null
    fun setTakePhotoClickListener(value: View.OnClickListener?) { takePhotoClickListener = value }
    @set:JvmName("photoClickListenerValue") var photoClickListener: View.OnClickListener? = null
    fun setPhotoClickListener(value: View.OnClickListener?) { photoClickListener = value }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val ctx     = holder.itemView.context
        val binding = WidgetMedicalReportDetailBinding.bind(holder.itemView)
        holder.itemView.setBackgroundColor(ctx.getThemeColor(R.attr.blueBackground))

        button = binding.saveButton

        nameWatcher?.let { binding.nameTextInputEditText.removeTextChangedListener(it) }
        nameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                medicalReport?.name = s.toString()
                // Save is enabled exactly when the name is non-empty, so clearing the field to ""
                // disables it.
                buttonEnable(s?.isNotEmpty() == true)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        // Added before the setText calls below, so loading the report's name fires this watcher
        // and sets the initial button state; a report with an empty or null name starts with save
        // disabled.
        binding.nameTextInputEditText.addTextChangedListener(nameWatcher)

        noteWatcher?.let { binding.noteTextInputEditText.removeTextChangedListener(it) }
        noteWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                medicalReport ?: return
                medicalReport?.note = s.toString()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.noteTextInputEditText.addTextChangedListener(noteWatcher)

        binding.nameTextInputEditText.setText(medicalReport?.name)
        binding.noteTextInputEditText.setText(medicalReport?.note)

        imageView = binding.medicalReportImageView
        // The photo view is clickable only once a bitmap exists.
        imageView?.isEnabled = bitmapPhoto != null

        if(bitmapPhoto != null) {
            imageView?.setImageBitmap(bitmapPhoto)
        }

        binding.takePhotoImageView.setOnClickListener(takePhotoClickListener)
        binding.medicalReportImageView.setOnClickListener(photoClickListener)
        binding.saveButton.setOnClickListener {
            // Disabled first so repeated taps cannot save twice; typing in the name field enables
            // it again.
            buttonEnable(false)
            // A null id marks a new report and logs an added event; any other id logs an edit.
            if(medicalReport?.id == null) {
                binding.getAnalytics().medicalReportAdded()
            } else {
                binding.getAnalytics().medicalReportEdited()
            }


            // Read straight from the fields, so the saved values match the screen even if a
            // watcher was skipped.
            medicalReport?.name = binding.nameTextInputEditText.text.toString()
            medicalReport?.note = binding.noteTextInputEditText.text.toString()

            // PDF reports get no image bytes.
            if(medicalReport?.isPdf == true) {
                // PDF misto obrázku
                medicalReport?.imageBlob = null
            } else if(medicalReport?.isPdf == true) {
                medicalReport?.imageBlob = null
            }
            else {
                // Without a new photo, the report keeps whatever imageBlob it already had.
                if (bitmapPhoto != null) {
                    val baos = ByteArrayOutputStream()
                    // Quality 100 is the highest JPEG quality, so the bytes can be large for big
                    // bitmaps.
                    bitmapPhoto?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val imageBytes = baos.toByteArray()

                    medicalReport?.imageBlob = imageBytes
                }
            }
            // The callback runs only when a report is set.
            medicalReport?.let {
                onSaveButtonClick?.invoke(it)
            }
        }
    }

    /**
     * @param bitmap Vybraná fotka
     */
    fun setBitmap(bitmap: Bitmap) {
        // Stored even before bind, so the next bind shows it.
        bitmapPhoto = bitmap
        imageView?.setImageBitmap(bitmap)
        imageView?.isEnabled = true
    }

    /**
     * @param enable True if enabled.
     */
    fun buttonEnable(enable: Boolean) {
        button?.isEnabled = enable

        if (enable) {
            button?.alpha = 1f
        } else {
            // Dims the disabled button to a quarter opacity.
            button?.alpha = 0.25f
        }
    }

}
