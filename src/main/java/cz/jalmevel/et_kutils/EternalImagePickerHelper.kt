/*
 * Lets a Fragment obtain an image from the camera or a document picker, scales it down, writes it
 * as a JPEG under the app's files directory in "pictures" and reports the source and scaled Uris
 * to the callback. The constructor registers three result launchers with the fragment, so the
 * helper has to be created during the fragment's creation. captureImage asks for camera permission
 * if needed, then starts the camera with a file path to write to; openMediaPicker starts the
 * document picker. Both paths meet in compressAndSaveBitmap, which writes to
 * currentPhotoResizedUri. The two Uri fields carry state from launch to result, and
 * saveInstanceState and loadInstanceState keep them across recreation.
 */
package cz.jalmevel.et_kutils

import android.Manifest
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EternalImagePickerHelper(
    private val fragment: Fragment,
    private val imagePickerCallback: EternalImagePickerHelperCallback
) {
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress; 100 is the highest.
     */
    val imageQuality = 100
    /**
     * Length in pixels of the longer side of the scaled copy; changing it before a pick changes
     * the output size.
     */
    var maxSize = 1024

    /**
     * Set when a camera file is prepared and read back by handleCameraResult once the camera
     * returns.
     */
    private var currentPhotoUri: Uri? = null
    /**
     * Target file of the scaled JPEG, set for both sources before compressAndSaveBitmap writes to
     * it.
     */
    private var currentPhotoResizedUri: Uri? = null

    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>

    init {
        // When the permission is granted the camera starts at once; when it is denied a dialog
        // offers to open the app's settings.
        cameraPermissionLauncher =
            fragment.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    launchCameraForImage()
                } else {
                    // If the fragment has no context at that moment, no dialog is shown.
                    fragment.context?.let {
                        it.showOkCancelDialog("Práva nejsou povolena", "Práva pro kameru nejsou povolena, Chcete přejit do nastavení?", { _, _ ->
                            // opens this app's settings so the camera permission can be granted
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", fragment.requireContext().packageName, null)
                            )
                            fragment.startActivity(intent)
                        })
                    }
                }
            }

        // The camera writes into the file given as EXTRA_OUTPUT, so the result intent is not read;
        // a cancelled capture does nothing.
        cameraLauncher =
            fragment.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    handleCameraResult()
                }
            }

        galleryLauncher =
            fragment.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    // The returned intent's data is the Uri of the chosen document; with no intent
                    // nothing happens.
                    result.data?.let { data ->
                        handleGalleryResult(data)
                    }
                }
            }
    }

    /**
     * Needed after recreation so that a camera result arriving then still finds its file paths;
     * the keys must match saveInstanceState, and a null bundle clears both fields.
     */
    fun loadInstanceState(savedInstanceState: Bundle?) {
        currentPhotoUri = savedInstanceState?.getParcelable("currentPhotoUri")
        currentPhotoResizedUri = savedInstanceState?.getParcelable("currentPhotoResizedUri")

        println(currentPhotoUri)
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putParcelable("currentPhotoUri", currentPhotoUri)
        outState.putParcelable("currentPhotoResizedUri", currentPhotoResizedUri)
    }

    fun captureImage() {
        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            launchCameraForImage()
        }
    }

    private fun launchCameraForImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If the file path cannot be prepared, the camera is not started.
        createImageFile()?.also {
            // The authority is the package name plus ".fileprovider" and has to match a
            // FileProvider declared for the app, or getUriForFile throws.
            val photoURI: Uri =
                FileProvider.getUriForFile(
                    fragment.requireContext(),
                    "${appContext?.packageName}.fileprovider",
                    it
                )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // Grants the camera app temporary read and write access to the output Uri.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            cameraLauncher.launch(takePictureIntent)
        }

    }

    /**
     * Builds paths only and creates no files. Names carry a timestamp to the second, so two calls
     * within the same second produce the same names. The camera path sets both Uris ("<stamp>.jpg"
     * and "<stamp>_reduced.jpg"); the resized-only path sets just "<stamp>_resized.jpg" and leaves
     * currentPhotoUri as it was.
     */
    private fun createImageFile(justResized: Boolean = false): File? {
        val dir: File
        return try {
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            dir = File(fragment.requireContext().filesDir, "pictures")

            if (!dir.exists())
                dir.mkdirs()

            val tempFileName = "JPEG_${timeStamp}"

            if (!justResized) {
                val resizedPhoto = File(dir, "${tempFileName}_reduced.jpg")
                currentPhotoResizedUri = Uri.fromFile(resizedPhoto)

                val photo = File(dir, "${tempFileName}.jpg")
                currentPhotoUri = Uri.fromFile(photo)

                photo
            }
            else {
                val photo = File(dir, "${tempFileName}_resized.jpg")
                currentPhotoResizedUri = Uri.fromFile(photo)

                photo
            }
        } catch (e: IOException) {
            // On IOException a short toast is shown and null is returned, so the camera is not
            // launched.
            Toast.makeText(
                fragment.requireContext(),
                "Nepodařilo se vytvořit soubor.",
                Toast.LENGTH_SHORT
            ).show()
            null
        }
    }

    fun openMediaPicker() {
        val intent =
            Intent(Intent.ACTION_OPEN_DOCUMENT)

        // CATEGORY_OPENABLE limits the choice to documents that can be opened as a stream, which
        // uriToBitmap needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*" // Set type to image only
        galleryLauncher.launch(intent)
    }

    private fun handleCameraResult() {
        // A local copy lets the null check smart-cast the mutable property.
        val currentPhotoUri: Uri? = this.currentPhotoUri

        if (currentPhotoUri != null) {
            compressAndSaveBitmap(currentPhotoUri)?.let {
                imagePickerCallback.onImagesChosen(listOf(it))
            }
        }
    }

    private fun handleGalleryResult(data: Intent) {
        val selectedImageUri = data.data

        // Must run before compressAndSaveBitmap, which writes to the currentPhotoResizedUri set
        // here; the returned File itself is not needed.
        createImageFile(justResized = true)

        if (selectedImageUri != null) {
            compressAndSaveBitmap(selectedImageUri)?.let {
                imagePickerCallback.onImagesChosen(listOf(it))
            }
        }
    }

    @Throws(IOException::class)
    fun uriToBitmap(context: Context, uri: Uri): Bitmap? {
        // ImageDecoder is used from API 28; older versions decode the stream with BitmapFactory
        // and return null if the stream cannot be opened.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // For Android 9 and newer (API 28+)
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        }
        else {
            // For older versions
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                Bitmap.createBitmap(BitmapFactory.decodeStream(inputStream))
            }
        }
    }

    /**
     * Decodes the image, scales it with getResizedBitmap, writes the JPEG and returns the source
     * and scaled Uris. Any exception is printed and yields null, so the callback is not called.
     */
    private fun compressAndSaveBitmap(uri: Uri): EternalPickerImages? {
        return try {
            val context = fragment.requireContext()
            val bitmap: Bitmap? = uriToBitmap(context, uri)

            if (bitmap != null) {
                val resizedBitmap = getResizedBitmap(bitmap, maxSize)

                // The path comes from the file Uri set by createImageFile.
                val resizedFile = File(currentPhotoResizedUri?.path)
                FileOutputStream(resizedFile).use { fos ->
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, fos)
                    fos.flush()
                    fos.close()
                }

                EternalPickerImages(uri, currentPhotoResizedUri)
            }
            else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize, scaling up smaller images as
     * well. Example: 2048x1024 has ratio 2.0, giving 1024x512; 1000x2000 has ratio 0.5, giving
     * 512x1024; a square image takes the else branch and becomes maxSize by maxSize.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        val width = image.width
        val height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        var finalWidth: Int
        var finalHeight: Int
        if (bitmapRatio > 1) {
            finalWidth = maxSize
            finalHeight = (maxSize / bitmapRatio).toInt()
        } else {
            finalWidth = (maxSize * bitmapRatio).toInt()
            finalHeight = maxSize
        }
        return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true)
    }

    companion object {
        private const val CAMERA_PERMISSION_REQUEST_CODE = 101
    }

}
