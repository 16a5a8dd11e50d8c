package cz.jalmevel.et_kutils.cameraPicker

import android.os.Parcelable
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import cz.jalmevel.et_kutils.R
import kotlinx.parcelize.Parcelize

/** Lens the picker opens with; myCamera is the CameraX lens facing. */
enum class MyCamera(val myCamera: Int) {
    BACK(CameraSelector.LENS_FACING_BACK),
    FRONT(CameraSelector.LENS_FACING_FRONT)
}

/** Flash setting: the CameraX flash mode and the icon of the flash button. */
enum class FlashMode(val flashMode: Int, val iconRes: Int) {
    AUTO(ImageCapture.FLASH_MODE_AUTO, R.drawable.ic_flash_auto_kutils),
    OFF(ImageCapture.FLASH_MODE_OFF, R.drawable.ic_flash_off_kutils),
    ON(ImageCapture.FLASH_MODE_ON, R.drawable.ic_flash_on_kutils)
}

/** How CameraPickerFragment starts: lens, flash, whether the lens can be flipped, one photo only. */
@Parcelize
data class CameraSettings(
    val myCamera: MyCamera = MyCamera.BACK,
    val myFlashMode: FlashMode = FlashMode.AUTO,
    val allowChangeCamera: Boolean = true,
    val singleMode: Boolean = false
) : Parcelable

/** How accepted photos are saved: longest side in pixels, JPEG quality and file name prefix. */
@Parcelize
data class PhotoProperties(
    val maxSize: Int = 1920,
    val quality: Int = 90,
    val namePrefix: String = "photo"
) : Parcelable
