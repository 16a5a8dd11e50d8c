@file:JvmName("FileWidgetKt")

package cz.drasania.zdravivmobilu.widgets

import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.core.net.toFile
import cz.jalmevel.et_kutils.getAppContext
import java.io.File
import java.io.FileOutputStream

/**
 * Content uris are copied into the cache directory under their display name; other uris go through
 * toFile, which accepts only the file scheme. A failed copy gives null.
 */
fun Uri.getFile(): File? {
    return if (scheme == "content") {
        val contentResolver = getAppContext().contentResolver
        val input  = contentResolver?.openInputStream(this)

        val bytes = input?.use { it.readBytes() }
        // Taking name keeps only the last path segment, so the copy stays inside cacheDir.
        val file = File(getAppContext().cacheDir, File(getFileName()).name)
        if (file.exists()) {
            file.delete()
        }

        try {
            val stream = FileOutputStream(file.path)
            stream.use { it.write(bytes) }
        } catch (e: Exception) {
            file.delete()
            return null
        }
        file
    } else {
        toFile()
    }
}

/**
 * Returns the first row's display name, or an empty string when the query gives no row.
 */
fun Uri.getFileName(): String {
    val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
    val query = getAppContext().contentResolver.query(
            this,
            projection,
            null, null, null )
    query?.use {

        if (it.moveToFirst()) {
            return it.getString(0)
        }
    }
    return ""
}

fun File.getBase64(): String {
    // base 64
    val bytes = this.readBytes()
    // NO_WRAP gives a single line without line breaks.
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}
