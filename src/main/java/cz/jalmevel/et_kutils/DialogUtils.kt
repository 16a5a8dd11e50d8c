/*
 * Builds and shows AlertDialog variants from a Context: version info, OK, OK/Cancel, Yes/No,
 * Yes/No/Neutral, a not-implemented notice, a checkbox-gated confirmation and a list selector,
 * plus an Activity message dialog and a transparent full-window Dialog. Each function creates an
 * AlertDialog.Builder, sets the title, message and buttons, and then creates and shows the dialog
 * in one call, so callers cannot configure it before it appears. Most variants set cancelable to
 * false, so those dialogs close only through a button. Button callbacks are the caller's nullable
 * lambdas, passed straight to the builder, and a null lambda still leaves its button in place. The
 * top-level functions at the end take a nullable Context and return null when it is null.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The OK listener is empty, so the button only closes the dialog, and because cancelable keeps its
 * default the back press also closes it.
 */
fun Context.showVersionDialog(name: String, code: Int) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle("Version")
    // For name 1.2 and code 12, the message is two lines: "name: 1.2" and "code: 12".
    builder.setMessage("name: $name\ncode: $code")
    builder.setPositiveButton(
        appContext.getString(R.string.ok)
    ) { dialog, which -> // User clicked OK button
    }
    val dialog = builder.create()
    dialog.show()
}

/**
 * Returns the dialog that is already showing, so the caller can dismiss it later; the button label
 * is the literal OK, not a string resource.
 */
fun Context.showOkDialog(title: String, text: String, okAction : ((DialogInterface, Int) -> Unit)? = null) : Dialog {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(text)
    builder.setCancelable(false)
    builder.setPositiveButton(
        "OK",
        okAction
    )
    val dialog = builder.create()
    dialog.show()
    return dialog
}

/**
 * The default labels are read from string resources at call time, and only when the caller leaves
 * them out.
 */
fun Context.showOkCancelDialog(title: String, text: String, okAction : ((DialogInterface, Int) -> Unit)? = null, cancelAction : ((DialogInterface, Int) -> Unit)? = null, okText: String = appContext.getString(R.string.ok), canceltext: String = appContext.getString(R.string.cancel)) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(text)
    builder.setCancelable(false)
    builder.setPositiveButton(
        okText,
        okAction
    )
    builder.setNegativeButton(
        canceltext,
        cancelAction
    )
    val dialog = builder.create()
    dialog.show()
}

fun Context.showYesNoDialog(title: String, text: String, okAction : ((DialogInterface, Int) -> Unit)? = null, cancelAction : ((DialogInterface, Int) -> Unit)? = null) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(text)
    builder.setCancelable(false)
    builder.setPositiveButton(
        appContext.getString(R.string.yes_kutils),
        okAction
    )
    builder.setNegativeButton(
        appContext.getString(R.string.no_kutils),
        cancelAction
    )
    val dialog = builder.create()
    dialog.show()
}

/**
 * The labels come before the actions in the parameter list, so a caller that passes only actions
 * must use named arguments.
 */
fun Context.showYesNoNeutralDialog(
        title: String, text: String,
        yesText: String = appContext.getString(R.string.yes_kutils),
        cancelText: String = appContext.getString(R.string.no_kutils),
        neutralText: String = appContext.getString(R.string.neutral_kutils),
        yesAction : ((DialogInterface, Int) -> Unit)? = null,
        cancelAction : ((DialogInterface, Int) -> Unit)? = null,
        neutralAction: ((DialogInterface, Int) -> Unit)? = null
) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(text)
    builder.setCancelable(false)
    builder.setPositiveButton(
        yesText,
        yesAction
    )
    builder.setNegativeButton(
            cancelText,
            cancelAction
    )
    builder.setNeutralButton(
            neutralText,
            neutralAction
    )
    val dialog = builder.create()
    dialog.show()
}

fun Context.showMissingImplementationDialog() {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(appContext.getString(R.string.not_implemented_kutils))
    builder.setMessage(appContext.getString(R.string.not_implemented_text_kutils))
    builder.setCancelable(false)
    builder.setPositiveButton(
            "OK"
    ) { dialog, which -> // User clicked OK button
    }
    val dialog = builder.create()
    dialog.show()
}

/**
 * Shows a Yes/No dialog with a checkbox under the message, and Yes stays disabled until the
 * checkbox is checked.
 */
fun Context.showYesNoCheckboxDialog(title: String, text: String, checkBoxText: String, okAction : ((DialogInterface, Int) -> Unit)? = null, cancelAction : ((DialogInterface, Int) -> Unit)? = null) {
    val builder = AlertDialog.Builder(this)
    val layout = FrameLayout(this)
    val cb = AppCompatCheckBox(this)
    cb.text = checkBoxText
    // The unit is COMPLEX_UNIT_PX, so the value passed in is taken as raw pixels with no further
    // scaling.
    cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(16f))
    cb.setTextColor(Color.BLACK)
    layout.setPadding(getDp(18), getDp(8), getDp(18), 0)
    layout.addView(cb)
    // The checkbox has layoutParams only after addView, which gives it default FrameLayout params,
    // so this width change must follow addView.
    cb.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(0, 0, 0, 0)
    layout.layoutParams = params
    // The builder places a custom view in its own panel below the message.
    builder.setView(layout)
    builder.setTitle(title)
    builder.setMessage(text)
    builder.setCancelable(false)
    builder.setPositiveButton(
            appContext.getString(R.string.yes_kutils),
            okAction
    )
    builder.setNegativeButton(
            appContext.getString(R.string.no_kutils),
            cancelAction
    )
    val dialog = builder.create()
    dialog.show()
    // getButton can return the button only after show, which is why this lookup follows
    // dialog.show().
    val okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    (layout.parent?.parent as? View)?.minimumHeight = 0
    // The checkbox starts unchecked, so Yes starts disabled to match it.
    okButton.isEnabled = false
    // the positive button is enabled only while the checkbox is checked
    cb.setOnCheckedChangeListener { _, isChecked -> okButton.isEnabled = isChecked }
}

/**
 * The Dialog takes its context and theme from the activity parameter, not from the receiver; the
 * returned dialog is already showing.
 */
fun Activity.getAndShowFullscreenDialog(activity: Activity, layoutRes: Int) : Dialog {
    val dialog = Dialog(activity, android.R.style.Theme_Dialog)

    // call this before setting any content
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

    // set the content to the given layout
    dialog.setContentView(layoutRes)

    // set the dialog to fill the entire screen
    dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    )

    // make the window background transparent
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    // finally make sure the user can cancel the dialog
    dialog.setCanceledOnTouchOutside(true)

    // show the dialog
    dialog.show()
    return dialog
}
/**
 * A confirmation with a message and no title; both buttons only close it and report nothing back
 * to the caller.
 */
fun Activity.showAlertDialog(text: String) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(text)
    builder.setCancelable(false)
    builder.setPositiveButton(
        appContext.getString(R.string.ok)
    ) { dialog, which -> // User clicked OK button
    }
    builder.setNegativeButton(
        appContext.getString(R.string.cancel)
    ) { dialog, which -> // User cancelled the dialog
    }
    val alertDialog = builder.create()
    alertDialog.show()
}

/**
 * Shows a list of options with no buttons, and a tap closes the list and passes the tapped
 * position to onClick, for example 1 for the second option; the back press dismisses the list
 * without calling onClick.
 */
fun Context.selector(title: String, options: List<String>, onClick: (index: Int) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(options.toTypedArray()) { dialog, which ->
            onClick(which)
        }
        .show()
}

// The same dialogs in static form, as many callers use them (showOkDialog(context, title, text)).
@JvmName("showOkDialogOf")
fun showOkDialog(context: Context?, title: String, text: String, okAction: ((DialogInterface, Int) -> Unit)? = null): Dialog? =
    context?.showOkDialog(title, text, okAction)
@JvmName("showOkCancelDialogOf")
fun showOkCancelDialog(context: Context?, title: String, text: String, okAction: ((DialogInterface, Int) -> Unit)? = null, cancelAction: ((DialogInterface, Int) -> Unit)? = null, okText: String = getAppContext().getString(R.string.ok), canceltext: String = getAppContext().getString(R.string.cancel)) =
    context?.showOkCancelDialog(title, text, okAction, cancelAction, okText, canceltext)
@JvmName("showYesNoDialogOf")
fun showYesNoDialog(context: Context?, title: String, text: String, okAction: ((DialogInterface, Int) -> Unit)? = null, cancelAction: ((DialogInterface, Int) -> Unit)? = null) =
    context?.showYesNoDialog(title, text, okAction, cancelAction)
@JvmName("showMissingImplementationDialogOf")
fun showMissingImplementationDialog(context: Context?) = context?.showMissingImplementationDialog()
/**
 * Returns null when context is null, and otherwise Unit after the list is shown.
 */
@JvmName("selectorOf")
fun selector(context: Context?, title: String, options: List<String>, onClick: (index: Int) -> Unit) = context?.selector(title, options, onClick)
