/*
 * Extension helpers on Uri that read its content through the ContentResolver: the whole stream as
 * bytes, those bytes as Base64 text, and a file name for display. Read failures give null instead
 * of throwing.
 */
@file:JvmName("EternalImagePickerHelperKt")

package cz.drasania.zdravivmobilu

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64

fun Uri.toBase64(context: Context): String? {
    val byteArray = toByteArray(context)
    // NO_WRAP keeps the Base64 output on a single line without line breaks.
    return if (byteArray != null) Base64.encodeToString(byteArray, Base64.NO_WRAP) else null
}

fun Uri.toByteArray(context: Context): ByteArray? {
    return try {
        val contentResolver = context.contentResolver ?: return null
        val inputStream = contentResolver.openInputStream(this) ?: return null
        // use closes the stream after readBytes, which loads the entire content into memory.
        inputStream.use { it.readBytes() }
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun Uri.getFileName(context: Context): String? {
    if (this.scheme == ContentResolver.SCHEME_CONTENT) {
        val cursor = context.contentResolver.query(this, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (columnIndex != -1) {
                    return it.getString(columnIndex)
                }
            }
        }
    }

    // Non-content URIs, and content rows without a display name, fall back to the last path
    // segment, so /files/pictures/a.jpg gives a.jpg.
    return this.path?.substringAfterLast('/')
}
