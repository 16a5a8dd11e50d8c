/*
 * Runs the wizard step where the user photographs identity documents and accepts the listed
 * agreements before the registration is sent. Every change goes into the parent wizard fragment's
 * registrationsState, and showData then rebuilds the whole widget list from that state. A photo
 * widget first records which slot it fills in `picker` and then starts the camera through
 * imagePickerHelper. onImagesChosen stores the returned path in that slot, stamps a watermark onto
 * every slot except FACE, and rebuilds the list. updateTextAndButton enables the Yes button only
 * when no required photo is missing and every agreement checkbox is ticked; sending, refusing or
 * leaving all end in dialogs that delete the photo files and pop the back stack.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import cz.drasania.zdravivmobilu.EternalImagePickerHelper
import cz.drasania.zdravivmobilu.EternalImagePickerHelperCallback
import cz.drasania.zdravivmobilu.EternalPickerImages
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_CAMERA_WRITEEXTERNAL
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IPhotoWidget
import cz.drasania.zdravivmobilu.widgets.IRadioButtonWidget
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.PhotoWidget
import cz.drasania.zdravivmobilu.widgets.RadioButtonsWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETBitmap
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class NewClientDocumentDataFragment : BaseWidgetFragment(), INextPrev, EasyPermissions.PermissionCallbacks {

    /**
     * Marks the slot that the next captured image fills; it is set just before each capture and
     * kept in the saved instance state, so the result lands in the right slot even if the fragment
     * is recreated while the camera is open.
     */
    enum class Picker {
        FACE, OP1, OP2, PASSPORT, RL
    }

    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null
    /**
     * Stays false here: nothing in this class changes it, so this step finishes through the Yes/No
     * buttons.
     */
    override var nextEnabled: Boolean = false
    override var prevEnabled: Boolean = true
    override var screenName: String? = "NewClientDocumentDataFragment"

    var picker = Picker.FACE

    override var isChildFragment = true

    /**
     * Built once, on the first showData call, and added again on every rebuild, so the same
     * checkbox objects, and their ticks, outlive each list refresh.
     */
    var agreementsWidgets: ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>? = null
    /**
     * One instance reused across rebuilds; forceHtml is needed because getErrorTextWidgetText
     * returns markup with <b> and <br/> tags.
     */
    var errorTextWidget = ErrorTextWidget().apply {
        paddingTopPx = 16.dp
        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
        forceHtml = true
    }

    /**
     * Yes sends the registration; No asks through the parent's not-sent dialog and, on
     * confirmation, deletes the photo files before leaving the wizard.
     */
    var yesNoButtonWidget = YesNoWidget().apply {
        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
        yesText = "Ano, souhlasím"
        noText = "Ne, nesouhlasím"
        yesClickListener = {
            sendData()
        }

        noClickListener = {
            (parentFragment as? NewClientRegistrationWizzardTabFragment)?.clientRegistrationData?.showDataNotSendDialog(requireContext()) {
                removeFiles()
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }


    companion object {
        fun newInstance() = NewClientDocumentDataFragment()
    }

    /**
     * Safe cast: yields null when the parent is missing or of another type, so callers can bail
     * out.
     */
    val pFragment get() = (parentFragment as? NewClientRegistrationWizzardTabFragment)
    /**
     * Hard cast: throws if the parent is not the wizard tab fragment, so code using `state`
     * assumes it is.
     */
    val state get() = (parentFragment as NewClientRegistrationWizzardTabFragment).registrationsState

    override fun initAdditional() {
        super.initAdditional()
        // Lets the RecyclerView keep up to 1000 detached item views instead of rebinding them, so
        // the long form scrolls back without rebinding.
        recyclerView?.setItemViewCacheSize(1000)
    }

    /**
     * Rebuilds the full list on every call. BABY forms show only the birth certificate photo;
     * CHILD forms show the document photos, the face photo and the birth certificate; every other
     * type shows the document photos and the face photo.
     */
    fun showData() {
        // Returns without showing anything if the parent wizard is not available.
        val registrationsState = pFragment?.registrationsState ?: return
        val list = MyDynamicWidgetListModel().apply {
            add(
                newClientTitleWidget(
                    "Doklady", appContext.getThemeColor(R.attr.blueLevelThree)
                )
            )
            if (state.formularType != FormularType.BABY) {
                val rbWidget = RadioButtonsWidget().apply {
                    bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                    // Maps the boolean onto the two options: opChecked true gives checked 1 (front
                    // and back of the ID card), false gives 0 (passport).
                    checked = if (registrationsState.documents.opChecked) 1 else 0
                    title1 = "Občanský průkaz"
                    title2 = "Cestovní pas"
                    delegate = object : IRadioButtonWidget {
                        override fun changed() {
                            // Writes the choice back and rebuilds, which swaps the two ID-card
                            // photo widgets for the single passport widget or back.
                            registrationsState.documents.opChecked = checked == 1
                            showData()
                        }
                    }
                    paddingBottomPx = 0.dp
                }
                add(rbWidget)
                add(W.textWidget("Upozornění: fotografie dokladů budou automaticky znehodnoceny vloženým textem.").apply {
                    backgroundColor = appContext.getThemeColor(R.attr.blueLevelThree)
                    textColor = appContext.getThemeColor(R.attr.colorAccent)
                    paddingBottomPx = 8.dp
                })

                if (registrationsState.documents.opChecked) {
                    add(PhotoWidget().apply {
                        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                        imagePath = state.documents.op1ImageSrc
                        delegate = object : IPhotoWidget {
                            override fun selectedPhoto() {
                                picker = Picker.OP1
                                pickImageCamera()
                            }

                            // Deletes the file before clearing the path, then rebuilds so the
                            // missing-photo text and the Yes button update.
                            override fun photoDelete() {
                                removeFile(state.documents.op1ImageSrc)
                                state.documents.op1ImageSrc = null
                                showData()
                            }
                        }
                        title = "Fotografie přední strany občanského průkazu:"
                        paddingBottomPx = 0.dp
                    })
                    add(PhotoWidget().apply {
                        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                        imagePath = state.documents.op2ImageSrc
                        delegate = object : IPhotoWidget {
                            override fun selectedPhoto() {
                                picker = Picker.OP2
                                pickImageCamera()
                            }

                            override fun photoDelete() {
                                removeFile(state.documents.op2ImageSrc)
                                state.documents.op2ImageSrc = null
                                showData()
                            }
                        }
                        paddingBottomPx = 0.dp
                        title = "Fotografie zadní strany občanského průkazu:"
                    })
                } else {
                    add(PhotoWidget().apply {
                        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                        imagePath = state.documents.passportImageSrc
                        delegate = object : IPhotoWidget {
                            override fun selectedPhoto() {
                                picker = Picker.PASSPORT
                                pickImageCamera()
                            }

                            override fun photoDelete() {
                                removeFile(state.documents.passportImageSrc)
                                state.documents.passportImageSrc = null
                                showData()
                            }
                        }
                        paddingBottomPx = 0.dp
                        title = "Fotografie cestovního pasu:"
                    })
                }

                add(PhotoWidget().apply {
                    bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                    imagePath = state.documents.faceImageSrc
                    delegate = object : IPhotoWidget {
                        override fun selectedPhoto() {
                            picker = Picker.FACE
                            pickImageCamera()
                        }

                        override fun photoDelete() {
                            removeFile(state.documents.faceImageSrc)
                            state.documents.faceImageSrc = null
                            showData()
                        }
                    }
                    paddingBottomPx = 0.dp
                    title = "Fotografie obličeje:"
                })
            }

            // The birth certificate photo is required for both BABY and CHILD, so this block is
            // independent of the one above.
            if (state.formularType == FormularType.BABY || state.formularType == FormularType.CHILD) {
                add(PhotoWidget().apply {
                    bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                    imagePath = state.documents.rlImageSrc
                    delegate = object : IPhotoWidget {
                        override fun selectedPhoto() {
                            picker = Picker.RL
                            pickImageCamera()
                        }

                        override fun photoDelete() {
                            removeFile(state.documents.rlImageSrc)
                            state.documents.rlImageSrc = null
                            showData()
                        }
                    }
                    title = "Fotografie rodného listu díťěte:"
                    paddingBottomPx = 0.dp
                })
            }

            // The null check keeps the agreement widgets from being recreated, which would drop
            // the user's ticks on every rebuild.
            if (agreementsWidgets == null) {
                agreementsWidgets = arrayListOf()
                (pFragment?.agreementsPhotosData)?.souhlas?.forEach {
                    // Only entries typed "text" or "check" produce widgets; any other type is
                    // skipped.
                    if (it.value.typ == "text") {
                        agreementsWidgets?.add(W.textWidget(it.value.text ?: "").apply {
                            backgroundColor = appContext.getThemeColor(R.attr.blueLevelThree)
                            paddingBottomPx = 0
                        })
                    }
                    if (it.value.typ == "check") {
                        agreementsWidgets?.add(SimpleCheckBoxWidget().apply {
                            text = it.value.text ?: ""
                            delegate = object : ISimpleCheckBoxWidget {
                                // Only recomputes the message and the button state; a full rebuild
                                // is not needed because the checkbox itself holds its state.
                                override fun checkedChange(checked: Boolean) {
                                    updateTextAndButton()
                                }
                            }
                            paddingBottomPx = 0
                        })
                    }
                }
            }

            // Never null here, because the block above assigns it on the first call.
            addAll(agreementsWidgets!!)
            add(errorTextWidget)
            add(yesNoButtonWidget)

            add(W.dotsSpaceBottomWidget())
        }

        // The adapter model must be updated before updateTextAndButton, which scans that model for
        // unticked checkboxes.
        adapter?.updateData(list)

        updateTextAndButton()
    }

    /**
     * Always consumes the back press; the fragment leaves only when the user confirms the not-sent
     * dialog, which first deletes the photos.
     */
    override fun onBackPressed(): Boolean {
        (parentFragment as? NewClientRegistrationWizzardTabFragment)?.clientRegistrationData?.showDataNotSendDialog(requireContext()) {
            removeFiles()
            activity?.supportFragmentManager?.popBackStack()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start there is no bundle, so the slot defaults to FACE.
        picker = savedInstanceState?.getSerializable("imageLoc") as? Picker ?: Picker.FACE
        // The helper restores its own pending capture state from the same bundle that
        // onSaveInstanceState filled.
        imagePickerHelper.loadInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("imageLoc", picker)
        imagePickerHelper.saveInstanceState(outState)
        println("XXXX onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which invokes
        // onPermissionsGranted/onPermissionsDenied and reruns the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,  this);
    }

    fun removeFile(src: String?) {
        // A null path does nothing; the boolean from delete is ignored, so a missing file is not
        // an error.
        src?.let { File(it).delete() }
    }

    /**
     * Deletes every stored photo path whether or not its slot was used for the current form type.
     */
    fun removeFiles() {

        removeFile(state.documents.faceImageSrc)
        removeFile(state.documents.op1ImageSrc)
        removeFile(state.documents.op2ImageSrc)
        removeFile(state.documents.passportImageSrc)
        removeFile(state.documents.rlImageSrc)

        // Also delete the originals that the resized copies were made from
        removeFile(state.documents.faceImageSrc?.replace("-resized", ""))
        removeFile(state.documents.op1ImageSrc?.replace("-resized", ""))
        removeFile(state.documents.op2ImageSrc?.replace("-resized", ""))
        removeFile(state.documents.passportImageSrc?.replace("-resized", ""))
        removeFile(state.documents.rlImageSrc?.replace("-resized", ""))
    }

    /**
     * Refreshes the parent's prev/next state first, then shows the missing-photo message; Yes
     * stays disabled while any photo is missing or any agreement is unticked.
     */
    fun updateTextAndButton() {
        (parentFragment as NewClientRegistrationWizzardTabFragment).refreshPrevNext()
        var text = getErrorTextWidgetText()

        if (text == null) {
            errorTextWidget.setErrorText(text, true)
            // Disabled when the model holds at least one unticked SimpleCheckBoxWidget; with no
            // adapter the expression is null != null, so the button is enabled.
            yesNoButtonWidget.setDisabled(adapter?.model?.filterIsInstance<SimpleCheckBoxWidget>()?.firstOrNull { !it.checked } != null)
        }
        else {
            errorTextWidget.setErrorText(text, true)
            yesNoButtonWidget.setDisabled(true)
        }
    }

    /**
     * Collects one "<br/>" line per missing required photo and returns null when nothing is
     * missing. Example: ID card chosen, both sides missing, face present gives the bold heading
     * followed by "<br/>" + front-side line + "<br/>" + back-side line.
     */
    fun getErrorTextWidgetText(): String? {
        val registrationsState = pFragment?.registrationsState

        var text = ""

        // Mirrors the branches in showData, so only photos whose widgets are shown can be reported
        // as missing.
        if (state.formularType != FormularType.BABY) {
            if (registrationsState?.documents?.opChecked == true) {
                if (state.documents.op1ImageSrc.isNullOrBlank()) {
                    text += "<br/>Fotografie přední strany občanského průkazu"
                }
                if (state.documents.op2ImageSrc.isNullOrBlank()) {
                    text += "<br/>Fotografie zadní strany občanského průkazu"
                }
            } else {
                if (state.documents.passportImageSrc.isNullOrBlank()) {
                    text += "<br/>Fotografie cestovního pasu"
                }
            }

            if (state.documents.faceImageSrc.isNullOrBlank()) {
                text += "<br/>Fotografie obličeje"
            }
        }

        // A blank path counts as missing, the same as null.
        if (state.formularType == FormularType.BABY || state.formularType == FormularType.CHILD) {
            if (state.documents.rlImageSrc.isNullOrBlank()) {
                text += "<br/>Fotografie rodného listu díťěte"
            }
        }

        return if (text.isNotEmpty()) {
            "<b>Vyplňte prosím následující údaje:</b>$text"
        }
        else
        {
            null
        }
    }

    /**
     * The first showData runs once the base class loads data.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    /**
     * Hands the parent three lambdas: one shows the loading indicator, one hides it, and one picks
     * the newborn or the regular confirmation dialog; both dialogs delete the photo files and pop
     * the back stack on confirm.
     */
    fun sendData() {
        pFragment?.sendData({
            showLoading()
        }, {
            hideLoading()
        }, {
            if (pFragment?.registrationsState?.isNewbornBaby == true) {
                pFragment?.clientRegistrationData?.showDataSendNewBornDialog(requireContext()) {
                    removeFiles()
                    activity?.supportFragmentManager?.popBackStack()
                }
            } else {
                pFragment?.clientRegistrationData?.showDataSendDialog(requireContext()) {
                    removeFiles()
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        })
    }

    /**
     * Copies the photo into a new bitmap of the same size and config, then draws the watermark
     * drawable over it. Example: a 4000×3000 photo and a 1000×500 watermark give x = 2000 − 500 =
     * 1500 and y = 1500 − 250 = 1250. A watermark larger than the photo gets negative offsets and
     * is clipped.
     */
    private fun addWaterMark(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        // Throws if the source bitmap has no config.
        val result = Bitmap.createBitmap(w, h, src.config!!)

        val canvas = Canvas(result)
        canvas.drawBitmap(src, 0f, 0f, null)

        val watermark = appContext.getETBitmap(R.drawable.neplatny_doklad)!!

        // Center the watermark over the photo
        val x = w / 2f - watermark.width / 2f
        val y = h / 2f - watermark.height / 2f

        canvas.drawBitmap(watermark, x, y, null)

        return result
    }

    /**
     * Created as a property so onCreate can load its state; only the first chosen image is used,
     * and its resized path is preferred over the full one.
     */
    private val imagePickerHelper = EternalImagePickerHelper(this, object: EternalImagePickerHelperCallback {
        override fun onImagesChosen(images: List<EternalPickerImages>?) {
            val image = images?.firstOrNull() ?: return
            // Returns without changes when neither URI has a path, leaving the slot as it was.
            val rawSrc = image.resizedImageUri?.path ?: image.fullImageUri?.path ?: return
            val selectedImage = File(rawSrc)
            println("XXXX f ${selectedImage.exists()}")
            // Relies on `picker` as set by the widget that started the capture, or as restored in
            // onCreate.
            when(picker) {
                Picker.FACE -> state.documents.faceImageSrc = rawSrc
                Picker.OP1 -> state.documents.op1ImageSrc = rawSrc
                Picker.OP2 -> state.documents.op2ImageSrc = rawSrc
                Picker.PASSPORT -> state.documents.passportImageSrc = rawSrc
                Picker.RL -> state.documents.rlImageSrc = rawSrc
            }

            // Document photos get the watermark written over the picked file; the face photo stays as it is
            if (picker != Picker.FACE) {
                // The decoded image is watermarked and written back over the same path at JPEG
                // quality 100, so the stored path ends up pointing at the marked file.
                val bm = FileInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                val watermarkedBM = addWaterMark(bm)
                var st: FileOutputStream? = null

                try {
                    // Only rawSrc is overwritten; when it is the resized copy, the full-size file
                    // at the other path is left as it was.
                    st = FileOutputStream(rawSrc)
                    st.apply {
                        watermarkedBM.compress(Bitmap.CompressFormat.JPEG, 100, st)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        if (st != null) {
                            st.close()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            // Rebuilds so the new photo appears and the button state is recomputed.
            showData()
        }
    })

    /**
     * EasyPermissions calls this again once permissions for request code RC_CAMERA_WRITEEXTERNAL are granted, so it
     * must keep taking no arguments.
     */
    @AfterPermissionGranted(RC_CAMERA_WRITEEXTERNAL)
    private fun pickImageCamera() {
        // Skips the capture when the fragment is not attached to an activity.
        if (activity == null) {
            return
        }
        imagePickerHelper.captureImage()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A denial that can still be asked again shows nothing; only a permanent denial opens the
        // dialog pointing the user to the app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("Trvale zakázáno")
                    .setRationale("Přístup k fotoaparátu nebo externímu úložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat.")
                    .build()
                    .show()
        }
    }

    /**
     * Does nothing when the fragment has no context; okAction defaults to a no-op, so callers may
     * omit it.
     */
    fun showClientAdultDocumentOkDialog(okAction: (DialogInterface) -> Unit = {}) {
        context?.showOkHtmlDialog(
            title = appContext.getString(R.string.new_client_registration),
            html = "Vážený kliente,<br/>formulář a fotokopie dokladů byly odeslány zabezpečeným způsobem do XYZ ke " +
                    "zpracování Vaši žádosti o registraci k XYZ. Po vyřízení žádosti budete o výsledku informován v této mobilní aplikaci" +
                    " a odeslané doklady budou smazány. Zároveň budou na Váš E-mail zaslány v heslovaném souboru potvrzené " +
                    "registrační listy. Heslem pro otevření PDF souboru bude rodné číslo registrované osoby bez znaku lomítka, tedy 9 – 10 číslic",
            okAction = okAction
        )
    }




    /**
     * Same dialog shape as the adult variant, with the text for a newborn registration; also a
     * no-op without a context.
     */
    fun showClientChildDocumentOkDialog(okAction: (DialogInterface) -> Unit = {}) {
        context?.showOkHtmlDialog(
            title = appContext.getString(R.string.new_client_registration),
            html = "Vážený kliente,<br/>formulář a fotokopie dokladů byly odeslány zabezpečeným způsobem do XYZ ke zpracování Vaši žádosti o registraci k\u00A0XYZ. " +
                    "Registrace novorozence, který se stává pojištěncem od data narození, probíhá na základě vyplněného on-line formuláře, bez nutnosti podpisu a potvrzení registračního listu. " +
                    "Zdravotní průkaz bude zaslán nejpozději do 14-ti dnů zákonnému zástupci dítěte, zpravidla matce uvedené v on-line formuláři, na adresu trvalého bydliště, případně kontaktní adresu.",
            okAction = okAction
        )
    }
}
