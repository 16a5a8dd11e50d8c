/*
 * Collects the remaining data for a child registration request inside a wizard: the child's name
 * and surname, photos of the applicant's two-sided identity card or passport, a face photo, a
 * birth-certificate photo, and agreement checkboxes taken from the parent wizard. The form is a
 * widget list that showData rebuilds whenever a photo or the document type changes. After each
 * rebuild or edit, updateTextAndButton recomputes the missing-items text and the send button
 * state. Photos come from the camera through the picker helper, and the picker field records which
 * slot a result fills. sendData encodes all photos, adds the agreements and login data and posts
 * the request; on success it deletes the files or hands the reusable photo paths to the wizard for
 * the next child.
 */
package cz.drasania.zdravivmobilu.fragments.childRegistration

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.EternalImagePickerHelper
import cz.drasania.zdravivmobilu.EternalImagePickerHelperCallback
import cz.drasania.zdravivmobilu.EternalPickerImages
import cz.drasania.zdravivmobilu.ImageUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.ValidatorUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.ChildRegistrationRequest
import cz.drasania.zdravivmobilu.network.model.DokladForRegistration
import cz.drasania.zdravivmobilu.network.model.DokladyForRegistration
import cz.drasania.zdravivmobilu.network.model.Souhlasy
import cz.drasania.zdravivmobilu.network.repository.RegistrationRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.IPhotoWidget
import cz.drasania.zdravivmobilu.widgets.IRadioButtonWidget
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.PhotoWidget
import cz.drasania.zdravivmobilu.widgets.RadioButtonsWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETBitmap
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Every parentFragment cast below expects ChildRegistrationWizzardTabFragment. When the cast
 * fails, the agreements, the rc and the follow-up navigation are skipped without error. The class
 * also receives the EasyPermissions callbacks for the camera flow.
 */
class ChildRegistrationFormularDataFragment : BaseWidgetFragment(),EasyPermissions.PermissionCallbacks {
    override var isChildFragment: Boolean = true
        /**
         * Deletes the file at src only when src is non-null. The result of delete is ignored, so a
         * missing file or a failed delete passes silently.
         */
        fun removeFile(src:String?){
            src?.let {
                val f = File(it)
                f.delete()
            }
        }

        /**
         * Deletes every photo this form may hold; it runs when the user finishes without
         * registering another child.
         */
        fun removeFiles(){
            removeFile(faceImageSrc)
            removeFile(op1ImageSrc)
            removeFile(op2ImageSrc)
            removeFile(passportImageSrc)
            removeFile(birthListSrc)

            // Each path is deleted a second time with every "-resized" removed, because the picker
            // stores the resized copy when one exists. For a stored path /p/img-resized.jpg this
            // also removes /p/img.jpg. A path without the marker is simply deleted twice.
            removeFile(faceImageSrc?.replace("-resized",""))
            removeFile(op1ImageSrc?.replace("-resized",""))
            removeFile(op2ImageSrc?.replace("-resized",""))
            removeFile(passportImageSrc?.replace("-resized",""))
            removeFile(birthListSrc?.replace("-resized",""))
        }

        companion object {
        /**
         * The debug flag goes into the arguments, but the photo paths are set directly on the
         * fields, so a fragment recreated by the framework does not get them and onCreate falls
         * back to saved state. The keys FACE, OP1, OP2 and PASSPORT match the map that sendData
         * passes for the next child. The birth list is never carried over.
         */
        fun newInstance(isDebug:Boolean = false,ulrs:Map<String,String?>? = null): ChildRegistrationFormularDataFragment {
            val fragment = ChildRegistrationFormularDataFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDebug",isDebug)
            fragment.arguments = bundle
            fragment.faceImageSrc = ulrs?.get("FACE")
            fragment.op1ImageSrc = ulrs?.get("OP1")
            fragment.op2ImageSrc = ulrs?.get("OP2")
            fragment.passportImageSrc = ulrs?.get("PASSPORT")
            return fragment
        }
    }

    /**
     * Absolute file paths of the captured photos, null while a slot is empty. The completeness
     * check and sendData read these fields, not the widgets.
     */
    var faceImageSrc: String? = null
    var op1ImageSrc: String? = null
    var op2ImageSrc: String? = null
    var passportImageSrc: String? = null
    var birthListSrc: String? = null

    /**
     * Slot that the next camera result fills. Each photo widget sets it just before starting the
     * camera, and it is saved in the instance state so that a result arriving after recreation
     * still reaches the right field.
     */
    var picker = Picker.FACE

    /**
     * Built once from the parent's agreements2 and reused on every rebuild, so checkbox states
     * survive showData; null means not built yet.
     */
    var agreementsWidgets:ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>? = null

    override var screenName: String? = "NewRegistrationFormularDataFragment"

    /**
     * Each load redraws the form from the current field values.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * Shows the HTML list of missing items returned by getErrorTextWidgetText. It is kept as a
     * field so the same instance is updated in place across rebuilds.
     */
    var errorTextWidget = ErrorTextWidget().apply {
        paddingTopPx = 16.getDp()
        bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
        forceHtml = true
    }

    /**
     * Yes calls sendData. No shows a cancel confirmation and navigates back only after it is
     * confirmed.
     */
    var yesNoButtonWidget = YesNoWidget().apply {
        bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
        yesText = "Ano, souhlasím"
        noText = "Ne, nesouhlasím"
        yesClickListener = View.OnClickListener {
            sendData()
        }
        noClickListener = View.OnClickListener {
            context?.showRegistrationChildCancel2Dialog {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Every text change reruns the completeness check, so the button state follows typing. The
     * hint also serves as the label in the missing-items list.
     */
    var nameWidget = EditText2Widget().apply {
        delegate = object:IEditTextWidgetDelegate {
            override fun textChaged(text: String?) {
                updateTextAndButton()
            }
        }
        hint = "Jméno dítěte"
        maxLenght = 30
        paddingTopPx = 0.getDp()
        paddingBottomPx = 0.getDp()
        bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
    }

    /**
     * Works like the name field; its hint also appears in the missing-items list when the field is
     * blank.
     */
    var surnameWidget = EditText2Widget().apply {
        delegate = object:IEditTextWidgetDelegate {
            override fun textChaged(text: String?) {
                updateTextAndButton()
            }
        }
        hint = "Příjmení dítěte"
        maxLenght = 30
        paddingTopPx = 0.getDp()
        paddingBottomPx = 0.getDp()
        bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
    }

    /**
     * checked == 1 means the two identity-card photos are shown and required; any other value
     * means the passport photo is. Changing the choice rebuilds the form, which swaps the photo
     * widgets.
     */
    val radioButtons = RadioButtonsWidget().apply {
        bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
        title1 = "Občanský průkaz"
        title2 = "Cestovní pas"
        delegate = object : IRadioButtonWidget {
            override fun changed() {
                showData()
            }
        }
        paddingBottomPx = 0.getDp()
    }

    /**
     * Turns each stored photo into a document by decoding its file and converting it with
     * ImageUtils, then builds the request with the agreements and credentials and posts it. The
     * result observer drives the loading indicator and the follow-up dialogs.
     */
    fun sendData() {
        val registeredImages = mutableListOf<DokladForRegistration>()
        // Document ids are the list size plus one, so they run 1, 2, 3 in insertion order. typ is
        // 1 for identity documents, 2 for the face photo and 3 for the birth list. Example: card
        // mode with all photos gives ids 1 and 2 (typ 1), 3 (typ 2) and 4 (typ 3); passport mode
        // gives 1 (typ 1), 2 (typ 2) and 3 (typ 3).
        if (radioButtons.checked == 1) {
            // Both card sides are handed to lets together, front first, so the front gets the
            // lower id.
            lets(op1ImageSrc, op2ImageSrc) {src1,src2 ->
                val FileBitmap1 = BitmapFactory.decodeFile(src1)
                val FileBitmap2 = BitmapFactory.decodeFile(src2)
                registeredImages.add(
                    DokladForRegistration(
                        id = registeredImages.size + 1,
                        typ = 1,
                        data = ImageUtils.convert(FileBitmap1!!)
                    )
                )
                registeredImages.add(
                    DokladForRegistration(
                        id = registeredImages.size + 1,
                        typ = 1,
                        data = ImageUtils.convert(FileBitmap2!!)
                    )
                )
            }
        } else {
            // Passport mode sends only the passport photo; any card photos left on the fields are
            // not sent.
            passportImageSrc?.let { src ->
                val FileBitmap = BitmapFactory.decodeFile(src)
                registeredImages.add(
                    DokladForRegistration(
                        id = registeredImages.size + 1,
                        typ = 1,
                        data = ImageUtils.convert(FileBitmap!!)
                    )
                )
            }
        }
        faceImageSrc?.let { src ->
            val FileBitmap = BitmapFactory.decodeFile(src)
            registeredImages.add(
                DokladForRegistration(
                    id = registeredImages.size + 1,
                    typ = 2,
                    data = ImageUtils.convert(FileBitmap!!)
                )
            )
        }
        birthListSrc?.let { src ->
            val FileBitmap = BitmapFactory.decodeFile(src)
            registeredImages.add(
                DokladForRegistration(
                    id = registeredImages.size + 1,
                    typ = 3,
                    data = ImageUtils.convert(FileBitmap!!)
                )
            )
        }


        val dokladyForRegistration = DokladyForRegistration(registeredImages)
        // Agreements are keyed "0", "1" and "2" after the parent's agreements0 to agreements2; any
        // the parent lacks are left out of the map.
        val souhlasyDic = HashMap<String,Souhlasy>()
        (parentFragment as? ChildRegistrationWizzardTabFragment)?.agreements0?.let {
            souhlasyDic.put("0",it)
        }
        (parentFragment as? ChildRegistrationWizzardTabFragment)?.agreements1?.let {
            souhlasyDic.put("1",it)
        }
        (parentFragment as? ChildRegistrationWizzardTabFragment)?.agreements2?.let {
            souhlasyDic.put("2",it)
        }

        // Missing arguments count as non-debug.
        val isDebug = arguments?.getBoolean("isDebug") ?: false

        // This fixed debug value is sent only when the parent supplies no rc.
        val updatedRc = if (isDebug) "0000000000" else null

        // Login and password are sent only as a pair: if either is null in ConfigUtils, both go
        // out empty.
        val rc = if (ConfigUtils.loginName !=null && ConfigUtils.passsword != null) ConfigUtils.loginName!! else ""
        val passsword = if (ConfigUtils.loginName !=null && ConfigUtils.passsword != null) ConfigUtils.passsword!! else ""
        val applicationID = ConfigUtils.applicationId

        // The parent's rc takes precedence; without it, the debug value or null is sent.
        val rc2 =  (parentFragment as? ChildRegistrationWizzardTabFragment)?.rc ?: updatedRc

        RegistrationRepository.sendChildRegistrationData(
            ChildRegistrationRequest(
                login = rc,
                heslo = passsword,
                app_id = applicationID,
                rc = rc2,
                jmeno = nameWidget.text,
                prijmeni = surnameWidget.text,
                souhlasy = souhlasyDic,
                doklady = dokladyForRegistration
            )
        ).observeOnceWhenFinished(this) { result ->

            if (result.status == Status.LOADING) {
                // Every status other than loading hides the indicator before it is handled below.
                showLoading()
            } else {
                hideLoading()
            }

            if (result.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(13)
                val model = result.data
                var error = model?.klient?.status


                // Client status "1" means the request was accepted. Any other status, including a
                // missing one, shows the server text or a generic error and leaves all files and
                // fields as they are.
                if (error == "1") {
                    // The birth-list photo belongs only to this child, so both its stored path and
                    // the path without "-resized" are deleted at once. The applicant's document
                    // and face photos are kept for a possible next child.
                    removeFile(birthListSrc)
                    removeFile(birthListSrc?.replace("-resized",""))
                    // Once the info dialog is confirmed, a second dialog offers another child. Yes
                    // passes the four applicant-photo paths under the keys newInstance reads, so
                    // the next form starts with them filled. No deletes all remaining files and
                    // goes back.
                    context?.showOkDialog("Informace","Vážený kliente,\ndoklady byly odeslány zabezpečeným způsobem do ZPX ke zpracování Vaší žádosti o přidělení oprávnění na dítě v E-přepážce ZPX. Po vyřízení žádosti budete o výsledku informován v této mobilní aplikaci a odeslané doklady budou smazány.") { _, _ ->
                        context?.showYesNoDialog("Další oprávnění", "Chcete požádat o oprávnění na další dítě?", { _, _ ->
                            (parentFragment as? ChildRegistrationWizzardTabFragment)?.jumpToChildRcFragment(mapOf(Pair("OP1",op1ImageSrc),Pair("OP2",op2ImageSrc),Pair("PASSPORT",passportImageSrc),Pair("FACE",faceImageSrc)))
                        }, { _, _ ->
                            removeFiles()
                            activity?.onBackPressed()
                        })
                    }
                }
                else {
                    context?.showOkDialog(getString(R.string.error),model?.klient?.text ?: getAppContext().getString(R.string.unknown_error))
                }
            } else if (result.status == Status.ERROR_CONNECTION) {
                context?.showNoInternetDialog()
            } else if (result.status == Status.ERROR) {
                // Parse and other failures log the exception before showing the generic dialog.
                LogUtils.handleParseError(result.exception, 12)
                context?.showUnknowErrorDialog()
            }
        }
    }

    /**
     * Rebuilds the whole widget list from the current state and pushes it to the adapter. Name,
     * surname, radio, error and button widgets are fields, so their contents persist; photo
     * widgets are created anew from the stored paths. Called on load, on a document-type change
     * and after each photo pick or delete.
     */
    fun showData() {
        val list = MyDynamicWidgetListModel()
        val textInfoItem = W.textWidget("Prosím zadejte ostatní údaje nutné k dokončení registrace:").apply {
            setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setPaddingBottomPx(0.getDp())
        }
        list.add(textInfoItem)
        list.add(nameWidget)
        list.add(surnameWidget)

        list.add(radioButtons)

        val warningText = W.textWidget("Upozornění: fotografie dokladů budou automaticky znehodnoceny vloženým textem.").apply {
            setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setBgColor(getAppContext().getETColor(R.color.colorAccent))
            setPaddingBottomPx(8.getDp())
        }
        list.add(warningText)

        // The photo section follows the document type: two card sides when checked is 1, otherwise
        // a single passport photo.
        if (radioButtons.checked == 1) {
            val op1Item = PhotoWidget().apply {
                bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
                imagePath = op1ImageSrc
                delegate = object:IPhotoWidget {
                    // Records the target slot before opening the camera; the picker callback reads
                    // it when the image arrives.
                    override fun selectedPhoto() {
                        picker = Picker.OP1
                        pickImageCamera()
                    }

                    // Removes the file, clears the path and rebuilds, so the widget shows empty
                    // and the check lists this photo as missing again.
                    override fun photoDelete() {
                        removeFile(op1ImageSrc)
                        op1ImageSrc = null
                        showData()
                    }

                }
                paddingBottomPx = 0.getDp()
                title = "Fotografie přední strany občanského průkazu žadatele (zákonného zástupce):"
            }
            list.add(op1Item)

            val op2Item = PhotoWidget().apply {
                bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
                imagePath = op2ImageSrc
                delegate = object:IPhotoWidget {
                    override fun selectedPhoto() {
                        picker = Picker.OP2
                        pickImageCamera()
                    }

                    override fun photoDelete() {
                        removeFile(op2ImageSrc)
                        op2ImageSrc = null
                        showData()
                    }

                }
                paddingBottomPx = 0.getDp()
                title = "Fotografie zadní strany občanského průkazu žadatele (zákonného zástupce):"
            }
            list.add(op2Item)
        } else {
            val pasItem = PhotoWidget().apply {
                bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
                imagePath = passportImageSrc
                delegate = object:IPhotoWidget {
                    override fun selectedPhoto() {
                        picker = Picker.PASSPORT
                        pickImageCamera()
                    }

                    override fun photoDelete() {
                        removeFile(passportImageSrc)
                        passportImageSrc = null
                        showData()
                    }

                }
                paddingBottomPx = 0.getDp()
                title = "Fotografie cestovního pasu žadatele (zákonného zástupce):"
            }
            list.add(pasItem)
        }


        val faceItem = PhotoWidget().apply {
            bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
            imagePath = faceImageSrc
            delegate = object:IPhotoWidget {
                override fun selectedPhoto() {
                    picker = Picker.FACE
                    pickImageCamera()
                }

                override fun photoDelete() {
                    removeFile(faceImageSrc)
                    faceImageSrc = null
                    showData()
                }

            }
            paddingBottomPx = 0.getDp()
            title = "Reálná fotografie obličeje žadatele (zákonného zástupce):"
        }
        list.add(faceItem)

        // This widget is editable. Its path is dropped before display when the file no longer
        // exists, which also makes the completeness check require the photo again.
        val birthListItem = PhotoWidget().apply {
            edit = true
            bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
            val file = birthListSrc?.let {
                File(it)
            }
            if (file != null) {
                if (!file.exists()) {
                    birthListSrc = null
                }
            }

            imagePath = birthListSrc
            delegate = object : IPhotoWidget {
                override fun selectedPhoto() {
                    picker = Picker.BIRTH_LIST
                    pickImageCamera()
                }
                override fun photoDelete() {
                    removeFile(birthListSrc)
                    birthListSrc = null
                    showData()
                }
            }

            title = "Fotografie rodného listu dítěte:"
            paddingBottomPx = 0.getDp()
        }
        list.add(birthListItem)
        // Built only on the first call; later rebuilds reuse the same widgets, so checkbox states
        // are kept.
        if (agreementsWidgets == null) {
            agreementsWidgets = arrayListOf()
            (parentFragment as? ChildRegistrationWizzardTabFragment)?.let {
                it.agreements2?.let {
                    it.souhlas?.let {
                        // Each entry of the parent's agreements2 becomes a text widget for typ
                        // "text" or a checkbox for typ "check"; any other typ is skipped. Checkbox
                        // changes rerun the button check.
                        it.forEach { (_, souhlas) ->
                            if (souhlas.typ == "text") {
                                agreementsWidgets?.add(W.textWidget(souhlas.text.orEmpty()).apply {
                                    setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                                    setPaddingBottomPx(0)
                                })
                            }
                            if (souhlas.typ == "check") {
                                agreementsWidgets?.add(SimpleCheckBoxWidget().apply {
                                    text = souhlas.text.orEmpty()
                                    delegate = object : ISimpleCheckBoxWidget {
                                        override fun checkedChange(checked: Boolean) {
                                            updateTextAndButton()
                                        }
                                    }
                                    paddingBottomPx = 0
                                })
                            }
                        }
                    }

                }
            }
        }

        // agreementsWidgets was given a list above on the first call, so it is non-null here.
        list.addAll(agreementsWidgets!!)
        list.add(errorTextWidget)
        list.add(yesNoButtonWidget)
        list.add(W.dotsSpaceBottomWidget())

        // updateTextAndButton must run after the adapter holds the new list, because the
        // completeness check reads its widgets from the adapter model.
        adapter?.updateData(list)
        updateTextAndButton()
    }

    /**
     * Builds the HTML list of missing items, or returns null when the form is complete. It scans
     * the EditText2Widgets in the adapter model, skipping one with hint "Titul": a blank field
     * adds its hint on a new line, and an Email field in an invalid format adds a format hint. It
     * then checks the photo paths required by the document type, plus the face and birth-list
     * photos. Example: card mode with a blank surname and no back side gives the header, then the
     * surname hint and the back-side line.
     */
    fun getErrorTextWidgetText():String? {
        var text = ""
        adapter?.getModel()?.filterIsInstance<EditText2Widget>()?.filter { it.hint != "Titul" }?.forEach {
            if (it.text.isNullOrBlank()) {
                text += "<br/>" + it.hint
            } else {
                if (it.hint == "Email") {
                    if (!ValidatorUtils.isEmailValid(it.text ?: "")) {
                        text += "<br/>" + "Email (ve formátu: uzivatel@posta.example)"
                    }
                }
            }
        }

        if (radioButtons.checked == 1) {
            if (op1ImageSrc.isNullOrBlank()) {
                text += "<br/>Fotografie přední strany občanského průkazu"
            }
            if (op2ImageSrc.isNullOrBlank()) {
                text += "<br/>Fotografie zadní strany občanského průkazu"
            }
        } else {
            if (passportImageSrc.isNullOrBlank()) {
                text += "<br/>Fotografie cestovního pasu"
            }
        }
        if (faceImageSrc.isNullOrBlank()) {
            text += "<br/>Fotografie obličeje"
        }
        if (birthListSrc.isNullOrBlank()) {
            text += "<br/>Fotografie rodného listu"
        }


        // Empty text means nothing is missing, so null is returned and the error widget is
        // cleared.
        return if (text.isNotEmpty()) "<b>Vyplňte prosím následující údaje:</b>${text}" else null
    }

    /**
     * The yes button is disabled while any item is missing or any agreement checkbox in the
     * adapter model is unchecked. It is enabled only when the list is complete and every checkbox
     * is checked.
     */
    fun updateTextAndButton() {
        val errorText = getErrorTextWidgetText()
        errorTextWidget?.setErrorText(errorText)
        // Disabled only while something is missing and no agreement checkbox is left unchecked
        yesNoButtonWidget.setDisabled(errorText != null || adapter?.getModel()?.filterIsInstance<SimpleCheckBoxWidget>()?.firstOrNull { !it.checked } != null)
    }

    /**
     * Handles camera results: takes the first image, prefers the resized file over the full one,
     * stores its path in the slot named by picker, post-processes it and rebuilds the form. A null
     * or empty list, or an image with no path, changes nothing.
     */
    private val imagePickerHelper = EternalImagePickerHelper(this,object: EternalImagePickerHelperCallback {
        override fun onImagesChosen(images: List<EternalPickerImages>?) {
            images?.firstOrNull()?.let { img ->
                var src = img.resizedImageUri?.path
                if (src==null) src = img.fullImageUri?.path
                src?.let {
                    val testFile = File(src)
                    println("XXXX f ${testFile.exists()}")
                    // picker was set by the tapped photo widget; after recreation it comes from
                    // the saved state.
                    when (picker) {
                        Picker.FACE -> {
                            faceImageSrc = src
                        }
                        Picker.OP1 -> {
                            op1ImageSrc = src
                        }
                        Picker.OP2 -> {
                            op2ImageSrc = src
                        }
                        Picker.PASSPORT -> {
                            passportImageSrc = src
                        }
                        Picker.BIRTH_LIST -> {
                            birthListSrc = src
                        }
                    }

                    // Identity document photos get the invalidating overlay burned in and are saved back in place
                    if (picker != Picker.BIRTH_LIST && picker != Picker.FACE) {
                        val originalBitmap = FileInputStream(testFile).use { stream -> BitmapFactory.decodeStream(stream) }

                        var watermarkedBitmap = addWaterMark(originalBitmap!!)



                        // The watermarked result is written over the same path as PNG, where the
                        // quality value 100 has no effect because PNG is lossless. A write failure
                        // is only printed, and the path stays set either way.
                        var os: FileOutputStream? = null
                        try {
                            os = FileOutputStream(it)
                            watermarkedBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                os?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    } else if (picker == Picker.BIRTH_LIST) {
                        (context as? MainActivity)?.navigationController?.navigateToPhotoEditfragment(birthListSrc.toString())
                    }
                    // Before this point, face photos are kept as taken and birth-list photos are
                    // opened in the photo editor. The rebuild then shows the new photo and updates
                    // the missing-items check.
                    showData()
                }
            }

        }

    })

    /**
     * Returns a new bitmap of the source's size and config, with the source drawn at the origin
     * and the neplatny_doklad drawable drawn unscaled at its centre. Example: a 1000x800 photo and
     * a 400x200 overlay give left 300 and top 300. An overlay larger than the photo gets negative
     * offsets and is clipped at the edges.
     */
    private fun addWaterMark(src: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(src.width, src.height, src.config!!)
        val canvas = Canvas(result)
        canvas.drawBitmap(src, 0F, 0F, null)
        val overlay = getAppContext().getETBitmap(R.drawable.neplatny_doklad)!!
        val left = src.width / 2f - overlay.width / 2f
        val top = src.height / 2f - overlay.height / 2f
        canvas.drawBitmap(overlay, left, top, null)

        return result
    }

    /**
     * EasyPermissions calls this method again once request code 101 is fully granted. Without an
     * attached activity it does nothing; otherwise the helper starts a camera capture.
     */
    @AfterPermissionGranted(101)
    private fun pickImageCamera() {
        val activity = activity
        if (activity == null) {
            return
        }
        imagePickerHelper.captureImage()
    }

    /**
     * Forwards the result to EasyPermissions, which dispatches it to the callbacks below and to
     * the method annotated with the matching request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * picker defaults to OP1 when there is no saved state. The document type comes from saved
     * state; without it, passport mode is chosen when newInstance preset a passport path, and card
     * mode otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        picker = savedInstanceState?.getSerializable("imageLoc") as? Picker ?: Picker.OP1

        radioButtons.checked = savedInstanceState?.getInt("rad_checked") ?: if (passportImageSrc!= null) 2 else 1

        // Paths preset by newInstance take precedence; saved values fill only the slots that are
        // still null, as after the framework recreates the fragment.
        op1ImageSrc = op1ImageSrc ?: savedInstanceState?.getString("op1ImageSrc")
        op2ImageSrc = op2ImageSrc ?: savedInstanceState?.getString("op2ImageSrc")
        faceImageSrc = faceImageSrc ?: savedInstanceState?.getString("faceImageSrc")
        passportImageSrc = passportImageSrc ?: savedInstanceState?.getString("passportImageSrc")
        birthListSrc = birthListSrc ?: savedInstanceState?.getString("birthListSrc")
        // Name and surname come only from saved state, so a fresh form starts with both empty.
        nameWidget.text = savedInstanceState?.getString("name")
        surnameWidget.text = savedInstanceState?.getString("surname")

        // The picker helper restores its own state; this pairs with saveInstanceState in
        // onSaveInstanceState.
        imagePickerHelper.loadInstanceState(savedInstanceState)
    }


    /**
     * Only non-null paths are written, under the keys onCreate reads. Name, surname, document type
     * and picker are always written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        faceImageSrc?.let {
            outState.putString( "faceImageSrc",it )
        }

        op1ImageSrc?.let {
            outState.putString( "op1ImageSrc",it )
        }

        op2ImageSrc?.let {
            outState.putString( "op2ImageSrc",it )
        }

        passportImageSrc?.let {
            outState.putString( "passportImageSrc",it )
        }

        birthListSrc?.let {
            outState.putString( "birthListSrc",it )
        }

        outState.putString("name",nameWidget.text)
        outState.putString("surname",surnameWidget.text)



        outState.putInt("rad_checked",radioButtons.checked)
        outState.putSerializable("imageLoc", picker)
        imagePickerHelper.saveInstanceState(outState)
        println("XXXX onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    /**
     * Only a permanent denial shows a dialog, which points the user to the app settings. A plain
     * denial is ignored, so the camera just does not open.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val builder = AppSettingsDialog.Builder(this)
            builder.setTitle("Trvale zakázáno")
                .setRationale("Přístup k fotoaparátu nebo externímu uložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat.")
                .build()
                .show()
        }
    }

    /**
     * Nothing is needed here, because EasyPermissions reruns the annotated pickImageCamera after a
     * grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }
}
