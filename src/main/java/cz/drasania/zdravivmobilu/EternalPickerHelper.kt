/*
 * Wraps the multipicker library's gallery, camera and PDF file pickers for a fragment, giving each
 * the same cache location, callbacks and size limit. The matching setup method must run before
 * pickGallery or pickCamera, whose !! throws otherwise; pickFile silently does nothing without
 * setup. Results arrive through handleOnActivityResult, which the fragment must call from its
 * onActivityResult. It rebuilds any missing picker, as after recreation, before submitting the
 * data. The camera output path is kept in pickerPath and saved to the bundle, so a rebuilt camera
 * picker can still find the captured image.
 */
package cz.drasania.zdravivmobilu

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.api.CacheLocation
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.FilePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.core.ImagePickerImpl

class EternalPickerHelper(
    private val fragment: Fragment,
    private val imagePickerCallback: ImagePickerCallback,
    private val filePickerCallback: FilePickerCallback? = null,
    private val maxImageSize: Int = 1024,
    private val imageQuality: Int = 100,
) {
    private var imagePicker: ImagePicker? = null
    private var cameraImagePicker: CameraImagePicker? = null
    /**
     * Output path returned by the camera picker; needed to reinitialize that picker after the
     * fragment is recreated.
     */
    private var pickerPath: String? = null
    private var filePicker: FilePicker? = null

    fun pickGallery() {
        imagePicker!!.pickImage()
    }

    fun pickCamera() {
        pickerPath = cameraImagePicker!!.pickImage()
    }

    fun setupFilePicker() {
        filePicker = FilePicker(fragment.requireActivity())
        filePicker!!.setFilePickerCallback(filePickerCallback)
        filePicker?.let {
            it.setCacheLocation(CacheLocation.INTERNAL_APP_DIR)
        }
        filePicker?.let {
            it.setMimeType("application/pdf")
        }
    }

    fun pickFile() {
        filePicker?.pickFile()
    }

    fun setupGalleryPicker() {
        imagePicker = ImagePicker(fragment.requireActivity())
        setupImagePicker(imagePicker!!)
    }

    fun setupCameraPicker(reinit: Boolean = false) {
        cameraImagePicker = CameraImagePicker(fragment.requireActivity())
        setupImagePicker(cameraImagePicker!!)
        if (reinit) {
            // Restores the library's output path, so a result that arrives after recreation still
            // resolves to the captured file.
            cameraImagePicker!!.reinitialize(pickerPath)
        }
    }

    private fun setupImagePicker(picker: ImagePickerImpl) {
        picker.apply {
            setCacheLocation(CacheLocation.INTERNAL_APP_DIR)
            setImagePickerCallback(imagePickerCallback)
            shouldGenerateMetadata(false)
            shouldGenerateThumbnails(false)
            // Caps both width and height at maxImageSize.
            ensureMaxSize(maxImageSize, maxImageSize)
            // multipicker 1.1.31 (the version served) has no setQuality: images keep their quality
        }
    }

    fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, and submit is not called.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                Picker.PICK_IMAGE_DEVICE -> {
                    if (imagePicker == null) {
                        setupGalleryPicker()
                    }
                    imagePicker?.let {
                        it.submit(data)
                    }
                }
                Picker.PICK_IMAGE_CAMERA -> {
                    if (cameraImagePicker == null) {
                        // Passing true makes the new picker reuse the pickerPath restored by
                        // loadInstanceState, so that call must come first.
                        setupCameraPicker(true)
                    }
                    cameraImagePicker?.let {
                        it.submit(data)
                    }
                }
                Picker.PICK_FILE -> {
                    if (filePicker == null) {
                        setupFilePicker()
                    }
                    filePicker?.let {
                        it.submit(data)
                    }
                }
            }
        }
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putString("picker_path", pickerPath)
    }

    fun loadInstanceState(savedInstanceState: Bundle?) {
        // Leaves pickerPath unchanged when the bundle lacks the key.
        if (savedInstanceState!= null && savedInstanceState.containsKey("picker_path")) {
            pickerPath = savedInstanceState.getString("picker_path")
        }
    }

}
