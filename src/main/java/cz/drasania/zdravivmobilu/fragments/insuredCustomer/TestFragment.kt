/*
 * Lets the user pick one photo from the gallery or the camera and shows it in a single editable
 * photo widget. The chosen file path is kept in imageSrc and survives recreation through the
 * saved-state bundle. Each change to imageSrc is followed by showData, which rebuilds the widget
 * list. Permission results are forwarded to EasyPermissions, which calls back into the denied
 * handler below.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Intent
import android.os.Bundle

import cz.drasania.zdravivmobilu.EternalImagePickerHelper
import cz.drasania.zdravivmobilu.EternalImagePickerHelperCallback
import cz.drasania.zdravivmobilu.EternalPickerImages
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.widgets.IPhotoWidget
import cz.drasania.zdravivmobilu.widgets.PhotoWidget
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

import java.io.File

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class TestFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {
    override var screenName = "Test"

    override var title: String = "Test"

    /**
     * Path of the chosen image file; null until a photo is picked, and set back to null after the
     * photo is deleted.
     */
    var imageSrc: String? = null

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Shown only when a permission is permanently denied and sends the user to the app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog
                .Builder(this)
                .setTitle("Trvale zakázáno")
                .setRationale("Přístup k fotoaparátu nebo externímu úložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.")
                .build()
                .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        const val NAME: String = "NAME"
        const val MEDICAL_REPORT_ID: String = "MEDICAL_REPORT_ID"

        /**
         * Builds a MedicalReportDetailFragment whose arguments always hold the name but hold the
         * report id only when one is given, so a reader of the bundle must check for that key.
         */
        fun newInstance(medicalReportId: Int? = null, name: Name): MedicalReportDetailFragment {
            val f = MedicalReportDetailFragment()
            val b = Bundle()

            if (medicalReportId != null)
                b.putInt(MEDICAL_REPORT_ID, medicalReportId)
            b.putParcelable(NAME, name)

            f.arguments = b
            return f
        }
    }

    private val imagePickerHelper = EternalImagePickerHelper(this, object : EternalImagePickerHelperCallback {
        override fun onImagesChosen(images: List<EternalPickerImages>?) {
            // Prefers the resized image path and falls back to the full one. An empty or null list
            // yields null, which clears the displayed photo on the next redraw.
            imageSrc = images?.firstOrNull()?.resizedImageUri?.path ?: images?.firstOrNull()?.fullImageUri?.path
            showData()
        }
    })


    override fun onSaveInstanceState(outState: Bundle) {
        imagePickerHelper.saveInstanceState(outState)
        // The "image_src" key must match the one read back in onActivityCreated.
        outState.putString("image_src", imageSrc)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Restored before showData runs so that the first redraw already shows the previously
        // chosen photo.
        if (savedInstanceState?.containsKey("image_src") == true)
            imageSrc = savedInstanceState.getString("image_src")
        super.onActivityCreated(savedInstanceState)
        // Picker state is read back from the same bundle it was written into in
        // onSaveInstanceState.
        imagePickerHelper.loadInstanceState(savedInstanceState)

        showData()
    }

    private fun addPhotoSelector() {
        activity?.let { it ->
            selector(it, "Vyberte foto", listOf("Galerie", "Fotografie")) { idx ->
                when (idx) {
                    // Index 0 is the first option, the gallery; any other index, including the
                    // second option, opens the camera.
                    0 -> pickImageGallery()
                    else -> pickImageCamera()
                }
            }
        }

    }

    /**
     * Rebuilds the whole list from scratch with one photo widget on each call; when adapter is
     * null, nothing is updated.
     */
    fun showData() {
        val data = MyDynamicWidgetListModel()

        val w1 = PhotoWidget()
        w1.edit = true
        w1.bgColor = getETColor(w1.getAppContext(), R.color.blueLevelThree)

        w1.imagePath = imageSrc
        w1.delegate = object : IPhotoWidget {
            override fun selectedPhoto() {
                addPhotoSelector()
            }

            override fun photoDelete() {
                // The file is deleted before the path is cleared, because removeFile needs that
                // path; the list is then rebuilt without the photo.
                removeFile(imageSrc)
                imageSrc = null
                showData()
            }
        }
        w1.title = "Fotografie přední strany občanského průkazu:"
        w1.paddingBottomPx = getDp(0)
        data.add(w1)

        adapter?.updateData(data)
    }

    /**
     * A null path is ignored, and the result of delete is not checked, so a file that is already
     * missing passes silently.
     */
    fun removeFile(src: String?) {
        if (src != null) {
            val file = File(src)
            file.delete()
        }
    }

    private fun pickImageGallery() {
        // Does nothing when the fragment is not attached to an activity.
        if (activity == null) {
            return
        }
        imagePickerHelper.openMediaPicker()
    }

    private fun pickImageCamera() {
        // Same attachment check as for the gallery.
        if (activity == null) {
            return
        }
        imagePickerHelper.captureImage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
