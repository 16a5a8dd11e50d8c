/*
 * A secured form screen that collects an amount, a written reason and an optional attachment,
 * checks them, and submits a rebill-or-assignment request. showData rebuilds the whole widget list
 * from three fragment fields: price, message and filesPickerPaths. The edit delegates write back
 * to those fields and call updateErrorAndButton, which refreshes the error text and the send
 * button in place without rebuilding the list. A file pick goes out with request code 111, and
 * filePickedKey records which slot the result fills. sendData asks for confirmation, encodes the
 * first attachment and observes the repository result until it succeeds.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Base64
import android.view.View
import android.widget.FrameLayout

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.SecuredWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.InsurenceRebillReq
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.InsurenceStateRepository
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.FileWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.drasania.zdravivmobilu.widgets.getFile
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

import java.util.Locale

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class InsurenceStateRebillOrAssigmentFragment : SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks {
  override var screenName: String = "stav pojistneho - zadost od vraceni preplatku"
  /**
   * Slot in filesPickerPaths that the next picker result replaces or is inserted at. It is set
   * just before every picker launch and stays null until then.
   */
  var filePickedKey: Int? = null
  var message: String? = null
  override var title: String? = getAppContext().getString(R.string.insurence_state_rebill_or_assigment_title).uppercase(Locale.ROOT)
  var price: Int = 0

  /**
   * Picked attachment Uris in display order; each one becomes a FileWidget keyed
   * KEY_FILES_PATHS_index and is saved under FILES_PATHS.
   */
  var filesPickerPaths = arrayListOf<Uri>()
  override fun loadDataSecured() {
    super.loadDataSecured()
    showData()
  }

  override fun initAdditional() {
    super.initAdditional()
    recyclerView?.setBackgroundColor(getAppContext().getThemeColor(R.attr.lightBlueBackground))
  }

  /**
   * Replaces the entire model through a diff, so it is called again after every attachment change.
   * Field values come from price and message, so typed input survives each rebuild.
   */
  fun showData() {
    val lightBlueColor = getAppContext().getThemeColor(R.attr.lightBlueBackground)
    adapter?.updateDataUsingDiff(MyDynamicWidgetListModel().apply model@{
      add(W.titleWidget(title ?: "").apply {
        setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
        paddingBottomPx = getDp(16)
      })
      add(W.textWidget("Žádost bude vyřízena nejpozději do 30 dnů.").apply {
        setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
        setPaddingTopPx(0)
      })
      add(EditText2Widget("PRICE").apply {
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setHint("Částka k přeúčtování")
        bgColor = lightBlueColor
        postfix = "Kč"
        // A price of 0 is shown as "0", which validation rejects because it is below 1.
        text = price.toString()
        paddingBottomPx = 0
        setDelegate(object : IEditTextWidgetDelegate{
          override fun textChaged(text: String?) {
            // Empty or non-numeric text, or a number beyond Int range, becomes 0, so the error
            // text then demands a positive amount.
            this@InsurenceStateRebillOrAssigmentFragment.price = text?.toIntOrNull() ?: 0
            updateErrorAndButton()
          }
        })
      })
      add(EditText2Widget(MESSAGE).apply {
        setHint("Odůvodnění požadavku")
        bgColor = lightBlueColor
        setSingleLine(false)
        paddingBottomPx = 0
        text = this@InsurenceStateRebillOrAssigmentFragment.message
        setPaddingTopPx(0)
        setDelegate(object : IEditTextWidgetDelegate{
          override fun textChaged(text: String?) {
            this@InsurenceStateRebillOrAssigmentFragment.message = text
            updateErrorAndButton()
          }
        })
      })

      addAll(getFileWidgets())
      add(ErrorTextWidget("error").apply {
        // Validation runs against the model being built; the PRICE widget is already in it,
        // holding price.toString().
        setText(getErrorTextWidgetText(this@model) ?: "")
        bgColor = lightBlueColor
        setForceHtml(true)
        paddingTopPx = 0
        paddingBottomPx = 0
      })
      add(YesNoWidget("yesno").apply {
        yesText = "Odeslat"
        yesClickListener = View.OnClickListener {
          // Without both a stored login name and password, the request is not sent and an
          // explanatory dialog is shown instead.
          if (ConfigUtils.loginName.isNullOrEmpty() || ConfigUtils.passsword.isNullOrEmpty()) {
            context?.showOkDialog("Demo účet", "Funkci nelze použít, nejste přihlášen.")
            return@OnClickListener
          }
          sendData()
        }
        // This only sets the initial state; later edits change it through updateErrorAndButton.
        yesDisabled =getErrorTextWidgetText(this@model)?.isNotBlank() == true
        noText = "Zrušit"
        noClickListener =
          View.OnClickListener { activity?.onBackPressed() }
        bgColor = lightBlueColor
      })
    })
  }

  /**
   * Emits one FileWidget per stored Uri, followed by an upload button when there is none.
   */
  fun getFileWidgets(): List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
    val widgets = arrayListOf<MyDynamicWidget<*>>()
    filesPickerPaths.forEachIndexed { index, uri ->
      widgets.add(getFileWidget("KEY_FILES_PATHS_$index", index, uri))
    }
    // The upload button appears only while the list is empty, so the form offers a single
    // attachment; the new pick goes to index 0.
    if (filesPickerPaths.count() < 1) {
      widgets.add(W.doneBlueButton("Nahrát přílohu", {
        filePickedKey = filesPickerPaths.count()
        val intent = IntentUtils.selectFile()
        startActivityForResult(
          intent,
          111
        )
      }, getAppContext().getThemeColor(R.attr.blueLevelOne)).apply {
        heightPx = FrameLayout.LayoutParams.WRAP_CONTENT
        paddingTopPx = getDp(4)
        paddingBottomPx = getDp(16)
      })
    }

    return widgets as List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>
  }

  /**
   * Posted to the RecyclerView so it runs after the current text-change callback. It recomputes
   * the error from the live model, sets the error text, enables or disables the send button, and
   * rebinds only the error widget.
   */
  fun updateErrorAndButton() {
    recyclerView?.post {
      adapter?.model?.let { model ->
        val errorText = getErrorTextWidgetText(model)
        val (yesNoWidget, errorTextWidget) = adapter?.model?.run {
          val errorWidget = getByStringId("error")
          val yesNoWidget = getByStringId("yesno")
          Pair(yesNoWidget as? YesNoWidget, errorWidget as? ErrorTextWidget)
        } ?: Pair(null, null)

        errorTextWidget?.setText(errorText ?: "")
        yesNoWidget?.setDisabled(errorText?.isNotBlank() == true)

        errorTextWidget?.let { adapter?.updateWidget(it) }
      }

    }
  }

  /**
   * Builds HTML error text, joined with <br/> because the error widget forces HTML. For example,
   * an empty price and a blank message give "Částa musí být větší než 0 Kč.<br/>Odůvodnění není
   * vyplněné.", while "250" with a reason gives null.
   */
  fun getErrorTextWidgetText(model: MyDynamicWidgetListModel): String? {

    var errorText: String = ""
    val insPriceWidget = model.getByStringId(PRICE) as? EditText2Widget
    // The price is read from the widget text rather than the price field. "0", "-5" or "abc" fail
    // this check.
    if (insPriceWidget?.text.isNullOrBlank() || (insPriceWidget?.text?.toIntOrNull() ?: 0) < 1) {
      if (errorText.isNotBlank()) {
        errorText += "<br/>"
      }
      errorText += "Částa musí být větší než 0 Kč."
    }

    // The message is read from the field, which the delegate keeps in sync with the widget.
    if (message.isNullOrBlank()) {
      if (errorText?.isNotBlank() == true) {
        errorText += "<br/>"
      }
      errorText += "Odůvodnění není vyplněné."
    }

    return if (errorText.isNullOrEmpty()) {
      null
    } else {
      errorText
    }


  }

  /**
   * A filled slot gets a close button that removes its Uri. Clicking any file widget reopens the
   * picker aimed at the same index, so onActivityResult replaces that entry.
   */
  fun getFileWidget(
    key: String,
    index: Int,
    uri: Uri? = null,
    name: String? = null
  ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
    return FileWidget(key).apply {
      this.uri = uri
      this.name = name
      bgColor = getAppContext().getThemeColor(R.attr.lightBlueBackground)
      hint = if (uri != null) {
        "Příloha"
      } else {
        "Přidejte přílohu"
      }
      paddingTopPx = 0
      onCloseClickListener = if (uri != null) {
        View.OnClickListener { view ->
          filesPickerPaths.removeAt(index)
          showData()
        }
      } else {
        null
      }
      setOnClickListener {
        filePickedKey = index
        val intent = IntentUtils.selectFile()
        startActivityForResult(
          intent,
          111
        )
      }
    }
  }

  /**
   * Handles only request 111 with RESULT_OK and a non-null Uri. When the slot already exists it is
   * replaced; otherwise the Uri is inserted at the key. With an empty list and key 0, this calls
   * add(0, uri).
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 111) {
      if (resultCode == Activity.RESULT_OK) {
        data?.data.let { uri ->
          filePickedKey?.let { key ->
            if (uri != null) {
              if (filesPickerPaths.count() > key) {
                filesPickerPaths.removeAt(key)
              }
              filesPickerPaths.add(key, uri)
              showData()
            }
          }
        }
      }
    }
  }


  override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
  }

  /**
   * When any permission is permanently denied, the user is directed to the app settings dialog
   * with the library's title and rationale texts.
   */
  override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      AppSettingsDialog.Builder(this).apply {
        setTitle(
          cz.jalmevel.et_kutils.getAppContext(this).getString(R.string.permanently_denied_kutils)
        )
        setRationale(
          cz.jalmevel.et_kutils.getAppContext(this).getString(R.string.permanently_denied_defect_text_kutils)
        )
      }.build().show()
    }
  }

  /**
   * Forwards the result to EasyPermissions, which dispatches it to the two callbacks above.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  /**
   * After confirmation, this attaches only the first FileWidget's file as Base64 without line
   * breaks. The MIME type is looked up only when the file resolves. The rc argument is parsed to
   * Long, so non-numeric text is sent as null.
   */
  fun sendData() {
    context?.let { context ->
      context.showYesNoDialog(
        title = getAppContext().getString(R.string.insurence_state_rebill_or_assigment_title),
        text = "Opravdu chcete odeslat žádost o přeúčtování/přiřazení platby?",
        okAction = { dialog, which ->
          val fileUri = adapter?.model?.filterIsInstance<FileWidget>()?.
            firstOrNull()?.uri
          val file = fileUri?.getFile()
          val base64File = file?.readBytes()?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
          val type = file?.let { fileUri?.let { uri -> this.context?.contentResolver?.getType(uri) } }
          val data = InsurenceStateRepository.sendInsurenceRebillOrAssigmentReq(
            InsurenceRebillReq(
              oduvodneni = message,
              prilohaData = base64File,
              prilohaName = file?.name,
              prilohaType = type,
              rc = arguments?.getString(RC)?.toLongOrNull(),
              suma = price
            )
          )
          data?.observeOnceWhenFinishedWithHandle(this.requireContext(), fncID = 34, showNoData = {

          }, showLoading = {
            this.showLoading()
          }, hideLoading = {
            this.hideLoading()
          }, owner = this, observer = androidx.lifecycle.Observer {
            // On SUCCESS, a dialog shows the returned ezasahId and then leaves the screen; this
            // observer does nothing for any other status.
            when (it.status) {
              Status.SUCCESS -> {
                this.context?.showOkDialog(
                  title = getAppContext().getString(R.string.insurence_state_rebill_or_assigment_title),
                  text = "Žádost o přeúčtování/přiřazení platby jsme přijali pod referenčním číslem ${it.data?.data?.ezasahId} a bude vyřízena nejpozději do 30 dnů.",
                  okAction = { dialog, which ->
                    activity?.onBackPressed()
                  }
                )
              }
              else -> {

              }
            }
          })
        }
      )
    }
  }

  /**
   * On first creation the bundle is null, giving an empty file list, a price of 0 and a null
   * message.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    filesPickerPaths =
      savedInstanceState?.getParcelableArrayList<Uri>("FILES_PATHS") ?: arrayListOf()
    // The price is read back as an Int; it defaults to 0 when the bundle is null.
    price = savedInstanceState?.getInt("PRICE") ?: 0
    message = savedInstanceState?.getString("MESSAGE")
  }

  /**
   * The message is stored only when non-null; an absent key restores it as null.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putParcelableArrayList("FILES_PATHS", filesPickerPaths)
    if (message != null) {
      outState.putString("MESSAGE", message!!)
    }
    outState.putInt("PRICE", price)
    super.onSaveInstanceState(outState)
  }

  companion object {
    const val MESSAGE = "MESSAGE"
    const val POJISTNE = "POJISTNE"
    const val PENALE = "PENALE"
    const val PRICE = "PRICE"
    const val RC = "RC"
    const val POJISTNE_ARG = "POJISTNE_ARG"
    const val PENALE_ARG = "PENALE_ARG"

    /**
     * rc is stored as a String and parsed only at send time. Each amount is put into the arguments
     * only when it is not null.
     */
    fun newInstance(rc: String, pojistne: Double?, penale: Double?) =
      InsurenceStateRebillOrAssigmentFragment().apply {
        arguments = Bundle().apply {
          putString(RC, rc)
          pojistne?.let { putDouble(POJISTNE_ARG, it) }
          penale?.let { putDouble(PENALE_ARG, it) }
        }
      }
  }
}
