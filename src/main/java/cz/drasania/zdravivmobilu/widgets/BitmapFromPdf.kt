/*
 * Renders the first page of a PDF at a content URI into an ARGB bitmap at page size, and returns
 * null only when no file descriptor can be opened.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri

fun Context.getBitmapFromPdf(uri: Uri): Bitmap? {
    val parcelFileDescriptor = this.contentResolver.openFileDescriptor(uri, "r") ?: return null
    // use closes the descriptor after rendering, even when rendering throws.
    return parcelFileDescriptor.use {
        val renderer = PdfRenderer(it)
        val currentPage = renderer.openPage(0)
        val bitmap = Bitmap.createBitmap(currentPage.width, currentPage.height, Bitmap.Config.ARGB_8888)
        currentPage.render(bitmap, null, null, 1)
        currentPage.close()
        renderer.close()
        bitmap
    }
}
