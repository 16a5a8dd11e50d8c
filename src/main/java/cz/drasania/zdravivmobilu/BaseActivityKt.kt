/*
 * Gives any object the application Context through the BaseApp singleton, and builds modal HTML
 * dialogs with OK or OK/Cancel buttons. The JvmName variants make these helpers callable from
 * Java.
 */
@file:JvmName("BaseActivityKt")

package cz.drasania.zdravivmobilu

import android.content.Context
import android.content.DialogInterface
import android.text.Html
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.et_kutils.BaseApp

/**
 * Needs BaseApp.getInstance() to be set up already; it does not need a Context from the caller.
 */
val Any.appContext: Context
    get() = BaseApp.getInstance().applicationContext
@JvmName("appContextExt") fun Any.getAppContext(): Context = appContext
@JvmName("appContextOf") fun getAppContext(any: Any): Context = BaseApp.getInstance().applicationContext


/**
 * A null title leaves the dialog without a title bar. Because the dialog is not cancelable, only
 * OK closes it.
 */
fun Context.showOkHtmlDialog(
    title: String?,
    html: String,
    okAction: ((p0: DialogInterface) -> Unit) = {}
) {
    val builder = AlertDialog.Builder(this)
    title?.let {
        builder.setTitle(title)
    }
    builder.setMessage(Html.fromHtml(html))
    builder.setCancelable(false)
    // The callback runs before dismiss, so it still sees the open dialog.
    builder.setPositiveButton("OK") { di, _ ->
        okAction(di)
        di.dismiss()
    }
    val alertDialog = builder.create()
    alertDialog.show()
}

@JvmName("showOkHtmlDialogFor") fun showOkHtmlDialog(context: Context, title: String?, message: String, okAction: (DialogInterface) -> Unit = {}) = context.showOkHtmlDialog(title, message, okAction)

/**
 * Either callback may be null, and the matching button then just closes the dialog.
 */
fun Context.showOkCancelHtmlDialog(
    title: String,
    html: String,
    okAction: ((p0: DialogInterface) -> Unit)? = null,
    cancelAction: ((p0: DialogInterface) -> Unit)? = null
) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(Html.fromHtml(html))
    builder.setCancelable(false)
    builder.setPositiveButton("OK") { di, _ ->
        okAction?.invoke(di)
        di.dismiss()
    }
    builder.setNegativeButton("Zrušit") { di, _ ->
        cancelAction?.invoke(di)
        di.dismiss()
    }
    val alertDialog = builder.create()
    alertDialog.show()
}
@JvmName("showOkCancelHtmlDialogFor") fun showOkCancelHtmlDialog(context: Context, title: String, message: String, okAction: ((DialogInterface) -> Unit)? = null, cancelAction: ((DialogInterface) -> Unit)? = null) =
    context.showOkCancelHtmlDialog(title, message, okAction, cancelAction)
