/*
 * Loads an image from a file path passed in the arguments into an editable image view and lets the
 * user draw on it. The save button is enabled only after the view's delegate reports an edit.
 * Saving overwrites the same file as a JPEG, posts the path as the "back_bundle" fragment result
 * and pops the screen. Removing posts a null path and shows a new 1024x1024 bitmap instead.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cz.drasania.zdravivmobilu.NavigationController
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.FragmentSignBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.view.IEditImageViewDelegate
import cz.jalmevel.et_kutils.showOkDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SignFragment : BaseFragment() {
    override var screenName: String = "SignFragment"
    private var _binding: FragmentSignBinding? = null
    var isEnable = false

    /**
     * Throws if used before onCreateView or after onDestroyView, since _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * This runs after onCreateView, so showData can use binding here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        showData()
    }

    override fun onBackPressed(): Boolean {
        navigationController?.popLastFragment()
        return true
    }

    /**
     * A disabled button is dimmed to 0.25 alpha, and an enabled one is shown at full opacity.
     */
    fun buttonEnable(isEnable: Boolean) {
        this.isEnable = isEnable
        binding.button.isEnabled = this.isEnable
        if (this.isEnable) {
            binding.button.alpha = 1.0f
        } else {
            binding.button.alpha = 0.25f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSignBinding.inflate(inflater, container, false)

        binding.button.setOnClickListener {
            saveImage()
        }
        binding.removeButton.setOnClickListener {
            removeSign()
        }

        return binding.root
    }

    /**
     * The delegate is set before the image loads, and buttonEnable(false) runs last, so saving
     * stays disabled until the user edits.
     */
    fun showData() {
        showInfoDialog()
        val imageSrc = arguments?.getString(IMAGE_SRC)
        binding.editImageView.setDelegate(object : IEditImageViewDelegate {
            override fun edited() {
                buttonEnable(true)
            }
        })

        Uri.parse(imageSrc)?.let {
            binding.editImageView.setImageURI(it)
        }

        buttonEnable(false)
    }

    fun showInfoDialog() {
        context?.let {
            showOkDialog(it, getAppContext(this).getString(R.string.info), getAppContext(this).getString(R.string.info_sign_dialog))
        }
    }

    /**
     * Writes the view's bitmap to the path from the arguments as a JPEG at quality 100, replacing
     * the file's contents.
     */
    fun saveImage() {
        val src = arguments?.getString(IMAGE_SRC)
        var fOut: FileOutputStream? = null

        try {
            // Get the image from the edit view and create a BitmapDrawable from it
            val drawable = binding.editImageView.drawable as BitmapDrawable
            // If the drawable is not a BitmapDrawable, the cast throws and the catch below logs
            // it, before the file is opened, so the file keeps the earlier signature.
            val image = drawable.bitmap

            // Initialize the FileOutputStream with the provided file source
            fOut = FileOutputStream(src)

            // Compress the image to JPEG format and write it to the file
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
        } catch (e: Exception) {
            // Returning here still runs the finally block, but skips the result and the pop, so
            // the screen stays open after a failure.
            e.printStackTrace()
            return
        } finally {
            // Ensure the FileOutputStream is closed in case of an exception
            try {
                fOut?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Set the result with the source
        navigationController?.fragmentManager?.setFragmentResult(
            "back_bundle",
            Bundle().apply {
                // The result uses the same IMAGE_SRC key, so the listener reads the path that was
                // just written.
                putString(IMAGE_SRC, src)
            }
        )

        navigationController?.popLastFragment()
    }


    /**
     * Clears the signature only in the view and the posted result, with a null path. The screen
     * stays open and the file on disk is not changed.
     */
    fun removeSign() {
        buttonEnable(false)

        navigationController?.fragmentManager?.setFragmentResult(
        "back_bundle",
        Bundle().apply {
            putString(IMAGE_SRC, null)
        }
        )

        binding.editImageView.setImageBitmap(createBitmapWithWhiteBackground(1024,1024))
    }

    /**
     * Does nothing for a null path. The Boolean returned by delete is ignored.
     */
    fun removeFile(src: String?) {
        src?.let {
            val file = File(it)
            file.delete()
        }
    }

    override fun onDestroyView() {
        // Releases the binding's view references when the view goes away, while the fragment
        // itself may live on.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val IMAGE_SRC = "IMAGE_SRC"

        /**
         * Keeping the path in arguments lets it survive fragment re-creation. showData and
         * saveImage read it from there.
         */
        fun newInstance(imageSrc: String): SignFragment = SignFragment().apply {
            arguments = Bundle().apply {
                putString(IMAGE_SRC, imageSrc)
            }
        }
    }
}
