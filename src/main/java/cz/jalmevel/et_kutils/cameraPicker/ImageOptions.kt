package cz.jalmevel.et_kutils.cameraPicker

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Saves accepted photos as JPEG files in the app's pictures folder, scaled down so that the longer
 * side is at most properties.maxSize.
 */
class ImageOptions(val properties: PhotoProperties, context: Context) {
    private val dir: File = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir

    /** Returns the file's Uri, or null when it could not be written. */
    fun savePicture(bitmap: Bitmap): Uri? {
        val scale = properties.maxSize.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true) else bitmap
        val file = File(dir, properties.namePrefix + System.currentTimeMillis() + ".jpg")
        return try {
            FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, properties.quality, it) }
            Uri.fromFile(file)
        } catch (e: Exception) {
            Timber.e(e, "Saving photo failed")
            null
        }
    }
}
