/*
 * Builds and submits a form requesting a change of insurance premium payer: a category picker,
 * then date-from and date-to fields, a note, optional attachments (at most five), an error line
 * and a submit button. Each state change (category, date, attachment added or removed) updates the
 * fragment's fields and calls showData, which rebuilds the whole widget list and hands it to the
 * adapter. Note edits instead call updateButton, which patches only the error text and button.
 * sendData Base64-encodes the attached files and posts the request through the repository. Form
 * state survives recreation through the instance-state bundle.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import androidx.lifecycle.Observer
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.repository.InsurencePaymentPreviewRepository
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentChangePayerReq
import cz.drasania.zdravivmobilu.network.model.Kategorie
import cz.drasania.zdravivmobilu.network.model.Priloha
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.FileWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.getFile
import cz.jalmevel.et_kutils.appContext as baseAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.Calendar
import java.util.Locale

/**
 * The permission callbacks only react to permanent denial, by offering the app settings screen.
 */
class InsurencePaymentNewFragment : SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * RC and CAT are argument keys. CAT is also reused as the saved-state key for the selected
     * category. FILES_PATHS, NOTE, DATE_FROM and DATE_TO are saved-state keys only, and
     * KEY_FILES_PATHS is the prefix of the attachment widget keys.
     */
    companion object {
        const val RC = "RC"
        const val CAT = "CAT"
        const val FILES_PATHS = "FILES_PATHS"
        const val KEY_FILES_PATHS = "KEY_FILES_PATHS"
        const val NOTE = "NOTE"
        const val DATE_FROM = "DATE_FROM"
        const val DATE_TO = "DATE_TO"

        /**
         * A null category list leaves the picker with only its prompt row, so the rest of the form
         * can never appear.
         */
        fun newInstance(rc: String, cat: ArrayList<Kategorie>?) =
            InsurencePaymentNewFragment().apply {
                arguments = Bundle().apply {
                    putString(RC, rc)
                    putParcelableArrayList(CAT, cat)
                }
            }
    }

    override var screenName = "zmena platce pojistneho"
    override var title = "Změna plátce pojistného".uppercase(Locale.ROOT)
    /**
     * Both dates stay null until the user confirms a date picker.
     */
    var calFrom: Calendar? = null
    var calTo: Calendar? = null
    var selectedCat: Kategorie? = null
    var filesPickerPaths = arrayListOf<Uri>()
    /**
     * Index in filesPickerPaths that the next file-picker result should occupy. It equals the list
     * size when a new attachment is being appended.
     */
    var filePickedKey: Int? = null
    var note: String = ""

    override fun loadDataSecured() {
        super.loadDataSecured()
        showData()
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(appContext.getThemeColor(R.attr.lightBlueBackground))
    }

    fun showData() {
        // The category list is re-read from arguments on every rebuild, so the fragment does not
        // hold it as a field.
        val cats: ArrayList<Kategorie>? = arguments?.getParcelableArrayList(CAT)
        val addWidgets = MyDynamicWidgetListModel()
        val bgColor = appContext.getThemeColor(R.attr.lightBlueBackground)
        val items = ArrayList(cats?.map { Html.fromHtml(it.kod + " - " + it.popis) }
            ?: emptyList())
        // Row 0 is the prompt, so category i appears at picker index i + 1. For example, cats[2]
        // is row 3.
        items.add(0, Html.fromHtml("Vyberte Kategorii"))
        // Kategorie
        addWidgets.add(W.namePickerWidgetNew(
            "Kategorie",
            items
        ).apply {
            // If indexOf finds no equal element, it returns -1, and -1 + 1 selects row 0, the
            // prompt.
            setSelectedItem(selectedCat?.let { (cats?.indexOf(it) ?: 0) + 1 } ?: 0)
            setDelegate(object : INamePickerWidgetNewDelegate {
                // Picking any row discards dates, note and attachments, so nothing entered for one
                // category carries over to another.
                override fun changed(key: Int) {
                    calTo = null
                    calFrom = null
                    note = ""
                    filePickedKey = null
                    filesPickerPaths = arrayListOf()
                    // Row 0 clears the selection, and row k maps back to cats[k - 1].
                    selectedCat = if (key == 0) null else cats?.get(key - 1)
                    showData()
                }
            })
        })
        // Without a selected category only the picker is shown (the run branch below).
        selectedCat?.let { category ->
            // DateFrom
            addWidgets.add(EditTextWidget("dateFrom").apply {
                setBgColor(bgColor)
                isClickable = true
                setHint("Datum od")
                setTextValue(calFrom?.time?.let { FormatterUtils.datePickerFormat.format(it) })
                setOnClickListener {
                    // An existing calFrom is reused and mutated in place. Otherwise the dialog
                    // opens on today.
                    val c = calFrom ?: Calendar.getInstance()
                    val dialog = DatePickerDialog(
                        requireContext(),
                        DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
                            calFrom = c
                            calFrom?.set(mYear, mMonth, mDay)
                            showData()
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)
                    )
                    // Date-from cannot be chosen after an already chosen date-to. The date-to
                    // dialog applies the mirror limit below.
                    calTo?.let { dialog.datePicker.maxDate = it.timeInMillis }
                    dialog.setTitle(null)
                    dialog.show()
                }
            })

            // DateTo
            addWidgets.add(EditTextWidget("dateTo").apply {
                paddingTopPx = 0
                setBgColor(bgColor)
                isClickable = true
                setHint("Datum do")
                setTextValue(calTo?.time?.let { FormatterUtils.datePickerFormat.format(it) })
                setOnClickListener {
                    val c = calTo ?: Calendar.getInstance()
                    val dialog = DatePickerDialog(
                        requireContext(),
                        DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
                            calTo = c
                            calTo?.set(mYear, mMonth, mDay)
                            showData()
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)
                    )
                    calFrom?.let { dialog.datePicker.minDate = it.timeInMillis }
                    dialog.setTitle(null)
                    dialog.show()
                }
            })

            // note
            addWidgets.add(EditTextWidget("note").apply {
                paddingTopPx = 0
                setBgColor(bgColor)
                // The field is refilled from the note property on each rebuild, because showData
                // recreates this widget.
                textValue = note
                setHint("Poznámka")
                isSingleLine = false
                setTextChangedDelegate(object : IEditTextDelegate {
                    override fun afterTextChanged(textNew: String, valid: Boolean) {
                        // Only updateButton runs here, not showData, so typing does not rebuild
                        // the list under the edited field.
                        note = textNew
                        updateButton(!category.popisSouboru.isNullOrBlank())
                    }
                })
            })
            // The attachment section appears only for categories whose popisSouboru is non-blank,
            // and that text becomes its bold heading.
            selectedCat?.let { cat ->
                if (cat.popisSouboru.isNullOrBlank()) return@let
                val title = W.textWidget("<b>${cat.popisSouboru}").apply {
                    backgroundColor = bgColor
                    textColor = appContext.getETColor(R.color.black)
                    textSize = getDp(18f)
                    paddingTopPx = getDp(8)
                    paddingBottomPx = getDp(8)
                }
                addWidgets.add(title)
                addWidgets.addAll(getFileWidgets())
            }
            addWidgets.add(ErrorTextWidget("error").apply {
                // The withFiles flag matches whether the attachment section is shown, so
                // attachments are demanded only for such categories.
                text = getErrorTextWidgetText(!selectedCat?.popisSouboru.isNullOrBlank()) ?: ""
                this.bgColor = bgColor
                paddingTopPx = 0
                paddingBottomPx = getDp(8)
            })
            // updateButton later finds this button by idString "Odeslat".
            addWidgets.add(W.doneRedButton("Odeslat") {
                sendData()
            }.apply {
                paddingTopPx = 0
                // The button is enabled only while no validation message exists.
                isEnable = getErrorTextWidgetText(
                    !selectedCat?.popisSouboru.isNullOrBlank()
                ).isNullOrBlank()
                setBackgroundColor(bgColor)
            })
            adapter?.updateData(addWidgets)
            // This call repeats the validation after the adapter has the new list, because
            // updateButton posts its work to the RecyclerView.
            updateButton(!selectedCat?.popisSouboru.isNullOrBlank())
        } ?: run {
            adapter?.updateData(addWidgets)
        }
    }

    fun updateButton(withFiles: Boolean) {
        // post defers the lookup until the view's message queue runs, and the matching widgets are
        // then updated in place rather than rebuilding the list.
        recyclerView?.post {
            adapter?.model?.let { model ->
                val errorMsg = getErrorTextWidgetText(withFiles)
                model
                    .filterIsInstance<ErrorTextWidget>()
                    .find { it.idString == "error" }
                    ?.also {
                        it.text = errorMsg ?: ""
                        adapter?.updateWidget(it)
                    }
                model
                    .filterIsInstance<ButtonWidget>()
                    .find { it.idString == "Odeslat" }
                    ?.also {
                        it.isEnable = errorMsg.isNullOrBlank()
                        adapter?.updateWidget(it)
                    }
            }
        }
    }

    fun sendData() {
        val rc = arguments?.getString(RC)
        val files = arrayListOf<Priloha>()
        // Attachments are taken from the FileWidgets in the adapter's current model. A widget
        // whose uri is null, or whose getFile gives null, is skipped. Each file is read whole into
        // memory and encoded without line breaks.
        adapter?.model
            ?.filterIsInstance<FileWidget>()
            ?.forEach { it.uri?.getFile()
                ?.also {
                    files.add(Priloha(it.name, Base64.encodeToString(it.readBytes(), Base64.NO_WRAP)))
                }
            }
        // The arguments are positional. Date-to precedes date-from here: a missing date-to is sent
        // as an empty string, and a missing date-from is sent as null.
        val data = InsurencePaymentChangePayerReq(
            selectedCat?.kod, calTo?.time?.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_YYYY_MM_DD) ?: "",
            calFrom?.time?.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_YYYY_MM_DD), note, rc, files
        )
        InsurencePaymentPreviewRepository.changePayer(data)
            .observeOnceWhenFinishedWithHandle(requireContext(), 31, {
            }, { showLoading() }, { hideLoading() }, this, Observer observeOnceWhenFinishedWithHandle@{
                // Only a successful result shows the confirmation. The dialog is also skipped if
                // the fragment is no longer attached to a context.
                if (it.status != Status.SUCCESS) return@observeOnceWhenFinishedWithHandle
                val ctx = context ?: return@observeOnceWhenFinishedWithHandle
                val res = it.data
                ctx.showOkDialog(
                    "Změna plátce pojistného",
                    "Váš požadavek pro změnu plátce pojistného byl přijat. Stav požadavku naleznete ve schránce klienta pod číslem ${res?.referencniCislo}."
                )
            })
    }

    /**
     * Only date-from and, when withFiles is set, at least one attachment are checked. Date-to is
     * not. With calFrom null and withFiles false, the result is "Vyplňte prosím následujíci údaje:
     * datum od.". When nothing is missing, the result is an empty string.
     */
    fun getErrorTextWidgetText(withFiles: Boolean): String {
        return mutableListOf<String>().apply {
            if (calFrom == null) add("datum od")
            if (withFiles && filesPickerPaths.size == 0)
                add("Vložte přílohu.")
        }.joinToString(separator = "\n")
            .let { if (it.isBlank()) it else "Vyplňte prosím následujíci údaje: $it." }
    }

    /**
     * Each picked URI gets a FileWidget keyed KEY_FILES_PATHS_<index>. The upload button is added
     * only while fewer than five attachments exist.
     */
    fun getFileWidgets() =
        mutableListOf<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>().apply {
            filesPickerPaths.forEachIndexed { index, uri ->
                add(
                    getFileWidget("${KEY_FILES_PATHS}_$index", index, uri)
                )
            }
            if (filesPickerPaths.size < 5) {
                add(
                    W.doneBlueButton("Nahrát přílohu", {
                        // The slot is set before launching the picker, so the result is appended
                        // at the end of the list.
                        filePickedKey = filesPickerPaths.size
                        startActivityForResult(IntentUtils.selectFile(), 111)
                    }, appContext.getThemeColor(R.attr.blueLevelOne)).apply {
                        heightPx = ViewGroup.LayoutParams.WRAP_CONTENT
                        paddingTopPx = getDp(4)
                        paddingBottomPx = getDp(16)
                    }
                )
            }
        }

    /**
     * A widget with a uri shows a numbered hint and a close button. Tapping any widget re-picks
     * the file for its own index.
     */
    fun getFileWidget(
        key: String, index: Int,
        uri: Uri? = null, name: String? = null
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return FileWidget(key).apply {
            this.uri = uri
            this.name = name
            bgColor = appContext.getThemeColor(R.attr.lightBlueBackground)
            hint = if (uri != null) "Příloha č." + (index + 1) else "Přidejte přílohu"
            paddingTopPx = 0
            setOnCloseClickListener(if (uri != null) View.OnClickListener {
                // Removing an index shifts later attachments down, and the rebuild renumbers their
                // widgets and close handlers.
                filesPickerPaths.removeAt(index)
                showData()
            } else null)
            setOnClickListener {
                filePickedKey = index
                startActivityForResult(IntentUtils.selectFile(), 111)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 111 is the request code used by both picker launch sites. Cancelled picks, or picks with
        // no data, change nothing.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            data?.data?.let { path ->
                filePickedKey?.also { index ->
                    if (filesPickerPaths.size > index) filesPickerPaths.removeAt(index)
                    filesPickerPaths.add(index, path)
                    showData()
                }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Nothing is shown for a denial that can still be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle(baseAppContext.getString(R.string.permanently_denied_kutils))
                .setRationale(baseAppContext.getString(R.string.permanently_denied_defect_text_kutils))
                .build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding lets EasyPermissions route the outcome to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments survive recreation on their own, so only user-entered state is read back here.
        // Without a saved bundle every field gets its empty default.
        selectedCat = savedInstanceState?.getParcelable(CAT)
        filesPickerPaths = savedInstanceState?.getParcelableArrayList(FILES_PATHS) ?: arrayListOf()
        note = savedInstanceState?.getString(NOTE) ?: ""
        // Dates are written only when set, so containsKey tells a missing date apart from a stored
        // value.
        if (savedInstanceState?.containsKey(DATE_FROM) == true)
            calFrom = Calendar.getInstance().apply { timeInMillis = savedInstanceState.getLong(DATE_FROM) }
        if (savedInstanceState?.containsKey(DATE_TO) == true)
            calTo = Calendar.getInstance().apply { timeInMillis = savedInstanceState.getLong(DATE_TO) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        selectedCat?.let { outState.putParcelable(CAT, it) }
        outState.putParcelableArrayList(FILES_PATHS, filesPickerPaths)
        outState.putString(NOTE, note)
        // Dates are stored as epoch milliseconds and rebuilt into fresh Calendar instances in
        // onCreate.
        calFrom?.time?.let { outState.putLong(DATE_FROM, it.time) }
        calTo?.time?.let { outState.putLong(DATE_TO, it.time) }
        super.onSaveInstanceState(outState)
    }
}
