/*
 * Lets the user edit an image whose path comes in as IMAGE_SRC and writes the result back to the
 * same path as a PNG. isEnable controls both the save button and back handling. It starts from the
 * EDITED argument and becomes true when the edit view reports an edit through its delegate. Back
 * without edits deletes the file and pops the screen, while back with edits saves. The screen
 * closes only if the write succeeded.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.FragmentPhotoEditBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.view.IEditImageViewDelegate
import cz.jalmevel.et_kutils.showOkDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PhotoEditFragment : BaseFragment() {
    /**
     * Set only through buttonEnable, which also updates the button.
     */
    var isEnable = false

    private var _binding: FragmentPhotoEditBinding? = null
    private val binding get() = _binding!!

    override var screenName = "PhotoEditFragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so binding is available here.
        buttonEnable(arguments?.getBoolean(EDITED) ?: false)
        showData()
    }

    override fun onBackPressed(): Boolean {
        if (!isEnable) {
            // Unedited exit deletes the file at IMAGE_SRC, so the image is discarded.
            removeFile(arguments?.getString(IMAGE_SRC))
            navigationController?.popLastFragment()
        } else {
            saveImage()
        }
        // The back press is always consumed; after a failed save the user stays on this screen.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun buttonEnable(enable: Boolean) {
        isEnable = enable
        binding.button.isEnabled = isEnable
        if (isEnable) {
            binding.button.alpha = 1f
        } else {
            // Low alpha is the only visual sign that the button is disabled.
            binding.button.alpha = 0.25f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        _binding = FragmentPhotoEditBinding.inflate(inflater, container, false)
        binding.button.setOnClickListener { saveImage() }
        return binding.root
    }

    fun showData() {
        showInfoDialog()
        var src = arguments?.getString(IMAGE_SRC)

        binding.editImageView.setDelegate(object : IEditImageViewDelegate {
            override fun edited() {
                buttonEnable(true)
            }
        })

        // The same string serves as a URI here and as a plain file path in saveImage and
        // removeFile.
        Uri.parse(src)?.also {
            binding.editImageView.setImageURI(it)
        }
    }

    fun showInfoDialog() {
        context?.also { showOkDialog(it, getAppContext().getString(R.string.info), getAppContext().getString(R.string.info_photo_edit_dialog)) }
    }

    fun saveImage() {
        val src = arguments?.getString(IMAGE_SRC)

        var fOut: FileOutputStream? = null
        var saved = false
        try {
            // Fails if the drawable is not a BitmapDrawable. The error is shown to the user.
            val bitmap = (binding.editImageView.drawable as BitmapDrawable).bitmap
            fOut = FileOutputStream(src)
            // A false result from compress is turned into an exception so that it takes the same
            // error dialog path as other failures.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) throw IOException("PNG encoding failed")
            saved = true
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to toString when the exception has no localized message.
            context?.also { showOkDialog(it, getAppContext().getString(R.string.info), e.localizedMessage ?: e.toString()) }

        } finally {
            try {
                // Closed whether writing succeeded or not; a close error is only logged and does
                // not change saved.
                fOut?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Leaves the screen only when writing succeeded.
        if (saved) {
            navigationController?.popLastFragment()
        }
    }

    fun removeFile(src: String?) {
        src?.also {
            // The result of delete is ignored, so a missing file is not reported.
            File(src).delete()
        }
    }

    companion object {
        const val IMAGE_SRC = "IMAGE_SRC"
        const val EDITED = "EDITED"

        /**
         * With edited left at false, the save button starts disabled until the first edit.
         */
        fun newInstance(imageSrc: String, edited: Boolean = false): PhotoEditFragment {
            return PhotoEditFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_SRC, imageSrc)
                    putBoolean(EDITED, edited)
                }
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
