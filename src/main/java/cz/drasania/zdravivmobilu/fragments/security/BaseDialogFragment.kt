/*
 * Base for dialogs built as an AlertDialog around an inflated layout; subclasses supply title and
 * layoutId and fill in the view in prepare, by which time rootView is set.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Dialog showing the layout [layoutId] under [title]; [prepare] runs once the dialog is shown.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract var title: String
    abstract val layoutId: Int
    lateinit var rootView: View

    abstract fun prepare()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent, since the AlertDialog provides the view's container.
        rootView = requireActivity().layoutInflater.inflate(layoutId, null)
        val dialog = AlertDialog.Builder(requireActivity()).setTitle(title).setView(rootView).create()
        dialog.setOnShowListener { prepare() }
        return dialog
    }
}
