/*
 * Builds a dialog that cannot be cancelled, showing an indeterminate ProgressBar; the first
 * argument becomes the message and the second the title.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar

/** progress dialog */
fun Context.indeterminateProgressDialog(message: String, title: String? = null): AlertDialog {
    val progressBar = ProgressBar(this)
    progressBar.isIndeterminate = true

    return AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setView(progressBar)
        .setCancelable(false)
        .create()
}
