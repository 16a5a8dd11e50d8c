/*
 * Extension functions on Uri that read its content through the ContentResolver as raw bytes or
 * Base64 text, or return its file name.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64

/**
 * NO_WRAP yields a single line without line breaks; null when the bytes cannot be read.
 */
fun Uri.toBase64(context: Context): String? {
    return this.toByteArray(context)?.let { byteArray ->
        Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }
}

fun Uri.toByteArray(context: Context): ByteArray? {
    return try {
        // Reads the whole stream into memory; any exception is printed and gives null.
        context.contentResolver.openInputStream(this)?.use { inputStream ->
            inputStream.readBytes()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Uri.getFileName(context: Context): String? {
    // Content Uris ask the provider for DISPLAY_NAME in the first row; any other Uri, or a query
    // with no rows, falls back to the text after the last '/' of the path.
    if (this.scheme == "content") {
        context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            }
        }
    }

    return path?.substring(path!!.lastIndexOf('/') + 1)
}
