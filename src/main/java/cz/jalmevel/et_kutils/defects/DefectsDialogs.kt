package cz.jalmevel.et_kutils.defects

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.et_kutils.R

/**
 * Asks for one line of text in a dialog, prefilled with value; OK passes the text to onOk.
 */
fun Context.appInputString(title: String, value: String?, hint: String, onOk: (String) -> Unit) {
    val editText = EditText(this).apply { setText(value); this.hint = hint }
    AlertDialog.Builder(this).setTitle(title).setView(editText)
        .setPositiveButton(android.R.string.ok) { _, _ -> onOk(editText.text.toString()) }
        .setNegativeButton(android.R.string.cancel, null).show()
}
