/*
 * Converts between Base64 strings and Bitmaps, and scales a bitmap to fit a maximum side length.
 */
package cz.drasania.zdravivmobilu

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

class ImageUtils {
    companion object {
        fun convert(base64Str: String): Bitmap {
            val decodedBytes = Base64.decode(
                base64Str.substring(base64Str.indexOf(",") + 1),
                Base64.DEFAULT
            )
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        }

        fun convert(bitmap: Bitmap): String {
            val outputStream = ByteArrayOutputStream()
            // JPEG at quality 100 discards any alpha channel, and NO_WRAP keeps line breaks out of
            // the Base64 output.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val bytes = outputStream.toByteArray()
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }

        fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
            var width = image.width
            var height = image.height

            // The longer side becomes maxSize: 4000x3000 with maxSize 1000 gives ratio 1.33, so
            // the result is 1000x750. A square image takes the else branch, and smaller images are
            // enlarged.
            val bitmapRatio = width.toFloat() / height.toFloat()
            if (bitmapRatio > 1) {
                width = maxSize
                height = (width / bitmapRatio).toInt()
            } else {
                height = maxSize
                width = (height * bitmapRatio).toInt()
            }
            return Bitmap.createScaledBitmap(image, width, height, true)
        }
    }
}
