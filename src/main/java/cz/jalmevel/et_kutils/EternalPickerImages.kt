package cz.jalmevel.et_kutils

import android.net.Uri

/**
 * Source image URI and the URI of its resized JPEG copy.
 */
data class EternalPickerImages(
    val fullImageUri: Uri?,
    val resizedImageUri: Uri?,
)
