/*
 * Shows a CameraX preview, captures JPEGs into the cache directory, lets the user review them in a
 * gallery mode, and then re-encodes the accepted photos through ImageOptions before handing the
 * resulting URIs to a shared MyViewModel. PhotoProperties and CameraSettings come from the
 * arguments bundle and are read in onAttach. EasyPermissions checks permissions before startCamera
 * binds the preview and capture use cases to the fragment lifecycle. Capture, delete and save run
 * in IO coroutines, and a successful capture posts the view model's to-gallery signal, whose
 * observer switches the screen into gallery mode. capturedImages, index and inGallery are shared
 * by all these paths and survive recreation through onSaveInstanceState.
 */
package cz.jalmevel.et_kutils.cameraPicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.CameraFragmentBinding
import cz.jalmevel.et_kutils.showOkDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Implements PermissionCallbacks so EasyPermissions can report the outcome of the camera and
 * storage request to onPermissionsGranted and onPermissionsDenied.
 */
class CameraPickerFragment: Fragment(), EasyPermissions.PermissionCallbacks {

    //region SystemVars
    private var _binding: CameraFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window, so
     * callbacks that may arrive after the view is gone use _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Cache directory that holds captured JPEGs until they are saved or deleted; it is assigned in
     * onViewCreated, so takePhoto must not run before then.
     */
    private lateinit var outputDirectory: File
    //endregion

    //region Camera Vars
    lateinit var properties: PhotoProperties
    lateinit var settings: CameraSettings
    lateinit var options: ImageOptions
    /**
     * Stays null until the camera provider listener in startCamera runs, and takePhoto returns
     * early while it is null.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Current lens, flipped by changeCamera; a FRONT value hides the flash button and stops
     * takePhoto from setting a flash mode.
     */
    lateinit var myCameraSelector: MyCamera
    /**
     * True while captured photos are shown instead of the viewfinder; it is saved and restored so
     * a recreated fragment reopens the gallery.
     */
    private var inGallery = false
    private var preview: Preview? = null
    /**
     * Position in capturedImages of the photo shown in the gallery, kept in range by setPhoto.
     */
    private var index = 0
    /**
     * Cycled by toggleFlash and applied to imageCapture at each capture.
     */
    lateinit var flashMode: FlashMode
    var singleMode = false
    private var camera: Camera? = null

    //endregion

    //region Variables
    var capturedImages = arrayListOf<Uri>()
    /**
     * URIs returned by options.savePicture; savePhoto adds to it and does not clear it.
     */
    var finishedImages = arrayListOf<Uri>()
    var allowChangeCamera = true
    var model: MyViewModel? = null

    //endregion

    companion object {
        const val RC_CAMERA_STORAGE = 1001
        const val PROP = "prop"
        const val CAM_SET = "camSet"

        /**
         * Packs both settings objects into the arguments, which onAttach reads with non-null
         * assertions, so a fragment built without this factory fails on attach.
         */
        fun newInstance(photoProperties:PhotoProperties, cameraSettings: CameraSettings): CameraPickerFragment{
            return CameraPickerFragment().apply {
                arguments = bundleOf(
                    PROP to photoProperties,
                    CAM_SET to cameraSettings
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        properties = arguments?.getParcelable(PROP)!!
        settings = arguments?.getParcelable(CAM_SET)!!
        myCameraSelector = settings.myCamera
        flashMode = settings.myFlashMode
        allowChangeCamera = settings.allowChangeCamera
        singleMode = settings.singleMode
        // Built here because it needs the attached context and the properties read just above.
        options = ImageOptions(properties, context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no saved state, so the values fall back to index 0, an empty
        // list and camera mode.
        index = savedInstanceState?.getInt("index") ?: 0
        capturedImages = savedInstanceState?.getParcelableArrayList<Uri>("images") ?: arrayListOf()
        inGallery = savedInstanceState?.getBoolean("inGallery") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CameraFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets the flash and flip button visibility before the camera starts, using the settings
        // loaded in onAttach.
        setOptionButtons(true)
        super.onViewCreated(view, savedInstanceState)

        requestPerm()
        if(inGallery)
            // fall = true keeps the restored index instead of jumping to the newest photo.
            toGallery(true)

        // Scoped to the activity, so the host shares the same instance; observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        model = ViewModelProvider(requireActivity()).get(MyViewModel::class.java)
        model!!.getToGal().observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            // fall = false moves index to the newest photo, which is the one just captured.
            toGallery(false)
        }

        binding.floatingButtonTake.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // Capture starts off the main thread; the progress bar stays visible until the save
            // callback leads to the gallery or onError hides it.
            CoroutineScope(Dispatchers.IO).launch { takePhoto() }
        }

        binding.btnCameraFlip.setOnClickListener { changeCamera() }
        binding.btnFlash.setOnClickListener { toggleFlash() }

        binding.btnCancel.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // Cancel only signals the view model and leaves the progress bar visible; what follows
            // depends on the observer of that signal.
            model!!.setEnd(true)

        }

        binding.floatingButtonAdd.setOnClickListener { backToCamera() }


        binding.floatingButtonDelete.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch { deletePhoto() }
        }

        binding.floatingButtonAccept.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch { savePhoto() }
        }

        binding.btnLeft.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // Clamps at 0. The right arrow is shown because moving left always leaves a photo to
            // the right: with 3 photos at index 2, index becomes 1 and both arrows show.
            index = if(index>0) index-1 else index
            setPhoto()
            binding.btnRight.visibility = View.VISIBLE
        }

        binding.btnRight.setOnClickListener{
            binding.progressBar.visibility = View.VISIBLE
            // Clamps at lastIndex, and the left arrow is shown for the same reason as above.
            index = if (index<capturedImages.lastIndex) index+1 else index
            setPhoto()
            binding.btnLeft.visibility = View.VISIBLE
        }

        outputDirectory = context?.cacheDir!!

        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding=null
    }

    private fun startCamera() {
        // Rebuilt from the current lens on every call, so changeCamera takes effect simply by
        // calling startCamera again.
        var cameraSelector = CameraSelector.Builder()
            .requireLensFacing(myCameraSelector.myCamera)
            .build()

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // The listener runs on the main executor, so it may touch views.
        cameraProviderFuture.addListener({

            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            preview = Preview.Builder().build()

            imageCapture =ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .build()

            if(myCameraSelector != MyCamera.FRONT)binding.btnFlash.visibility = View.VISIBLE
            else binding.btnFlash.visibility = View.GONE

            try {
                // Unbinding first lets a restart after a camera flip replace the earlier use cases
                // instead of adding to them.
                cameraProvider.unbindAll()

                camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture)
                preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)

            } catch (exc: Exception) {
                // A binding failure is only logged, and the viewfinder then stays blank.
                Timber.e(exc, "Use case binding failed")
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Returns as soon as the capture is queued; the result arrives later through the callbacks on
     * the main thread.
     */
    suspend fun takePhoto() {

        val imageCapture = imageCapture ?: return

        // The millisecond timestamp in the name keeps successive shots from overwriting each other
        // in the cache directory.
        val photoFile = File(
            outputDirectory,
            "cachePhoto"  + System.currentTimeMillis() + ".jpg")

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Front-lens captures skip this, so they keep whatever flash mode imageCapture already
        // had.
        if(myCameraSelector != MyCamera.FRONT)imageCapture.flashMode = flashMode.flashMode

        imageCapture.takePicture(
            outputOptions, ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    Timber.e(exc, "Photo capture failed: ${exc.message}")
                    _binding?.progressBar?.visibility = View.GONE
                    context?.showOkDialog("Error", exc.toString())
                }

                // Only records the file and posts the signal; the switch to the gallery happens in
                // the observer set in onViewCreated.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    capturedImages.add(Uri.fromFile(photoFile))
                    model!!.setToGal(true)
                }
            })
    }

    /**
     * fall selects between keeping the restored index (true) and showing the newest photo (false).
     */
    private fun toGallery(fall: Boolean){
        binding.viewFinder.visibility = View.GONE
        binding.imageViewPhoto.visibility = View.VISIBLE
        inGallery = true
        index = if(!fall) capturedImages.lastIndex else index
        setOkCancelButtons(true)
        setOptionButtons(false)
        setArrows(true)
        setPhoto()
    }

    /**
     * state = true means camera mode, where the flash button follows the lens and the flip button
     * follows allowChangeCamera; false hides both.
     */
    private fun setOptionButtons(state:Boolean){
        if(state){
            if(myCameraSelector != MyCamera.FRONT)binding.btnFlash.visibility = View.VISIBLE
            else binding.btnFlash.visibility = View.GONE
            if(allowChangeCamera)binding.btnCameraFlip.visibility = View.VISIBLE
            else binding.btnCameraFlip.visibility = View.GONE
        } else {
            binding.btnFlash.visibility = View.GONE
            binding.btnCameraFlip.visibility = View.GONE
        }
    }

    /**
     * On entry only the left arrow can appear, because the index is usually the newest photo; with
     * a single photo neither arrow shows.
     */
    private fun setArrows(state: Boolean){
        if(state){
            if(capturedImages.size > 1){
                binding.btnLeft.visibility = View.VISIBLE
            }
        } else {
            binding.btnLeft.visibility = View.GONE
            binding.btnRight.visibility = View.GONE
        }
    }

    /**
     * Switches between the review buttons (accept, delete, add) and the shutter; singleMode hides
     * Add in both states, so only one shot can be reviewed at a time.
     */
    private fun setOkCancelButtons(state:Boolean){
        if(state) {
            binding.floatingButtonAccept.visibility = View.VISIBLE
            binding.floatingButtonDelete.visibility = View.VISIBLE
            binding.floatingButtonAdd.visibility = View.VISIBLE

            binding.floatingButtonTake.visibility = View.GONE
        } else {

            binding.floatingButtonAccept.visibility = View.GONE
            binding.floatingButtonDelete.visibility = View.GONE
            binding.floatingButtonAdd.visibility = View.GONE

            binding.floatingButtonTake.visibility = View.VISIBLE

        }
        if(singleMode){
            binding.floatingButtonAdd.visibility = View.GONE
        }
    }

    /**
     * Swaps BACK and FRONT; any other value is kept, but the camera is restarted anyway.
     */
    private fun changeCamera(){
        when (myCameraSelector) {
            MyCamera.BACK -> myCameraSelector = MyCamera.FRONT
            MyCamera.FRONT -> myCameraSelector = MyCamera.BACK
            else -> {}
        }
        startCamera()
    }

    /**
     * Cycles AUTO, OFF, ON and back to AUTO, updating the icon; the new mode reaches the camera
     * only at the next takePhoto.
     */
    private fun toggleFlash(){
        when (flashMode) {
             FlashMode.AUTO -> flashMode = FlashMode.OFF
             FlashMode.OFF -> flashMode = FlashMode.ON
             FlashMode.ON -> flashMode = FlashMode.AUTO
             else -> {}
        }
        binding.btnFlash.setBackgroundResource(flashMode.iconRes)
    }

    /**
     * Changes only visibility and mode flags; the preview stays bound and capturedImages is kept,
     * so new shots add to the existing ones.
     */
    private fun backToCamera(){
        inGallery = false
        binding.imageViewPhoto.visibility = View.GONE
        binding.viewFinder.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        setOkCancelButtons(false)
        setOptionButtons(true)
        setArrows(false)
    }

    /**
     * For each captured URI, decodes a bitmap (ImageDecoder from API 28, MediaStore before that),
     * passes it to options.savePicture and collects the non-null URIs. The list is then cleared
     * and the results go to the view model on the main thread.
     */
    suspend fun savePhoto(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            for(i in 0 until capturedImages.size) {
                // If the activity is gone, source and bitmap are null, so the photo is skipped but
                // its cache file is still deleted below.
                val source = activity?.contentResolver?.let {
                    ImageDecoder.createSource(it, capturedImages[i])
                }
                val bitmap: Bitmap? = source?.let {
                    ImageDecoder.decodeBitmap(it)
                }
                if (bitmap != null) {
                    val uri: Uri? = options.savePicture(bitmap)
                    if (uri != null) {
                        finishedImages.add(uri)
                    }
                }
                // The cache file is deleted whether or not saving succeeded.
                File(capturedImages[i].path!!).delete()
            }
        }
        else {
            for(i in 0 until capturedImages.size) {
                val bitmap = MediaStore.Images.Media.getBitmap(activity?.contentResolver, capturedImages[i])
                val uri: Uri? = options.savePicture(bitmap)
                if (uri != null) {
                    finishedImages.add(uri)
                }
                File(capturedImages[i].path!!).delete()
            }
        }
        withContext(Dispatchers.Main){
            capturedImages.clear()
            model!!.addToFinishedImages(finishedImages)
        }
    }

    suspend fun deletePhoto(){
        // The list is read and changed on the main thread, where the arrows and setPhoto also use
        // it; only the file deletion runs on IO.
        val uri = withContext(Dispatchers.Main){
            val picked = capturedImages[index]
            capturedImages.removeAt(index)
            picked
        }
        File(uri.path!!).delete()
        withContext(Dispatchers.Main){
            // The view may have been destroyed while the file was being deleted, so the display is
            // refreshed only if it still exists.
            if(_binding != null) setPhoto()
        }
    }

    private fun setPhoto(){
        // Clamps index after a deletion. Example: 3 photos at index 2, delete one, lastIndex
        // becomes 1 and index becomes 1, which also hides the right arrow.
        index = if(index>capturedImages.lastIndex) capturedImages.lastIndex else index

        if(index == capturedImages.lastIndex){
            binding.btnRight.visibility = View.GONE
        }
        if(index == 0){
            binding.btnLeft.visibility = View.GONE
        }

        // With no photos left, lastIndex is -1, so index is reset to 0 and the screen returns to
        // camera mode.
        if(capturedImages.size == 0) {
            index=0
            binding.progressBar.visibility = View.GONE
            backToCamera()
            return
        }

        // Hides the progress bar on both success and failure; returning false lets Glide carry on
        // with its default handling, including showing the error drawable.
        val requestListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                binding.progressBar.visibility = View.GONE
                context?.showOkDialog("Error",e.toString())
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                binding.progressBar.visibility = View.GONE
                return false
            }
        }
        Glide.with(this)
            .load(capturedImages[index])
            .error(R.drawable.placeholder)
            .addListener(requestListener)
            .into(binding.imageViewPhoto)
    }

    /**
     * Stores the keys that onCreate reads back, along with finishedImages.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("images", capturedImages)
        outState.putInt("index", index)
        outState.putBoolean("inGallery", inGallery)
        outState.putParcelableArrayList("finished", finishedImages)
    }

    /**
     * The annotation makes EasyPermissions call this method again once every permission for
     * RC_CAMERA_STORAGE has been granted.
     */
    @AfterPermissionGranted(RC_CAMERA_STORAGE)
    fun requestPerm(){
        // Below API 33 the request includes WRITE_EXTERNAL_STORAGE; from API 33 it includes
        // READ_MEDIA_IMAGES instead.
        val perms: Array<out String> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES
            )
        }
        if(EasyPermissions.hasPermissions(requireContext(), *perms)){
            startCamera()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.req_perm), RC_CAMERA_STORAGE, *perms)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial opens the app settings dialog; otherwise nothing happens and the
        // camera stays unbound.
        if(EasyPermissions.somePermissionPermanentlyDenied(requireActivity(), perms)){
            AppSettingsDialog.Builder(requireActivity()).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startCamera()
    }

    /**
     * Forwards the system result to EasyPermissions, which in turn calls the callbacks above and
     * the annotated requestPerm.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
