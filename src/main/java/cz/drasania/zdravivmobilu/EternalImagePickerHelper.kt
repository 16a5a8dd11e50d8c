/*
 * Lets a fragment take a photo with the camera app or pick one image from the system photo picker.
 * It then writes a JPEG copy, scaled so its longer side is maxSize, into app storage and reports
 * both URIs through the callback. Camera capture first checks the CAMERA permission. Then
 * createImageFile reserves timestamped files under filesDir/pictures and stores their URIs in
 * fields that the result handlers read later. The host saves and restores those fields through
 * saveInstanceState and loadInstanceState, so they survive process death while the camera app is
 * in front. All launchers register at construction, so the helper must be built before the
 * fragment reaches STARTED.
 */
package cz.drasania.zdravivmobilu

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import cz.jalmevel.et_kutils.showOkCancelDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EternalImagePickerHelper(
    private val fragment: Fragment,
    private val imagePickerCallback: EternalImagePickerHelperCallback,
) {

    /**
     * JPEG quality passed to compress, on its 0 to 100 scale.
     */
    val imageQuality = 100
    /**
     * Target length of the resized copy's longer side, in pixels; read again at each compression.
     */
    var maxSize = 1024
    /**
     * The JVM name avoids a clash with the setMaxSize that the var property already generates.
     */
    @JvmName("maxSizeOf") fun setMaxSize(size: Int) { maxSize = size }

    /**
     * File URI the camera app writes into; set by createImageFile for camera captures and left as
     * is by gallery picks.
     */
    private var currentPhotoUri: Uri? = null
    /**
     * Destination of the scaled JPEG; every createImageFile call replaces it.
     */
    private var currentPhotoResizedUri: Uri? = null
    fun loadInstanceState(savedInstanceState: Bundle?) {
        // A null bundle, as on first creation, clears both URIs. Call this before a camera result
        // arrives, since handleCameraResult reads currentPhotoUri.
        currentPhotoUri = savedInstanceState?.getParcelable("currentPhotoUri")
        currentPhotoResizedUri = savedInstanceState?.getParcelable("currentPhotoResizedUri")
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putParcelable("currentPhotoUri", currentPhotoUri)
        outState.putParcelable("currentPhotoResizedUri", currentPhotoResizedUri)
    }

    private val cameraPermissionLauncher =
        fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                launchCameraForImage()
            } else {
                // If the fragment has no context, as when it is detached, the denial is dropped
                // without a dialog.
                fragment.context?.let { context ->
                    context.showOkCancelDialog(
                        "Práva nejsou povolena",
                        "Práva pro kameru nejsou povolena. Chcete přejít do nastavení?",
                        { _, _ ->
                            // Opens the app's system settings so the user can grant the permission
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    // The package-scheme URI points the settings screen at this
                                    // app's own details page.
                                    data = Uri.fromParts("package", fragment.context?.packageName, null)
                                }

                            fragment.startActivity(intent)
                        },
                    )
                }
            }
        }

    fun captureImage() {
        // Permission is requested only when it is missing; on grant the launcher's callback starts
        // the camera.
        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.CAMERA,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            launchCameraForImage()
        }
    }



    private val cameraLauncher =
        fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleCameraResult()
            }
        }

    private val galleryLauncher =
        fragment.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
        ) { uri: Uri? ->
            uri?.let {
                handleGalleryResult(it)
            }
        }

    private fun launchCameraForImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If file creation fails, the capture does not start; createImageFile has already shown
        // the toast.
        val photoFile = createImageFile()
        photoFile?.let {
            val photoURI =
                FileProvider.getUriForFile(
                    fragment.requireContext(),
                    "${fragment.requireContext().packageName}.fileprovider",
                    it,
                )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // Grants the camera app temporary access to the content URI so it can write the photo
            // there.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cameraLauncher.launch(takePictureIntent)
        }
    }

    private fun createImageFile(justResized: Boolean = false): File? =
        try {
            // Names change only once per second, so calls within the same second produce the same
            // names.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val storageDir = File(fragment.requireContext().filesDir, "pictures")
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }

            // Gallery picks need only the resized output because the original stays at the
            // picker's URI. Camera captures need both the camera's target file and the resized
            // output.
            if (justResized) {
                val imageFile = File(storageDir, "JPEG_${timeStamp}_resized.jpg")
                currentPhotoResizedUri = Uri.fromFile(imageFile)
                imageFile
            } else {
                currentPhotoResizedUri = Uri.fromFile(File(storageDir, "JPEG_${timeStamp}_reduced.jpg"))
                val imageFile = File(storageDir, "JPEG_$timeStamp.jpg")
                currentPhotoUri = Uri.fromFile(imageFile)
                imageFile
            }

        } catch (ex: IOException) {
            Toast.makeText(fragment.requireContext(), "Nepodařilo se vytvořit soubor.", Toast.LENGTH_SHORT).show()
            null
        }

    fun openMediaPicker() {
        galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun handleCameraResult() {
        currentPhotoUri?.let { imageUri ->
            // Process the captured image
            val result = compressAndSaveBitmap(imageUri)
            if (result != null) {
                imagePickerCallback.onImagesChosen(listOf(result))
            }
        }
    }

    private fun handleGalleryResult(uri: Uri) {
        // Process the picked image
        createImageFile(true)
        val result = compressAndSaveBitmap(uri)
        if (result != null) {
            imagePickerCallback.onImagesChosen(listOf(result))
        }
    }

    @Throws(IOException::class)
    fun uriToBitmap(context: Context, uri: Uri): Bitmap? {
        val contentResolver = context.contentResolver
        // ImageDecoder exists from API 28; older versions decode an opened stream with
        // BitmapFactory instead.
        if (Build.VERSION.SDK_INT >= 28) {
            val source = ImageDecoder.createSource(contentResolver, uri)
            return ImageDecoder.decodeBitmap(source)
        }
        return context.contentResolver.openInputStream(uri)?.use {
            Bitmap.createBitmap(BitmapFactory.decodeStream(it))
        }
    }

    /**
     * Any exception yields null, and the handlers then skip the callback. On success the pair
     * holds the source URI and the resized file's URI.
     */
    private fun compressAndSaveBitmap(uri: Uri): EternalPickerImages? =
        try {
            val bitmap = uriToBitmap(fragment.requireContext(), uri)
            bitmap?.run {
                val resizedBitmap = getResizedBitmap(this, maxSize)
                FileOutputStream(File(currentPhotoResizedUri?.path)).use { outputStream ->
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, outputStream)
                    outputStream.flush()
                    outputStream.close()
                }
                EternalPickerImages(
                    uri,
                    currentPhotoResizedUri,
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio; smaller images are
     * enlarged. For example, 4000x3000 with 1024 has ratio 1.333 and gives 1024x768, while a
     * 3000x4000 portrait gives 768x1024.
     */
    fun getResizedBitmap(
        image: Bitmap,
        maxSize: Int,
    ): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio < 1) {
            width = (maxSize * bitmapRatio).toInt()
            height = maxSize
        } else {
            width = maxSize
            height = (maxSize / bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }


}
