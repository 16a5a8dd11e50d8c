/*
 * Shows one medical report kept on Google Drive, lets the user attach a gallery image, a camera
 * photo or a PDF to it, and saves, shares or deletes it. The report comes from saved state or the
 * arguments and is handed to the view model, whose loaded file drives the single detail widget.
 * The pickers write the chosen path and its kind into the same report object and put a preview
 * bitmap on the widget. Saving goes to `createNew` when a folder id was passed and to `saveAll`
 * otherwise, and both leave the screen when they finish.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.Manifest
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenFile
import com.kbeanie.multipicker.api.entity.ChosenImage

import cz.drasania.zdravivmobilu.EternalImagePickerHelper
import cz.drasania.zdravivmobilu.EternalImagePickerHelperCallback
import cz.drasania.zdravivmobilu.EternalPickerHelper
import cz.drasania.zdravivmobilu.EternalPickerImages
import cz.drasania.zdravivmobilu.GoogleDriveManager
import cz.drasania.zdravivmobilu.IGoogleDrive
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_READEXTERNAL_FILE
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.network.ViewModels.MedicalReportDriveDetailViewModel
import cz.drasania.zdravivmobilu.network.model.MedicalReportDrive
import cz.drasania.zdravivmobilu.network.repository.DriveRepository
import cz.drasania.zdravivmobilu.widgets.MedicalReportDriveDetailWidget
import cz.drasania.zdravivmobilu.widgets.getBitmapFromPdf
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

import java.io.File
import java.io.FileOutputStream

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The fragment is itself the `FilePickerCallback` given to `filePickerHelper`, so picked documents
 * arrive in `onFilesChosen`, and it receives the EasyPermissions results for the file picker's
 * storage request.
 */
class MedicalReportDriveDetailFragment : SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks, FilePickerCallback {

    private var medicalReport: MedicalReportDrive? = null
    private var widget: MedicalReportDriveDetailWidget? = null

    override var screenName: String? = "Lékařská zpráva"
    override var title: String? = getAppContext().getString(R.string.medical_report).uppercase()

    companion object {

        // Argument key whose presence makes saving create a new report in that folder instead of
        // updating the existing one.
        const val FOLDER_ID = "FOLDER_ID"

        // Both values may be null: a null report is replaced by an empty one in `loadDataSecured`,
        // and a null folder id sends saving to `saveAll`.
        fun newInstance(mr: MedicalReportDrive?, folderId: String?): MedicalReportDriveDetailFragment {
            val fragment = MedicalReportDriveDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("medical_report", mr)
            bundle.putString(FOLDER_ID, folderId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The image callback here is left empty; documents picked through this helper are delivered to
     * the fragment's own `onFilesChosen`, passed as the third argument.
     */
    private val filePickerHelper: EternalPickerHelper = EternalPickerHelper(this@MedicalReportDriveDetailFragment, object : ImagePickerCallback {

        override fun onImagesChosen(list: MutableList<ChosenImage>?) {

        }

        override fun onError(s: String?) {
        }
    }, this)

    /**
     * Both sign-in callbacks do nothing; `loadDataSecured` reads `account` directly instead of
     * waiting for them.
     */
    val googleDriveManager = GoogleDriveManager(this, object : IGoogleDrive {
        override fun loginFailed() {
        }

        override fun loginSuccess(account: GoogleSignInAccount) {

        }

    })

    /**
     * The factory builds the view model around its own `DriveRepository`, a separate instance from
     * the one given to the widget in `showData`. The unchecked cast holds because the factory is
     * only asked for this one class. `requireContext` means the first access must happen while
     * attached.
     */
    val vm: MedicalReportDriveDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return MedicalReportDriveDetailViewModel(DriveRepository(googleDriveManager, requireContext())) as T
            }

        }).get(MedicalReportDriveDetailViewModel::class.java)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // Saved state wins over the arguments, so a path the user picked before the fragment was
        // recreated is kept rather than reset to the original report.
        medicalReport = if (savedInstanceState != null) savedInstanceState.getParcelable("medical_report") else arguments?.getParcelable<MedicalReportDrive>("medical_report")
        super.onActivityCreated(savedInstanceState)
        // Restores the helpers' own state from the same keys they wrote in `onSaveInstanceState`.
        filePickerHelper.loadInstanceState(savedInstanceState)
        imagePickerHelper.loadInstanceState(savedInstanceState)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        filePickerHelper.saveInstanceState(outState)
        imagePickerHelper.saveInstanceState(outState)
        outState.putParcelable("medical_report", medicalReport)
        super.onSaveInstanceState(outState)
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        if (googleDriveManager.account == null) {
            googleDriveManager.initializeGoogleClient(true)
        }

        // The account is passed even when it is still null, for example right after
        // `initializeGoogleClient` was started.
        vm.repoOnAccountChanged(googleDriveManager.account)

        // An empty report ensures the widget is still built, so a new report can be filled in and
        // saved.
        if (medicalReport == null) {
            medicalReport = MedicalReportDrive(null, null, null, null, null, null, null)
        }

        // The view model must be initialised before `loadFile` runs, and the widget is built in
        // between so that the `file` observer has a target.
        medicalReport?.let { vm.initFromMedicalReport(it) }

        showData()

        vm.loadFile()

        vm.loading.observe(viewLifecycleOwner, {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        vm.errorEvent.observe(viewLifecycleOwner, {
            requireContext().showOkDialog("Chyba", it)
        })

        // Only a bitmap is forwarded; opening a PDF is handled by the photo click listener
        // instead.
        vm.file.observe(viewLifecycleOwner, {
            it?.bitmap?.let { widget?.setBitmap(it) }
        })

    }

    private fun showData() {


        var model = MyDynamicWidgetListModel()
        medicalReport?.let { mr ->
            widget = MedicalReportDriveDetailWidget(DriveRepository(googleDriveManager, requireContext()))
            widget?.apply {
                paddingTopPx = 0
                paddingLeftPx = 0
                paddingRightPx = 0
                medicalReport = mr
                photoClickListener = View.OnClickListener {
                    // A mime type containing "pdf" opens the downloaded file in the PDF viewer;
                    // any other type writes the loaded bitmap to the cache and opens its path in
                    // the photo detail screen.
                    if (vm.file.value?.mimeType?.contains("pdf") == true) {
                        vm.file.value?.file?.absolutePath?.let { IntentUtils.showPdfInApp(it, "as") }
                    } else {
                        vm.file.value?.bitmap?.let {
                            val file = createCacheFile(it)
                            navigationController?.navigateToPhotoDetailfragment(file.absolutePath)
                        }
                    }
                }
                takePhotoClickListener = View.OnClickListener {
                    addPhotoSelector()
                }
                // Saving is ignored until the widget holds a bitmap, either loaded from Drive or
                // picked.
                onSaveButtonClick = { mr ->
                    if (widget?.getBitmapPhoto() != null)  {
                        arguments?.getString(FOLDER_ID)?.let {
                            vm.createNew(mr, it) {
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        } ?: run {
                            vm.saveAll(mr) {
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        }
                    }
                }

                model.add(this)
            }
        }

        // The list model holds at most this one widget; with no adapter nothing is shown.
        adapter?.updateData(model)
    }

    /**
     * Only the first chosen file is used. The report is marked as not an image, and its preview is
     * a bitmap made from the PDF through a file Uri of the original path.
     */
    override fun onFilesChosen(files: MutableList<ChosenFile>?) {
        files?.firstOrNull()?.let { file ->
            val uri = Uri.fromFile(File(file.originalPath))

            medicalReport?.localFile = file.originalPath
            medicalReport?.isImage = false

            requireContext().getBitmapFromPdf(uri)?.let { widget?.setBitmap(it) }
        }
    }

    private fun addPhotoSelector() {
        activity?.let {
            // Index 0 opens the gallery, 1 the camera, and any other index the document picker.
            it.selector("Vyberte", listOf("Galerie", "Fotografie", "PDF dokument"), { i ->
                when (i) {
                    0 -> pickImageGallery()
                    1 -> pickImageCamera()
                    else -> pickFile()
                }
            })
        }
    }

    private fun pickImageGallery() {
        activity ?: return
        imagePickerHelper.openMediaPicker()
    }

    private fun pickImageCamera() {
        activity ?: return
        imagePickerHelper.captureImage()
    }

    /**
     * Runs again after the user grants request RC_READEXTERNAL_FILE; this code must match the one passed to
     * requestPermissions below.
     */
    @AfterPermissionGranted(RC_READEXTERNAL_FILE)
    private fun pickFile() {
        activity ?: return

        var perms: Array<String>

        // From API 33 the storage permission is not needed for picking documents
        if (android.os.Build.VERSION.SDK_INT < 33) {
            perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            perms = arrayOf()
        }

        if (EasyPermissions.hasPermissions(requireActivity(), *perms)) {
            filePickerHelper.setupFilePicker()
            filePickerHelper.pickFile()
        } else {
            // If the user grants the request, `@AfterPermissionGranted` calls `pickFile` again and
            // the first branch then opens the picker.
            EasyPermissions.requestPermissions(
                    this@MedicalReportDriveDetailFragment,
                    "Pro tuto akci musíte aplikaci povolit přístup k externímu úložišti.",
                    RC_READEXTERNAL_FILE,
                    *perms)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the file picker helper receives results here; it is what ends up calling
        // `onFilesChosen`.
        filePickerHelper.handleOnActivityResult(requestCode, resultCode, data)
    }

    override fun onPermissionsDenied(requestCode: Int, list: MutableList<String>) {
        // The settings dialog appears only for a permanent denial; an ordinary denial just leaves
        // the picker closed.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            AppSettingsDialog.Builder(this).setTitle("Trvale zakázáno").setRationale("Přístup k fotoaparátu nebo externímu úložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.").build().show()
        }
    }

    override fun handleMenuItems(menu: Menu) {
        // Share and delete appear only when the fragment was opened with an existing report in its
        // arguments, not for a new one.
        arguments?.getParcelable<MedicalReportDrive>("medical_report")?.let {

            getEtmenu().createMenuItem(menu, getString(R.string.share), R.drawable.ic_share, {
               share()
            })

            getEtmenu().createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
                context?.showYesNoDialog("Smazání lékařské zprávy", "Opravdu chcete smazat zobrazenou lékařskou zprávu?", { _: DialogInterface, _: Int ->

                    getAnalytics().medicalReportDeleted()

                    if (it != null) {
                        vm.deleteFile {
                            activity?.onBackPressed()
                        }
                    }
                })
            })
        }
    }

    /**
     * Property initialisers run when the fragment is constructed, so this helper already exists
     * when `onActivityCreated` restores it, even though it is declared later.
     */
    private val imagePickerHelper: EternalImagePickerHelper = EternalImagePickerHelper(this@MedicalReportDriveDetailFragment, object : EternalImagePickerHelperCallback {
        override fun onImagesChosen(images: List<EternalPickerImages>?) {
            images?.firstOrNull()?.let { img ->
                val path = img.resizedImageUri?.path ?: img.fullImageUri?.path
                val bitmap = if (path == null) null else BitmapFactory.decodeFile(path)

                // The path is stored even when decoding fails, in which case the widget keeps its
                // previous preview.
                medicalReport?.localFile = path
                medicalReport?.isImage = true

                if (bitmap != null) {
                    widget?.setBitmap(bitmap)
                }
            }
        }
    })

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
    }

    override fun onError(error: String?) {
    }

    private fun createCacheFile(b: Bitmap): File {
        // One fixed name is used, so each call overwrites the previous cached image; the JPEG is
        // written at quality 92.
        val file = File(requireContext().cacheDir, "image_share.jpg")
        FileOutputStream(file).use {
            b.compress(Bitmap.CompressFormat.JPEG, 92, it)
        }
        return file
    }

    private fun share() {
        vm.file.value?.let {
            val file = it.file

            // Nothing is shared until the view model has a file that exists on disk.
            if (!file.exists()) {
                return@let
            }

            // The authority is the package name plus ".fileprovider", which must match the
            // FileProvider declared for the app, or `getUriForFile` fails.
            val fileUri = FileProvider.getUriForFile(
                    getAppContext(),
                    getAppContext().packageName + ".fileprovider",
                    file
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = it.mimeType?.let { if (it.isNotBlank()) it else "*/*" } ?: "*/*"
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.medical_report))

                val sb = StringBuilder()
                // The text is the report name, followed by a newline and the note only when the
                // note is not blank.
                sb.append(medicalReport?.name ?: "")
                medicalReport?.note?.let {
                    if (it.isNotBlank()) {
                        sb.append("\n")
                        sb.append(it)
                    }
                }

                putExtra(Intent.EXTRA_TEXT, sb.toString())

                // The ClipData together with the read flag lets the receiving app open the content
                // Uri.
                clipData = ClipData.newUri(getAppContext().contentResolver, it.name, fileUri)
            }


            val chooser = Intent.createChooser(shareIntent, "Sdílení …").apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(chooser)
        }
    }
}
