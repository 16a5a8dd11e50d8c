/*
 * Builds and submits a request form for one preventive program. The program from the arguments is
 * turned into a widget list model, and an allowed program also gets a bank-account widget, one
 * photo-or-gallery widget per required document, an error line and a send button. Chosen photos
 * and PDFs go into selectedImagesPaths, keyed by document id and slot index, and every pick or
 * delete rebuilds the whole model through addItemsToModel and hands it to the adapter through
 * showData. selectedPhoto must run before a picker result arrives, because results are stored
 * under the slot it recorded. sendData reads the paths back from the widgets, encodes them, and
 * posts them with credentials and bank details from ConfigUtils.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.Observer
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenFile
import com.kbeanie.multipicker.api.entity.ChosenImage
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.EternalImagePickerHelper
import cz.drasania.zdravivmobilu.EternalImagePickerHelperCallback
import cz.drasania.zdravivmobilu.EternalPickerHelper
import cz.drasania.zdravivmobilu.EternalPickerImages
import cz.drasania.zdravivmobilu.ImageUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_READEXTERNAL_FILE
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.DokladForRequest
import cz.drasania.zdravivmobilu.network.model.Povoleno
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramRequest
import cz.drasania.zdravivmobilu.network.model.Program
import cz.drasania.zdravivmobilu.network.model.ProgramForRequest
import cz.drasania.zdravivmobilu.network.model.Programy
import cz.drasania.zdravivmobilu.network.model.TypPP
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.BankNumberWidget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.ExpandableHtmlTextWidget
import cz.drasania.zdravivmobilu.widgets.IBankNumberWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.IPhotoGallerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.PhotoOrGalleryWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.getBase64
import cz.drasania.zdravivmobilu.widgets.getFile
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.sp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

class PreventiveProgramRequestFragment : SecuredWidgetFragment(), IBankNumberWidgetDelegate,
    EasyPermissions.PermissionCallbacks, IPhotoGallerWidgetDelegate, FilePickerCallback {

    override fun onError(error: String) {

    }

    /**
     * Stores each picked file in the slot recorded by selectedPhoto. An existing entry at that
     * index is replaced; otherwise the path is inserted there. For example, with [a, b] and index
     * 1, b is removed and the file goes to position 1, giving [a, file]; with index 2 the size
     * check fails and the file is appended, giving [a, b, file]. A document with no list yet gets
     * a new one-element list whatever the index. The model is rebuilt once per file, even when no
     * slot was recorded.
     */
    override fun onFilesChosen(files: MutableList<ChosenFile>?) {
        files?.forEach { file ->
            lastImageDokumetSelectedId?.let { docId ->
                lastImageDokumetIndex?.let { index ->
                    selectedImagesPaths[docId]?.let { list ->
                        if (list.size > index) {
                            list.removeAt(index)
                        }
                        list.add(index, file.originalPath)
                    } ?: run {
                        selectedImagesPaths[docId] = arrayListOf(file.originalPath)
                    }
                }
            }
            addItemsToModel()
            showData()
        }
    }

    /**
     * Argument keys read back by loadDataSecured, addItemsToModel and sendData.
     */
    companion object {

        const val RC = "RC"
        const val NAME = "NAME"
        const val PROGRAM = "PROGRAM"
        const val INFO_TEXT = "INFO_TEXT"

        /**
         * INFO_TEXT is only stored when infoText is non-null, so getString(INFO_TEXT) returns null
         * for a fragment created without it.
         */
        fun newInstance(
            rc: String,
            program: Program,
            name: String,
            infoText: String?
        ): PreventiveProgramRequestFragment {
            val fragment = PreventiveProgramRequestFragment()
            val args = Bundle()
            args.putString(RC, rc)
            args.putString(NAME, name)
            infoText?.let {
                args.putString(INFO_TEXT, it)
            }
            args.putParcelable(PROGRAM, program)
            fragment.arguments = args
            return fragment
        }
    }

    override var screenName: String? = "Nový požadavek - preventivní program"

    var rc: String? = null
    var program: Program? = null
    /** Programs offered by PreventiveProgramPickerDialogFragment, whose choice comes back through programChanged. */
    var programy: Programy? = null
    /**
     * Replaces the program and rebuilds the form. selectedImagesPaths is not cleared, so paths
     * picked earlier stay attached to any document id that the new program shares.
     */
    fun programChanged(program: Program?) { this.program = program; addItemsToModel(); showData() }
    var errorTextWidget: ErrorTextWidget? = null
    var doneButton: ButtonWidget? = null

    /**
     * Maps a document id to its picked paths in slot order, so a path's position is the photoIndex
     * the widget reports back. HashMap and ArrayList are Serializable, which lets
     * onSaveInstanceState store the map as a whole.
     */
    var selectedImagesPaths: HashMap<String, ArrayList<String>> = hashMapOf()
    /**
     * Target slot for the next picker result, set in selectedPhoto; both must be non-null for a
     * result to be stored.
     */
    var lastImageDokumetSelectedId: String? = null
    var lastImageDokumetIndex: Int? = null

    /**
     * The image callback passed here has empty bodies. File results reach this fragment through
     * the third argument, as FilePickerCallback.onFilesChosen.
     */
    private val filePickerHelper: EternalPickerHelper = EternalPickerHelper(this, object : ImagePickerCallback {
        override fun onError(error: String?) {

        }
        override fun onImagesChosen(images: MutableList<ChosenImage>?) {

        }
    }
    ,this)

    private val imagePickerHelper = EternalImagePickerHelper(this, object :
        EternalImagePickerHelperCallback {
        // Same replace-or-insert rule as onFilesChosen, applied to gallery and camera results.
        override fun onImagesChosen(images: List<EternalPickerImages>?) {
            images?.forEach { imageItem ->
                lastImageDokumetSelectedId?.let { docId ->
                    lastImageDokumetIndex?.let { index ->
                        var path = imageItem.resizedImageUri?.path ?: imageItem.fullImageUri?.path
                        path?.let {
                            selectedImagesPaths[docId]?.let { list ->
                                if (list.size > index) {
                                    list.removeAt(index)
                                }
                                list.add(index, it)
                            } ?: run {
                                selectedImagesPaths[docId] = arrayListOf(it)
                            }
                        }
                    }
                }
                addItemsToModel()
                showData()
            }
        }
    }).apply {
        setMaxSize(1800)
    }

    val model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()

    override var title: String? = "Nový požadavek".uppercase()

    /**
     * Rebuilds the model from scratch on every call in a fixed order: title, description, amount,
     * warning, detail, then the form widgets when the program is allowed. The form widgets are new
     * objects each time, so errorTextWidget and doneButton are reassigned whenever the form is
     * built.
     */
    fun addItemsToModel() {
        model.clear()

        model.add(
            W.titleWidget(program?.nazev ?: "Není vybrán žádný program").apply {
                setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                setTextColor(getAppContext().getThemeColor(R.attr.darkTextColorOnLightBackground))
                textSize = 16f.sp
            }
        )

        program?.popis?.let {
            model.add(
                W.textWidget(it).apply {
                    setPaddingTopPx(0)
                    textSize = 16f.sp
                    setPaddingBottomPx(0)
                    setTextColor(getAppContext().getThemeColor(R.attr.darkTextColorOnLightBackground))
                    setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                }
            )
        }

        program?.castka?.let {
            model.add(
                W.textWidget(it).apply {
                    setPaddingTopPx(4.dp)
                    textSize = 16f.sp
                    setTypeface(Typeface.BOLD)
                    setTextColor(getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                    setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                    setGravity(Gravity.RIGHT)
                }
            )
        }

        // The let block ends in an if without else, so it yields Unit and is never null. The
        // INFO_TEXT fallback after the elvis therefore runs only when program is null.
        program?.let {
            if (!it.upozorneni.isNullOrBlank()) {
                model.add(
                    W.textWidget(program?.upozorneni ?: "").apply {
                        textSize = 16f.sp
                        setPaddingTopPx(if (model.size == 0) 16.dp else 0)
                        setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                        setTextColor(getAppContext().getThemeColor(R.attr.colorAccentTextColor))
                        setTypeface(Typeface.BOLD)
                    }
                )
            }

            it.detail?.let {
                model.add(ExpandableHtmlTextWidget().apply {
                    setPaddingTopPx(0)
                    setPaddingBottomPx(0)
                    setPaddingLeftPx(0)
                    setPaddingRightPx(0)
                    textSizePx = 16f.sp
                    setTitle("Informace o programu")
                    setText(it)
                })
            }

            // Only a program marked POVOLENO gets the bank widget, the upload widgets and the send
            // button; any other value shows just the descriptive widgets above.
            if (it.povoleno == Povoleno.POVOLENO) {
                model.add(
                    W.bankNumberWidget(this).apply {
                        setBackgroundColor(
                            getAppContext().getThemeColor(R.attr.lightBlueBackground)
                        )
                    }
                )

                if (selectedImagesPaths.size > 0) {
                    println("XXX selectedImagesPaths: ${selectedImagesPaths.values?.toList()?.get(0)}")
                }

                // Adds one upload widget per entry in the program's document map. Each widget
                // starts from the paths already picked for its id, or null if none were picked.
                // Its delegate is this fragment, so taps come back to selectedPhoto and
                // deletedPhoto.
                program?.dokument?.let {
                    it.values.forEach {
                        model.add(
                            W.photoOrGalleryWidget(it, this).apply {
                                setDelegate(this@PreventiveProgramRequestFragment)
                                setAddButtonText("přidat další dokument")
                                setImagePaths(selectedImagesPaths[it.id])
                            }
                        )
                    }
                }

                // The message is computed from the state at rebuild time; later edits update it
                // through changed() rather than through another rebuild.
                errorTextWidget = ErrorTextWidget().apply {
                    setText(getErrorTextWidgetText() ?: "")
                    setBgColor(
                        getAppContext().getThemeColor(R.attr.lightBlueBackground)
                    )
                    setPaddingTopPx(0)
                }
                model.add(errorTextWidget!!)

                // Enabled only when every upload widget has at least one path and the bank account
                // validates. Clicking runs sendData.
                doneButton = W.doneRedButton("Odeslat") {
                    sendData()
                }.apply {
                    setBackgroundColor(
                        getAppContext().getThemeColor(R.attr.lightBlueBackground)
                    )
                    setPaddingTopPx(0)
                    setEnable(
                        (isImagesOkEnabled() && BankNumberWidget.validateBankAccount())
                    )
                }
                model.add(doneButton!!)
            }
        } ?: arguments?.getString(INFO_TEXT)?.let {infoText ->
            model.add(W.textWidget(infoText).apply {
                textSize = 16f.sp
                setPaddingTopPx(if (model.size == 0) 16.dp else 0)
                setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                setTextColor(getAppContext().getThemeColor(R.attr.colorAccentTextColor))
            })
        }
    }

    /**
     * Checks the bank account before the documents, so only one message shows at a time. With an
     * invalid account and missing documents, only the account message appears. The result is null
     * when both pass, and addItemsToModel then sets an empty text.
     */
    fun getErrorTextWidgetText(): String? {

        val imagesOk = isImagesOkEnabled()

        return when {
            BankNumberWidget.validateBankAccount() == false -> "Zadejte platné číslo účtu."
            imagesOk == false -> "Nahrajte všechny dokumenty."
            else -> null
        }
    }

    /**
     * Collects documents from the upload widgets currently in the model, not from
     * selectedImagesPaths. Each document is tagged with its widget's document id.
     */
    fun sendData() {

        val dokuments = arrayListOf<DokladForRequest>()

        model.forEach {
            if (it is PhotoOrGalleryWidget) {

                it.imagePaths?.forEach { imagePath ->

                    val imageBytes: DokladForRequest? = if (imagePath.lowercase().contains(".pdf")) {
                        val file = Uri.fromFile(File(imagePath)).getFile()
                        file?.getBase64()?.let { base64 ->
                            DokladForRequest(it.dokument?.id, "PDF", base64)
                        }
                    } else {
                        val image = BitmapFactory.decodeFile(imagePath)
                        DokladForRequest(it.dokument?.id, "JPEG", ImageUtils.convert(image))
                    }

                    imageBytes?.let {
                        dokuments.add(it)
                    }
                }
            }
        }

        val req = ProgramForRequest(
            program?.id,
            dokuments
        )

        // The client name comes from the NAME argument and falls back to an empty string.
        val klient = arguments?.getString(NAME) ?: ""

        val loginName: String
        val passsword: String

        // If either stored credential is null, both are sent as empty strings.
        if (ConfigUtils.loginName == null || ConfigUtils.passsword == null) {
            loginName = ""
            passsword = ""
        } else {
            loginName = ConfigUtils.loginName!!
            passsword = ConfigUtils.passsword!!
        }

        // The step count is sent only for a PROGRAM_KROK_PRO_ZDRAVI program when stepCounterRc is
        // non-blank. When stepCounterRc is null, the safe call yields null, null == false is
        // false, and null is sent.
        val request = PreventiveProgramRequest(
            loginName,
            klient,
            passsword,
            rc,
            ConfigUtils.hashLoginAndPasswd,
            ConfigUtils.prefixBankNumber,
            ConfigUtils.bankNumber,
            ConfigUtils.bankCode,
            if (ConfigUtils.stepCounterRc?.isNullOrBlank() == false && program?.typ == TypPP.PROGRAM_KROK_PRO_ZDRAVI) {
                ConfigUtils.lastSendedStepCounterSteps
            } else null,
            req
        )

        // Each status update toggles the loading indicator. On SUCCESS, a baseKlient status of "1"
        // shows a confirmation whose OK runs back navigation twice. Any other status shows the
        // server's text, or a generic error, and stays on this screen.
        InsuredCustomerRepository.preventiveProgramRequest(request).observeOnceWhenFinished(this@PreventiveProgramRequestFragment, Observer {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(11)

                if (it.data?.baseKlient?.status == "1") {
                    context?.let { context ->
                        context.showOkDialog("Oznámení o zpracovaní",
                            it.data?.baseKlient?.text ?: "Požadavek byl přijat ke zpracování") { _, _ ->
                            activity?.onBackPressed()
                            activity?.onBackPressed()
                        }
                    }
                } else {
                    context?.let { context ->
                        context.showOkDialog(
                            getString(R.string.error),
                            it.data?.baseKlient?.text
                                ?: getAppContext().getString(R.string.unknown_error),)
                    }
                }
            } else if (it.status == Status.ERROR_CONNECTION) {
                // Connection failures and other errors each get their own dialog, and nothing is
                // sent again automatically.
                context?.let { context ->
                    showNoInternetDialog(context)
                }
            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, 11)
                context?.let { context ->
                    showUnknowErrorDialog(context)
                }
            }
        })
    }

    /**
     * Returns false at the first upload widget whose paths are null or empty. A model with no
     * upload widgets, such as a program that is not allowed or has no documents, returns true.
     */
    fun isImagesOkEnabled(): Boolean {

        model.forEach {
            if (it is PhotoOrGalleryWidget) {
                if (it.imagePaths == null || it.imagePaths?.isEmpty() == true) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Does nothing while adapter is null, so the model can be built before the view exists.
     */
    fun showData() {
        adapter?.updateData(model)
    }

    /**
     * Reads the program and rc from the arguments and builds the form only when both are non-null;
     * otherwise the model stays empty.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()

        program = arguments?.getParcelable(PROGRAM)
        rc = arguments?.getString(RC)

        lets(rc, program) { rc, program ->
            addItemsToModel()
            showData()
        }
    }

    /**
     * Index 0 opens the gallery, 1 the camera, and any other choice the PDF file picker.
     */
    private fun addPhotoSelector() {
        context?.let { context ->
            context.selector("Vyberte", listOf("Galerie", "Fotografie", "PDF dokument")) { i ->
                if (i == 0) {
                    pickImageGallery()
                } else if (i == 1) {
                    pickImageCamera()
                } else {
                    pickFile()
                }
            }
        }
    }

    private fun pickImageGallery() {
        activity ?: return
        imagePickerHelper.openMediaPicker()
    }

    /**
     * EasyPermissions calls this method again once RC_READEXTERNAL_FILE is granted, so the picker
     * opens without another tap.
     */
    @AfterPermissionGranted(RC_READEXTERNAL_FILE)
    private fun pickFile() {
        activity ?: return

        // From API 33 no storage permission is requested. The empty array makes hasPermissions
        // pass, and the picker opens directly.
        val perms = if (Build.VERSION.SDK_INT < 33) { // TIRAMISU
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf<String>()
        }

        if (EasyPermissions.hasPermissions(requireActivity(), *perms)) {
            // The picker is set up right before each pick.
            filePickerHelper.setupFilePicker()
            filePickerHelper.pickFile()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this,
                "Pro tuto akci musíte aplikaci povolit přístup k externímu úložišti.",
                RC_READEXTERNAL_FILE,
                *perms
            )
        }
    }

    private fun pickImageCamera() {
        activity ?: return

        imagePickerHelper.captureImage()
    }

    /**
     * Records which document slot the next picker result belongs to, then offers the source
     * chooser. The picker callbacks read these two fields.
     */
    override fun selectedPhoto(documentId: String, photoIndex: Int) {
        lastImageDokumetSelectedId = documentId
        lastImageDokumetIndex = photoIndex
        addPhotoSelector()
    }

    /**
     * An index outside the list throws inside the try and is caught, so the map and the form stay
     * as they were.
     */
    override fun deletedPhoto(documentId: String, photoIndex: Int) {
        try {
            selectedImagesPaths[documentId]?.removeAt(photoIndex)
            addItemsToModel()
            showData()
        } catch (ex: Exception) {
        }
    }

    /**
     * Updates the button and error line in place without rebuilding the model, so the widgets
     * currently shown are kept.
     */
    override fun changed() {
        doneButton?.buttonEnable(
                isImagesOkEnabled() &&
                BankNumberWidget.validateBankAccount()
        )
        errorTextWidget?.setErrorText(getErrorTextWidgetText())
    }

    /**
     * The settings dialog appears only for a permanent denial; an ordinary denial changes nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("Trvale zakázáno")
                .setRationale("Přístup k fotoaparátu nebo externímu úložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.")
                .build().show()
        }
    }

    /**
     * Activity results are forwarded to the file picker helper only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        filePickerHelper.handleOnActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Restores picker and selection state before super.onCreate, using the same keys that
     * onSaveInstanceState writes. lastImageDocumentIndex is present only if an index had been
     * recorded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (it.containsKey("program")) {
                program = it.getParcelable("program")
            }
            if (it.containsKey("lastImageDocumentSelectedId")) {
                lastImageDokumetSelectedId = it.getString("lastImageDocumentSelectedId")
            }
            if (it.containsKey("lastImageDocumentIndex")) {
                lastImageDokumetIndex = it.getInt("lastImageDocumentIndex")
            }
            if (it.containsKey("selectedImagesPaths")) {
                selectedImagesPaths = it.getSerializable("selectedImagesPaths") as HashMap<String, ArrayList<String>>
            }
            filePickerHelper.loadInstanceState(it)
            imagePickerHelper.loadInstanceState(it)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Each upload widget also writes its own state into outState. The index is stored only when
     * non-null, because putInt needs a non-null Int.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        filePickerHelper.saveInstanceState(outState)
        imagePickerHelper.saveInstanceState(outState)
        model.forEach {
            if (it is PhotoOrGalleryWidget) {
                it.onSavedInstance(outState)
            }
        }
        outState.putParcelable("program", program)
        outState.putString("lastImageDocumentSelectedId", lastImageDokumetSelectedId)
        lastImageDokumetIndex?.let { idx ->
            outState.putInt("lastImageDocumentIndex", idx)
        }
        outState.putSerializable("selectedImagesPaths", selectedImagesPaths)
        super.onSaveInstanceState(outState)
    }
}
