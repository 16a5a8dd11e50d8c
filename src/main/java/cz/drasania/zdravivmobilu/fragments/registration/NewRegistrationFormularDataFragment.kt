/*
 * Collects the remaining registration data: personal details typed into text widgets, photos of
 * either both sides of an ID card or a passport page (chosen by a radio pair), a face photo, and
 * agreement checkboxes taken from the parent wizard fragment. It then builds one
 * RegistrationRequest and sends it. The widgets are created once in init and reused. showData
 * rebuilds the adapter's list from them on every change and then calls updateTextAndButton. That
 * method turns missing fields into an HTML summary and keeps the Yes button disabled until
 * everything is filled in. A photo widget sets picker before starting the camera, and the picker
 * callback later stores the path into the slot that picker names. Document photos (not the face
 * photo) are watermarked in place. Field values, photo paths, the radio choice and picker go into
 * the saved-state Bundle and are read back in onCreate under the same keys.
 */
package cz.drasania.zdravivmobilu.fragments.registration

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.text.InputType
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.EternalImagePickerHelper
import cz.drasania.zdravivmobilu.EternalImagePickerHelperCallback
import cz.drasania.zdravivmobilu.EternalPickerImages
import cz.drasania.zdravivmobilu.ImageUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_CAMERA_WRITEEXTERNAL
import cz.drasania.zdravivmobilu.ValidatorUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.DokladForRegistration
import cz.drasania.zdravivmobilu.network.model.DokladyForRegistration
import cz.drasania.zdravivmobilu.network.model.RegistrationRequest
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
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand
 * results back here. onPermissionsDenied then handles permanent refusal of camera or storage
 * access.
 */
class NewRegistrationFormularDataFragment : BaseWidgetFragment(),
    EasyPermissions.PermissionCallbacks {


    override var screenName: String = "NewRegistrationFormularDataFragment"

	/**
	 * Names the slot the next captured image is stored into. Each photo widget sets it just before
	 * pickImageCamera, and the picker callback reads it. It is saved under "imageLoc", so a
	 * capture that finishes after the fragment was recreated still lands in the right slot.
	 */
	var picker = Picker.FACE

    override var isChildFragment: Boolean = true

    /**
     * Null until the first showData builds it from the parent's agreements. After that the same
     * widget instances are re-added on every rebuild, so whatever state they hold, such as a
     * ticked checkbox, carries over.
     */
    var agreementsWidgets : ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>? = null
    /**
     * The helper's own state is saved and restored alongside this fragment's in
     * onSaveInstanceState and onCreate.
     */
    private val imagePickerHelper = EternalImagePickerHelper(this, object : EternalImagePickerHelperCallback {
        override fun onImagesChosen(choosenImages: List<EternalPickerImages>?) {
            // Only the first chosen image is used, and its resized path is preferred over the full
            // one. When no usable path comes back, no slot changes and the list is not rebuilt.
            choosenImages?.firstOrNull()?.let {
                (it.resizedImageUri?.path ?: it.fullImageUri?.path)?.let { changedImagePath ->
                    val file = File(changedImagePath)

                    println("XXXX f ${file.exists()}")
                    when (picker) {
                        Picker.FACE -> faceImageSrc = changedImagePath
                        Picker.OP1 -> op1ImageSrc = changedImagePath
                        Picker.OP2 -> op2ImageSrc = changedImagePath
                        Picker.PASSPORT -> passportImageSrc = changedImagePath
                    }
                    // Document photos are decoded, watermarked and written back over the same file
                    // as JPEG at quality 100. The stored path therefore points at the marked
                    // image, and that is what sendData later reads and uploads.
                    if(picker != Picker.FACE) {
                        // use closes the input stream before the same path is reopened for writing
                        // below.
                        val src = FileInputStream(file).use { stream -> BitmapFactory.decodeStream(stream) }
                        val bitmapWaterMark = addWaterMark(src!!)
                        var out: FileOutputStream? = null
                        try {
                            out = FileOutputStream(changedImagePath)
                            bitmapWaterMark.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                out?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Rebuilding shows the new photo in its widget and re-runs validation, which
                    // can clear the missing-photo line.
                    showData()
                }
            }
        }
    })

    /**
     * Returns a new bitmap with the source's size and config: the source is drawn at the origin
     * and R.drawable.neplatny_doklad is drawn centred over it. For a 1000×800 photo and a 200×100
     * mark, the mark's top-left corner is at (400, 350). A mark larger than the photo gets
     * negative offsets and the canvas clips it.
     */
    private fun addWaterMark(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        val result = Bitmap.createBitmap(w, h, src.config!!)
        val canvas = Canvas(result)
        canvas.drawBitmap(src, 0f, 0f, null)

        val wtm = getAppContext().getETBitmap(R.drawable.neplatny_doklad)!!

        val centreX: Float = (w / 2f - wtm.width / 2f)
        val centreY: Float = (h / 2f - wtm.height / 2f)
        canvas.drawBitmap(wtm, centreX, centreY, null)
        return result
    }

    companion object {
        /**
         * Stores isDebug in the arguments Bundle. sendData reads it to choose fallback values for
         * the birth number and phone when the parent wizard supplies none.
         */
        fun newInstance(isDebug: Boolean = false): NewRegistrationFormularDataFragment {
            val fragment =
                NewRegistrationFormularDataFragment()
            val bundle =
                Bundle()
			bundle.putBoolean("isDebug", isDebug)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Builds the widget list as soon as the base class has loaded.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * File paths of the captured photos, null when none was taken. They are set by the picker
     * callback, cleared by each photo widget's delete action and kept in the saved-state Bundle.
     */
    var op1ImageSrc: String? = null
    var op2ImageSrc: String? = null
    var passportImageSrc: String? = null
    var faceImageSrc: String? = null

    /**
     * Builds and sends the request. It gathers the document photos for the selected document type,
     * then the face photo, then the agreements from the parent wizard and the text fields. It
     * observes the result to show loading, success or error dialogs.
     */
    fun sendData() {

        val listOfDoklads = ArrayList<DokladForRegistration>()
        // The value 1 is the first radio option, titled as the ID card; it uploads front and back.
        // Any other value uploads the passport page.
        if(radioButtons.checked == 1) {
            lets(op1ImageSrc, op2ImageSrc) { op1Src, op22Src ->
                val op1Image: Bitmap = BitmapFactory.decodeFile(op1Src)
                val op2Image: Bitmap = BitmapFactory.decodeFile(op22Src)
                // ids come from the list size, so they run 1, 2, 3… in insertion order. With an ID
                // card the front gets 1, the back 2 and the face 3; with a passport the page gets
                // 1 and the face 2. Documents use typ 1 and the face typ 2.
                listOfDoklads.add(
                    DokladForRegistration(
                        id = listOfDoklads.size + 1,
                        typ = 1,
                        data = ImageUtils.convert(op1Image)
                    )
                )
                listOfDoklads.add(
                    DokladForRegistration(
                        id = listOfDoklads.size + 1,
                        typ = 1,
                        data = ImageUtils.convert(op2Image)
                    )
                )
            }
        } else {
            passportImageSrc?.let { passportSrc ->
                val passportImage: Bitmap = BitmapFactory.decodeFile(passportSrc)
                listOfDoklads.add(
                    DokladForRegistration(
                        id = listOfDoklads.size + 1,
                        typ = 1,
                        data = ImageUtils.convert(passportImage)
                    )
                )
            }
        }
        // The face photo is always appended last, after whichever documents were added.
        faceImageSrc?.let { faceSrc ->
            val faceImage: Bitmap = BitmapFactory.decodeFile(faceSrc)
            listOfDoklads.add(
                DokladForRegistration(
                    id = listOfDoklads.size + 1,
                    typ = 2,
                    data = ImageUtils.convert(faceImage)
                )
            )
        }

        val dokladyForRegistration = DokladyForRegistration(listOfDoklads)

        // Keys "0", "1" and "2" mirror the parent's agreements0..2. An agreement the parent holds
        // as null is simply left out of the map, and without a wizard parent the map stays empty.
        val souhlasyMapDict = HashMap<String, Souhlasy>()
        (parentFragment as? NewRegistrationWizzardTabFragment)?.let {
            it.agreements0?.let { agreement0 ->
                souhlasyMapDict["0"] = agreement0
            }
            it.agreements1?.let { agreement1 ->
                souhlasyMapDict["1"] = agreement1
            }
            it.agreements2?.let { agreement2 ->
                souhlasyMapDict["2"] = agreement2
            }
        }

		var debugTelefon: Int? = null
        var debugRC: String? = null
		// Missing arguments make the comparison false, so both debug values stay null.
		if(arguments?.getBoolean("isDebug") == true) {
			debugRC = "7001010005"
			debugTelefon = 777777777
		}

        // rc and mobil come from the parent wizard first and fall back to the debug values, which
        // are null outside debug mode. psc is the ZIP text converted with toInt. The ZIP field is
        // restricted to numeric input and five characters, and null text gives a null psc.
        val registrationRequest = RegistrationRequest(
            app_id = ConfigUtils.applicationId,
            rc = (parentFragment as? NewRegistrationWizzardTabFragment)?.rc ?: debugRC,
            titul = titulWidget.text,
            jmeno = nameWidget.text,
            prijmeni = surnameWidget.text,
            ulice = streetWidget.text,
            cp = cpWidget.text,
            obec = cityWidget.text,
            psc = zipCodeWidet.text?.toInt(),
            mobil = (parentFragment as? NewRegistrationWizzardTabFragment)?.phoneNumber ?: debugTelefon,
            mail = emailWidget.text,
            souhlasy = souhlasyMapDict,
            doklady = dokladyForRegistration
        )
        // LOADING shows the progress indicator and every other status hides it. The remaining
        // branches handle success, a connection error and a general error.
        RegistrationRepository.sendRegistrationData(registrationRequest)
            .observeOnceWhenFinished(this) {
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                if (it.status == Status.SUCCESS) {
                	// Logged with code 13 here, while the general-error branch below logs code 12.
                	LogUtils.handleSuccessResponse(13)
					// A client status of "1" counts as accepted. Any other value, including a
					// missing one, falls to the error dialog, which shows the server's text if
					// there is one.
					if (it.data?.klient?.status == "1") {
                        context?.showOkDialog(
                            "Oznámení o zpracování",
                            it.data?.klient?.text ?: "Požadavek byl přijat ke zpracování."
                        ) { d, i ->
                            removeFiles()
                            activity?.onBackPressed()
                        }
                    } else {
                        context?.showOkDialog(
                            getString(R.string.error),
                            it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error)
                        )
                    }
                } else if (it.status == Status.ERROR_CONNECTION) {
                    context?.let {
                        showNoInternetDialog(it)
                    }
                } else if (it.status == Status.ERROR) {
                	LogUtils.handleParseError(it.exception, 12)
                    context?.let {
                        showUnknowErrorDialog(it)
                    }
                }
            }
    }

    // Dynamic Widget

    var errorTextWidget: ErrorTextWidget
    /**
     * All widget fields are created once in init and re-added by each showData. Typed text lives
     * in these instances, so it survives rebuilds, and onCreate can write restored values into
     * them.
     */
    var yesNoButtonWidget: YesNoWidget

    var titulWidget: EditText2Widget
    var nameWidget: EditText2Widget
    var surnameWidget: EditText2Widget
    var emailWidget: EditText2Widget
    var streetWidget: EditText2Widget
    var cpWidget: EditText2Widget
    var cityWidget: EditText2Widget
    var zipCodeWidet: EditText2Widget

    /**
     * checked decides which document photos are shown, validated and uploaded. onCreate sets it to
     * 1 when there is no saved state.
     */
    val radioButtons: RadioButtonsWidget


    /**
     * Runs at construction, before onCreate, so the restore code there finds every widget already
     * built. Colours come from the application context because the fragment has no context of its
     * own until it is attached.
     */
    init {
        errorTextWidget = ErrorTextWidget().apply {
            setPaddingTopPx(16.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setForceHtml(true)
        }

        yesNoButtonWidget = YesNoWidget().apply {
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setYesText("Ano, souhlasím")
            setNoText("Ne, nesouhlasím")
            // Yes submits the form, and No leaves the screen without sending. Yes stays disabled
            // through updateTextAndButton until the form is complete.
            setYesClickListener {
                sendData()
            }
            setNoClickListener {
                activity?.onBackPressed()
            }
        }

        // Every text widget's delegate calls updateTextAndButton, so the missing-fields summary
        // and the button state follow each keystroke.
        titulWidget = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()
                }
            })
            // The hint "Titul" is also what getErrorTextWidgetText uses to exempt this field.
            // Changing the hint would make the title required.
            hint = "Titul"
            setMaxLenght(10)
            setPaddingTopPx(8.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }

        nameWidget = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()
                }
            })
            hint = "Jméno"
            setMaxLenght(30)
            setPaddingTopPx(0.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }

        surnameWidget = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()
                }
            })
            hint = "Příjmení"
            setMaxLenght(30)
            setPaddingTopPx(0.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }


        emailWidget = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()

                    // An empty email clears the inline error, because the summary already lists
                    // the field as missing. A valid address clears it too, and anything else shows
                    // an inline format error.
                    if (text == "") {
                        setError("")
                    } else if (text != null && ValidatorUtils.isEmailValid(text))
                        setError("")
                    else
                        setError("Neplatný e-mail")
                }
            })
            setMaxLenght(50)
            setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            // The "E-mail" hint triggers the extra format check in getErrorTextWidgetText, so the
            // two strings must stay equal.
            hint = "E-mail"
            setPaddingTopPx(0.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }


        streetWidget = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()
                }
            })
            hint = "Ulice"
            setMaxLenght(40)
            setPaddingTopPx(0.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }

        cpWidget = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()
                }
            })
            hint = "Číslo popisné"
            setMaxLenght(10)
            setPaddingTopPx(0.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }

        cityWidget = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()
                }
            })
            hint = "Obec"
            setMaxLenght(30)
            setPaddingTopPx(0.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }

        zipCodeWidet = EditText2Widget().apply {
            setDelegate(object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    updateTextAndButton()
                }
            })
            hint = "PSČ"
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setMaxLenght(5)
            setPaddingTopPx(0.getDp())
            setPaddingBottomPx(0.getDp())
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        }

        radioButtons = RadioButtonsWidget().apply {
            setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
            setTitle1("Občanský průkaz")
            setTitle2("Cestovní pas")
            // Switching the document type rebuilds the list, which swaps the ID-card photo widgets
            // and the passport widget.
            setDelegate(object : IRadioButtonWidget {
                override fun changed() {
                    showData()
                }
            })
            setPaddingBottomPx(0.getDp())
        }
    }

    /**
     * Creates a fresh model on each call, in a fixed order: intro text, text fields, radio pair,
     * notice, document photos, face photo, agreements, then the error text and buttons.
     * updateTextAndButton runs last because it reads the adapter's model, which must already hold
     * the new list.
     */
    fun showData() {
        val list = MyDynamicWidgetListModel()

        list.add(
            W.textWidget("Prosím zadejte ostatní údaje nutné k dokončení registrace:").apply {
                setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                setPaddingBottomPx(0.getDp())
            }
        )

        list.add(titulWidget)
        list.add(nameWidget)
        list.add(surnameWidget)
        list.add(emailWidget)
        list.add(streetWidget)
        list.add(cpWidget)
        list.add(cityWidget)
        list.add(zipCodeWidet)
        list.add(radioButtons)

        list.add(
            W.textWidget("Upozornění: fotografie dokladů budou automaticky znehodnoceny vloženým textem.").apply {
                setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                setTextColor(getAppContext().getThemeColor(R.attr.colorAccentTextColorLightBg))
                setPaddingBottomPx(8.getDp())
            }
        )

        // DOKLADY

        if (radioButtons.checked == 1) {
            list.add(
                PhotoWidget().apply {
                    setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                    setImagePath(op1ImageSrc)
                    setDelegate(object : IPhotoWidget {
                        override fun selectedPhoto() {
                            // Qualified so it assigns the fragment's field. The slot has to be set
                            // before capture starts, because the callback reads it once the image
                            // arrives.
                            this@NewRegistrationFormularDataFragment.picker = Picker.OP1
							pickImageCamera()
                        }

                        override fun photoDelete() {
                            // Deleting removes the file from disk, clears the path and rebuilds,
                            // so the widget goes empty and the missing-photo line comes back.
                            removeFile(op1ImageSrc)
                            op1ImageSrc = null
                            showData()
                        }
                    })
                    setTitle("Fotografie přední strany občanského průkazu:")
                    setPaddingBottomPx(0.getDp())
                }
            )
            list.add(
                PhotoWidget().apply {
                    setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                    setImagePath(op2ImageSrc)
                    setDelegate(object : IPhotoWidget {
                        override fun selectedPhoto() {
                            this@NewRegistrationFormularDataFragment.picker = Picker.OP2
							pickImageCamera()
                        }

                        override fun photoDelete() {
                            removeFile(op2ImageSrc)
                            op2ImageSrc = null
                            showData()
                        }
                    })
                    setPaddingBottomPx(0.getDp())
                    setTitle("Fotografie zadní strany občanského průkazu:")
                }
            )
        } else {
            list.add(
                PhotoWidget().apply {
                    setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                    setImagePath(passportImageSrc)
                    setDelegate(object : IPhotoWidget {
                        override fun selectedPhoto() {
                            this@NewRegistrationFormularDataFragment.picker = Picker.PASSPORT
							pickImageCamera()
                        }

                        override fun photoDelete() {
                            removeFile(passportImageSrc)
                            passportImageSrc = null
                            showData()
                        }
                    })
                    setPaddingBottomPx(0.getDp())
                    setTitle("Fotografie cestovního pasu:")
                }
            )
        }
        list.add(
            PhotoWidget().apply {
                setBgColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
                setImagePath(faceImageSrc)
                setDelegate(object : IPhotoWidget {
                    override fun selectedPhoto() {
                        this@NewRegistrationFormularDataFragment.picker = Picker.FACE
						pickImageCamera()
                    }

                    override fun photoDelete() {
                        removeFile(faceImageSrc)
                        faceImageSrc = null
                        showData()
                    }
                })
                setPaddingBottomPx(0.getDp())
                setTitle("Fotografie obličeje:")
            }
        )

        // Built once, only from the entries of agreements2.souhlas: typ "text" becomes a text
        // widget, typ "check" becomes a checkbox, and other typ values are skipped. Without a
        // wizard parent or agreements the list stays empty but non-null, so it is not rebuilt
        // later.
        if(agreementsWidgets == null) {
            agreementsWidgets = arrayListOf()

            (parentFragment as? NewRegistrationWizzardTabFragment)?.let { handler ->
                handler.agreements2?.let {
                    it.souhlas?.let {

                        it.entries.forEach { entry ->

                            if(entry.value.typ == "text") {
                                agreementsWidgets?.let {
                                    it.add(
                                        W.textWidget(
                                            entry.value.text ?: ""
                                        ).apply {
                                            setBackgroundColor(getAppContext().getETColor(R.color.blueLevelThree))
                                            setPaddingBottomPx(0)
                                        }
                                    )
                                }
                            }

                            if(entry.value.typ == "check") {
                                agreementsWidgets?.let {
                                    it.add(
                                        SimpleCheckBoxWidget().apply {
                                            setText(entry.value.text ?: "")
                                            setDelegate(object : ISimpleCheckBoxWidget {
                                                override fun checkedChange(checked: Boolean) {
                                                    // Ticking or unticking re-evaluates the button,
                                                    // which stays disabled while any checkbox in the
                                                    // model is unchecked.
                                                    updateTextAndButton()
                                                }
                                            })
                                            setPaddingBottomPx(0)

                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Non-null here, because the block above assigns it when it was null.
        list.addAll(agreementsWidgets!!)


        // STANDARD BOTTOM
        list.add(errorTextWidget)
        list.add(yesNoButtonWidget)
        list.add(W.dotsSpaceBottomWidget())

        // When the adapter is not set yet, nothing is displayed. updateTextAndButton then sees no
        // model and judges only the photo slots.
        adapter?.updateData(list)
        updateTextAndButton()
    }

    /**
     * Returns null when nothing is missing, otherwise a bold HTML header followed by one "<br/>"
     * line per problem. Only text widgets currently in the adapter's model are checked, except the
     * title. A blank field adds its hint, and a non-blank email that fails validation adds a
     * format line. Photo slots are then checked for the selected document type, plus the face
     * photo. For example, a blank name and no face photo give the header, then
     * "<br/>Jméno<br/>Fotografie obličeje".
     */
    fun getErrorTextWidgetText(): String? {

        var text = ""

        adapter?.let {
            it.model?.let {
                it.filterIsInstance<EditText2Widget>().filter {
                    it.hint != "Titul"
                }.forEach {
                    if (it.text.isNullOrBlank()) {
                        text += "<br/>${it.hint}"
                    } else if (it.hint == "E-mail") {
                        if(!ValidatorUtils.isEmailValid(it.text ?: "")) {
                            text += "<br/>Email (ve formátu: uzivatel@posta.example)"
                        }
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


        // The null result is what updateTextAndButton treats as "all fields complete".
        return if(text.isNotEmpty())
            "<b>Vyplňte prosím následující údaje:</b>$text"
        else
            null
    }

    /**
     * Pushes the current missing-fields summary into the error widget and enables or disables the
     * Yes button from it.
     */
    fun updateTextAndButton() {

        val errorText = getErrorTextWidgetText()

        errorTextWidget?.setErrorText(
            errorText
        )

        // Disabled while something is missing or an agreement checkbox is unchecked
        yesNoButtonWidget.setDisabled(
            errorText != null ||
                    adapter?.model?.filterIsInstance<SimpleCheckBoxWidget>()?.firstOrNull {
                        // With no checkboxes, or no model, firstOrNull gives null, and only
                        // errorText decides.
                        !it.checked
                    } != null
        )
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent refusal opens the app-settings dialog. An ordinary refusal does
        // nothing, and the user can tap the photo again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("Trvale zakázáno")
                .setRationale("Přístup k fotoaparátu nebo externímu úložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat.")
                .build()
                .show()
        }
    }

    /**
     * EasyPermissions calls this again once request RC_CAMERA_WRITEEXTERNAL is granted, so the method must stay
     * parameterless.
     */
    @AfterPermissionGranted(RC_CAMERA_WRITEEXTERNAL)
    private fun pickImageCamera() {
        // Returns without capturing when the fragment is no longer attached to an activity.
        if (activity == null)
            return

        imagePickerHelper.captureImage()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted re-invocation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With no saved state, every path and text reads back as null, picker falls back to FACE and
     * the radio to 1. The keys must match those written in onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.picker =
            savedInstanceState?.getSerializable("imageLoc") as? Picker
                ?: Picker.FACE
        radioButtons.checked = savedInstanceState?.getInt("rad_checked") ?: 1
        faceImageSrc = savedInstanceState?.getString("faceImageSrc")
        op1ImageSrc = savedInstanceState?.getString("op1ImageSrc")
        op2ImageSrc = savedInstanceState?.getString("op2ImageSrc")
        passportImageSrc = savedInstanceState?.getString("passportImageSrc")

        titulWidget.text = savedInstanceState?.getString("titul")
        nameWidget.text = savedInstanceState?.getString("name")
        surnameWidget.text = savedInstanceState?.getString("surname")
        emailWidget.text = savedInstanceState?.getString("email")
        zipCodeWidet.text = savedInstanceState?.getString("zip")
        streetWidget.text = savedInstanceState?.getString("street")
        cityWidget.text = savedInstanceState?.getString("city")
        cpWidget.text = savedInstanceState?.getString("cp")

        // The helper restores its own state after the fragment's fields are restored.
        imagePickerHelper.loadInstanceState(savedInstanceState)
    }

    /**
     * Photo paths are written only when set, so a missing key reads back as null in onCreate. Text
     * fields are written even when null.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        faceImageSrc?.let {
            outState.putString("faceImageSrc", it)
        }

        op1ImageSrc?.let {
            outState.putString("op1ImageSrc", it)
        }

        op2ImageSrc?.let {
            outState.putString("op2ImageSrc", it)
        }

        passportImageSrc?.let {
            outState.putString("passportImageSrc", it)
        }

        outState.putString("titul", titulWidget.text)
        outState.putString("name", nameWidget.text)
        outState.putString("surname", surnameWidget.text)
        outState.putString("email", emailWidget.text)
        outState.putString("zip", zipCodeWidet.text)
        outState.putString("street", streetWidget.text)
        outState.putString("city", cityWidget.text)
        outState.putString("cp", cpWidget.text)
        outState.putInt("rad_checked", radioButtons.checked)


        // Saved so that a camera result arriving after recreation is stored in the slot the user
        // chose.
        outState.putSerializable("imageLoc", picker)

        imagePickerHelper.saveInstanceState(outState)

        println("XXXX onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing for null, and the result of delete is ignored.
     */
    fun removeFile(src: String?) {
        src?.let {
            File(it).delete()
        }
    }

    /**
     * Deletes each stored photo, then the same path with "-resized" removed, which reaches the
     * full-size file when the stored path was the resized one. For example, ".../img-resized.jpg"
     * also removes ".../img.jpg". A path without "-resized" is unchanged by replace, so the second
     * call targets the file already deleted.
     */
    fun removeFiles() {
        removeFile(faceImageSrc)
        removeFile(op1ImageSrc)
        removeFile(op2ImageSrc)
        removeFile(passportImageSrc)
        removeFile(faceImageSrc?.replace("-resized",""))
        removeFile(op1ImageSrc?.replace("-resized",""))
        removeFile(op2ImageSrc?.replace("-resized",""))
        removeFile(passportImageSrc?.replace("-resized",""))
    }

}
