/*
 * Builds a form that lists the Vykon items passed in as arguments and collects a note, a mobile
 * number and up to five file attachments, then submits them as an AccountReclamationReq. showData
 * rebuilds the whole widget model from the fields message, phone and filesPickerPaths and from the
 * arguments bundle. Text delegates write edits back into those fields and call
 * updateErrorAndButton, which validates the current widgets and refreshes the error text and the
 * send button. File picks go through request code 111, and filePickedKey records which slot the
 * result fills. The fields are saved in onSaveInstanceState and restored in onCreate before the
 * screen is built.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.model.AccountReclamationReq
import cz.drasania.zdravivmobilu.network.model.Priloha
import cz.drasania.zdravivmobilu.network.model.Vykon
import cz.drasania.zdravivmobilu.network.model.VykonProOdeslani
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.FileWidget
import cz.drasania.zdravivmobilu.widgets.getBase64
import cz.drasania.zdravivmobilu.widgets.getFile
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.ValidatorUtil
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TelephoneEditTextWidget

import java.util.Locale

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The PermissionCallbacks implementation only reacts to denials, offering the app settings dialog
 * when a permission is permanently denied.
 */
class AccountReclamationFragment : SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks  {


    override var screenName: String? = "Reklamace osobního účtu"


    override var title: String? = "Reklamace osobního účtu".uppercase(Locale.getDefault())


    companion object {
        // RC and CHECKED_LIST are argument keys. FILES_PATHS and FILES_KEY are saved-state keys.
        // MESSAGE and PHONE_NUMBER serve both as saved-state keys and as the string ids used to
        // find the input widgets. SEND identifies the submit button.
        const val RC = "RC"
        const val CHECKED_LIST = "CHECKED_LIST"
        const val SEND = "SEND"
        const val FILES_PATHS = "FILES_PATHS"
        const val PHONE_NUMBER = "PHONE_NUMBER"
        const val MESSAGE = "MESSAGE"
        const val FILES_KEY = "FILES_KEY"

        // The list and rc travel in the arguments bundle, while parrentFragment is assigned
        // straight to the field.
        fun newInstance(rc: String, list: ArrayList<Vykon>, parrentFragment: IAccountFragment) =
            AccountReclamationFragment().apply {
                this.parrentFragment = parrentFragment
                arguments = Bundle().apply {
                    putParcelableArrayList(CHECKED_LIST, list)
                    putString(RC, rc)
                }
            }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // The form is built only after the secured load of the superclass has run.
        showData()
    }

    /**
     * These mirror the two inputs; delegates update them, showData writes them back into freshly
     * built widgets, and sendData sends them.
     */
    var message: String? = null
    var phone: String? = null

    /**
     * Gets edit set to false once a submission succeeds.
     */
    var parrentFragment: IAccountFragment? = null

    fun showData() {
        // The light background colour shared by the intro text, both inputs and the error text.
        val i: Int = getThemeColor(getAppContext(this), R.attr.lightBlueBackground)

        val model = MyDynamicWidgetListModel().apply {

            add(W.textWidget("<b>Seznam výkonů</b>").also {
                it.setBackgroundColor(getThemeColor(getAppContext(it), R.attr.blueBackground))
                it.setTextColor(
                    getThemeColor(getAppContext(it), R.attr.colorPrimaryTextColorLightBg)
                )
                it.isHeader = true

                it.setTextSize(getSp(18f))
            })


            // Each checked Vykon adds an expense widget followed by a separator; with no list in
            // the arguments this section is simply empty.
            arguments?.getParcelableArrayList<Vykon>(CHECKED_LIST)?.forEach {

                // Any failure in the conversion gives a null cost instead of aborting the list.
                val kcPece = try {
                    if (it.kcPece != null) {
                        it.kcPece!!.toDouble()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null

                }

                add(W.expenseWidget().also {widget->
                    widget.modelHolder = it
                    widget.dateText = it.datum

                    // If parsing fails, date stays unset while dateText still shows the raw datum.
                    try {
                        widget.date = FormatterUtils.requestFormat.parse(it.datum)
                    } catch (ex: Exception) {
                    }

                    widget.setLocationName(it.nazev)
                    widget.setOperationName(it.popis)
                    widget.cost = kcPece

                })
                add(W.separatorWidget())
            }

            add(
                W.textWidget("Popište prosím důvod reklamace. Pokud máte k dispozici dokumenty vztažené k reklamovaným úkonům, můžete je k reklamaci přiložit. Kontaktní telefon bude využit pouze pro účely případného upřesnění reklamace ze strany ČPZP.").also {
                    it.setBackgroundColor(i)
                    it.setPaddingBottomPx(getDp(0))
                })


            add( EditText2Widget(MESSAGE).also {
                it.setHint("Poznámka")
                it.setBgColor(i)
                it.setSingleLine(false)
                it.setPaddingBottomPx(0)
                // Refills the note from the field, so typed text survives every rebuild.
                it.setText(message)
                it.setPaddingTopPx(getDp(8))
                it.setDelegate(object : IEditTextWidgetDelegate {
                    override fun textChaged(text: String?) {
                        message = text

                        updateErrorAndButton()
                    }
                })
            })


            add(TelephoneEditTextWidget(PHONE_NUMBER).also {
                it.setPaddingTopPx(0)
                it.setPaddingBottomPx(getDp(16))
                it.setHint("Mobil")
                it.setBgColor(i)
                it.setTextChangedDelegate(object : IEditTextDelegate {
                    override fun afterTextChanged(
                        textNew: String,
                        valid: Boolean
                    ) {
                        phone = textNew
                        updateErrorAndButton()
                    }
                })
                // Restores the saved phone, or an empty field when none exists.
                it.setTextValue(
                    phone ?: ""
                )
            })

            // Attachment rows and the upload button sit between the phone input and the error
            // text.
            addAll(getFileWidgets())

            add(ErrorTextWidget().also {
                it.setBgColor(i)
                it.setText(getErrorTextWidgetText() ?: "")
            })


            add(W.doneRedButton(SEND, {
                sendData()
            }).also {
                it.setText("Předat reklamaci".uppercase(Locale.ROOT))
                it.setPaddingTopPx(0)
                // During this block adapter still holds the previous model, so this initial state
                // can be stale until updateErrorAndButton runs below.
                it.setEnable(getErrorTextWidgetText().isNullOrEmpty())

                it.setBackgroundColor(getThemeColor(getAppContext(it), R.attr.lightBlueBackground))
            })

        }



        adapter?.updateData(model)

        // Runs after updateData so that validation reads the widgets that were just installed.
        updateErrorAndButton()


    }

    fun updateErrorAndButton() {
        // Posting defers the update to the view's message queue; with no recyclerView nothing is
        // refreshed.
        recyclerView?.post {
            // Only the first ErrorTextWidget in the model is updated.
            adapter?.model?.filterIsInstance<ErrorTextWidget>()?.firstOrNull()?.apply {
                setText(getErrorTextWidgetText() ?: "")

                adapter?.updateWidget(this)
            }


            adapter?.model?.filterIsInstance<ButtonWidget>()
                ?.find { t -> t.idString == SEND }?.apply {
                    buttonEnable(getErrorTextWidgetText().isNullOrBlank())

                }

        }


    }

    // Collects the validation errors of the note and phone fields, one per line.
    fun getErrorTextWidgetText(): String? {

        // A widget missing from the model adds no error, so before the form exists the result is
        // an empty string and the button counts as enabled.
        var error = ""

        val widget =
            adapter?.model?.getByStringId(MESSAGE) as? EditText2Widget

        if (widget != null) {
            if (widget.text.isNullOrBlank()) {
                error = "Nevyplněná poznámka"
            }
        }


        val widget2 = adapter?.model?.getByStringId(PHONE_NUMBER) as? TelephoneEditTextWidget

        if (widget2 != null) {
            // An empty note and an empty phone give "Nevyplněná poznámka\nNevyplněný mobil"; the
            // blank and invalid phone checks exclude each other.
            if (widget2.getTextValue().isNullOrBlank()) {
                if (!error.isBlank()) {
                    error += "\n"
                }

                error += "Nevyplněný mobil"
            }

            if (!widget2.getTextValue().isNullOrBlank()) {
                // Spaces are removed before validation, matching the stripping applied to the
                // phone in sendData.
                if (!ValidatorUtil.isPhoneValid(widget2.getTextValue()?.replace(" ","")?:"")) {
                    if (!error.isBlank()) {
                        error += "\n"
                    }

                    error += "Nevalidní mobil"
                }
            }
        }


        return error
    }

    /**
     * Produces one FileWidget per picked Uri, keyed by its index, plus an upload button. With two
     * files there are two rows and a button whose tap sets filePickedKey to 2, so the result is
     * appended.
     */
    fun getFileWidgets(): List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
        return ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>().apply {

            filesPickerPaths?.forEachIndexed { index, uri ->
                add(getFileWidget("KEY_FILES_PATHS_$index", index, uri))
            }

            // The upload button disappears once five attachments are held.
            if (filesPickerPaths.size < 5) {
                add(W.doneBlueButton("Nahrát přílohu", {
                    filePickedKey = filesPickerPaths.size
                    startActivityForResult(IntentUtils.selectFile(), 111)
                }, getThemeColor(getAppContext(this@AccountReclamationFragment), R.attr.blueLevelOne)).also {
                    it.setHeightPx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.setBackgroundColor(getThemeColor(getAppContext(it), R.attr.lightBlueBackground))
                    it.setPaddingTopPx(getDp(8))
                    it.setPaddingBottomPx(getDp(4))
                })

            }

        }
    }

    fun getFileWidget(
        key: String,
        index: Int,
        uri: Uri? = null,
        name: String? = null
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {

        return FileWidget(key).also { it ->

            it.setUri(uri)
            it.setName(name)


            it.setBgColor(getThemeColor(getAppContext(it), R.attr.lightBlueBackground))
            // Numbering is one-based, so index 0 shows as attachment 1.
            it.setHint(if (uri != null) "Příloha č." + (index + 1) else "Přidejte přílohu")
            it.setPaddingTopPx(0)


            // Only a filled slot gets a close action. Removing by index and rebuilding shifts
            // later files down one slot and renumbers their keys.
            it.setOnCloseClickListener(if (uri == null) null else {
                View.OnClickListener {
                    filesPickerPaths.removeAt(index)

                    showData()
                }
            })
            // Tapping an existing row picks a new file that replaces this slot.
            it.setOnClickListener({
                filePickedKey = index
                startActivityForResult(IntentUtils.selectFile(), 111)
            })


        }
    }

    /**
     * The slot index that the next file-pick result writes into.
     */
    var filePickedKey: Int? = null

    /**
     * Position in the list is the slot index used by the widgets and by onActivityResult.
     */
    var filesPickerPaths: ArrayList<Uri> = ArrayList<Uri>()


    fun sendData() {

        val listPriloha: ArrayList<Priloha> = ArrayList<Priloha>().apply {

            // Attachments are read back from the widgets rather than from filesPickerPaths; a Uri
            // whose file cannot be resolved is skipped.
            adapter?.model?.filterIsInstance<FileWidget>()?.filter { it.getUri() != null }?.forEach {
                val file = it.getUri()?.getFile()
                if (file != null) {
                    val name = file.name
                    val base64 = file.getBase64()
                    add(Priloha(name, base64))
                }
            }
        }

        // Each Vykon is wrapped together with RC, falling back to an empty string when RC is
        // missing.
        val vykony: List<VykonProOdeslani>? = arguments?.getParcelableArrayList<Vykon>(CHECKED_LIST)?.map { VykonProOdeslani(it, this.arguments?.getString(RC) ?: "") }
        val req = AccountReclamationReq(vykony?.toList() ?: emptyList(), message, arguments?.getString(RC) ?: "", "Z", listPriloha ?: emptyList(), phone?.replace(" ",""))


        // The loading and finish callbacks show and hide the progress indicator; only SUCCESS is
        // handled in this branch.
        InsuredCustomerRepository.accountReclamation(arguments?.getString(RC) ?: "", req).observeOnceWhenFinishedWithHandle(requireContext(), 38, {

        }, {
            showLoading()
        }, {
            hideLoading()
        }, this, {
            when (it.status) {
                Status.SUCCESS -> {
                        val data = it.data

                    var mess = ""

                    // Each returned zasahId goes on its own line, so ids A and B give "\nA\nB".
                    data?.data?.forEach {
                     mess += "\n" + it.zasahId
                    }

                    context?.apply {
                        showOkDialog(this, "Reklamace osobního účtu", "Vaše reklamace osobního účtu byla přijata. Přijaté reklamace byly uloženy do jedné nebo více zpráv ve schránce klienta, kam také zašleme po prošetření naši odpověď.\n\nZprávy byly uloženy pod čísly: \n$mess", { v, i ->
                            parrentFragment?.edit = false
                            // Leaves the screen only after the user confirms the dialog.
                            activity?.onBackPressed()
                        })
                    }
                }
                else -> {}
            }
        })
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the result to EasyPermissions, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            var fileUri =  data?.data

            if (fileUri != null) {

                // A key inside the list replaces that slot: with size 2 and key 1, index 1 is
                // removed and the new Uri is inserted there. Key 2 appends. A null key drops the
                // result.
                filePickedKey?.let { key->
                    if (filesPickerPaths.size > key) {
                        filesPickerPaths?.removeAt(key)
                    }
                    filesPickerPaths.add(key, fileUri)

                    showData()
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Temporary denials do nothing; only a permanent denial shows the settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle(getAppContext().getString(R.string.permanently_denied_kutils))
                .setRationale(getAppContext().getString(R.string.permanently_denied_defect_text_kutils)).build().show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fresh start has no bundle and begins with no attachments.
        filesPickerPaths = savedInstanceState?.getParcelableArrayList<Uri>(FILES_PATHS) ?: ArrayList()

        phone = savedInstanceState?.getString(PHONE_NUMBER)
        message = savedInstanceState?.getString(MESSAGE)


        // Bundle.getInt yields 0 when FILES_KEY was not saved, so any restored bundle sets the key
        // to a number rather than null.
        filePickedKey = savedInstanceState?.getInt(FILES_KEY)
    }

    /**
     * Null values are left out, so onCreate reads them back as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        filesPickerPaths.let {
            outState.putParcelableArrayList(FILES_PATHS, it)


        }

        filePickedKey?.let {
            outState.putInt(FILES_KEY, it)
        }


        message?.let {
            outState.putString(MESSAGE, it)
        }

        phone?.let {
            outState.putString(PHONE_NUMBER, it)
        }
        super.onSaveInstanceState(outState)
    }
}
