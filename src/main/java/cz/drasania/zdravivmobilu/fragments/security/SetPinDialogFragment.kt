/*
 * Collects a new PIN twice in a dialog that cannot be cancelled, and stores it once both entries
 * match and have at least four characters. onCreateDialog inflates the binding and shows the
 * dialog. Its show listener calls prepare, which registers this fragment as the text watcher on
 * both fields and wires the buttons. Every edit runs afterTextChanged, which sets field errors and
 * then refreshes the OK button. OK stores the PIN and reports success to securityDelegate; leaving
 * for good without a PIN reports failed.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.FragmentSetPinBinding
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.sha1
import cz.jalmevel.et_kutils.showMissingImplementationDialog

class SetPinDialogFragment : BaseDialogFragment(), TextWatcher {

    companion object {
        fun newInstance(): SetPinDialogFragment {
            return SetPinDialogFragment()
        }
    }

    /**
     * The binding is non-null only from onCreateDialog until onDestroyView, and reading binding
     * outside that window throws.
     */
    private var _binding: FragmentSetPinBinding? = null
    private val binding: FragmentSetPinBinding get() = _binding!!

    /**
     * Notified of success on OK and of failed in onPause; when null, nobody is told.
     */
    var securityDelegate: ISecurity? = null

    /**
     * Set only by the OK handler, so onPause can tell a finished dialog from an abandoned one.
     */
    private var pinSet = false

    override var title: String = "Nastavení pinu"
    override val layoutId: Int = R.layout.fragment_set_pin

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        /* empty */
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        /* empty */
    }

    /**
     * Both fields share this watcher, so an edit in either re-checks both. Example: "1234" and
     * "123" skip the match block, leaving pin1 with no error and pin2 with "4-8 číslic".
     */
    override fun afterTextChanged(s: Editable?) {
        if (binding.pin1TextInputEditText.text?.length!! >= 4 && binding.pin2TextInputEditText.text?.length!! >= 4) {
            if (binding.pin1TextInputEditText.text.toString() != binding.pin2TextInputEditText.text.toString()) {
                binding.pin1TextInputLayout.error = "pin se neshoduje"
                binding.pin2TextInputLayout.error = "pin se neshoduje"
                refresh()
                return
            } else {
                binding.pin1TextInputLayout.error = ""
                binding.pin2TextInputLayout.error = ""
                refresh()
                return
            }
        }

        if (binding.pin1TextInputEditText.text?.length!! < 4) {
            // An empty field gets no error, so an untouched field is not flagged.
            binding.pin1TextInputLayout.error = if (binding.pin1TextInputEditText.text?.length!! > 0) "4-8 číslic" else ""
        } else {
            binding.pin1TextInputLayout.error = ""
        }
        if (binding.pin2TextInputEditText.text?.length!! < 4) {
            binding.pin2TextInputLayout.error = if (binding.pin2TextInputEditText.text?.length!! > 0) "4-8 číslic" else ""
        } else {
            binding.pin2TextInputLayout.error = ""
        }
        refresh()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        _binding = FragmentSetPinBinding.inflate(inflater)
        rootView = binding.root
        builder.setTitle(title).setView(rootView).setCancelable(false)
        val d = builder.create()
        // Consumes every back-key event, which together with setCancelable(false) leaves OK as the
        // only way out.
        d.setOnKeyListener { dialog, keyCode, event -> if (keyCode == KeyEvent.KEYCODE_BACK) true else false }
        d.setOnShowListener {
            // The show listener may fire after onDestroyView has cleared the binding, and prepare
            // would then throw.
            if (_binding == null) {
                return@setOnShowListener
            }
            prepare()
        }
        d.show()
        return d
    }

    override fun prepare() {
        isCancelable = false
        // Removing before adding keeps repeated prepare calls from registering the watcher twice.
        binding.pin1TextInputEditText.removeTextChangedListener(this)
        binding.pin1TextInputEditText.addTextChangedListener(this)
        binding.pin2TextInputEditText.removeTextChangedListener(this)
        binding.pin2TextInputEditText.addTextChangedListener(this)
        binding.okButton.setOnClickListener {
            // Only the first field is read, because OK is enabled only when both fields are equal.
            ConfigUtils.setPin(binding.pin1TextInputEditText.text.toString().sha1())
            pinSet = true
            securityDelegate?.success()
            dialog?.dismiss()
        }
        binding.fingerprintButton.setOnClickListener {
            context?.showMissingImplementationDialog()
        }
        binding.gestigureButton.setOnClickListener {
            context?.showMissingImplementationDialog()
        }
        refresh()
    }

    fun refresh() {
        renderButton()
    }

    fun renderButton() {
        // Uses the same condition as the match block, since > 3 means at least 4. Example:
        // "12345"/"12345" gives alpha 1, and "1234"/"1235" gives alpha 0.25.
        binding.okButton.isEnabled = binding.pin1TextInputEditText.text?.length!! > 3 &&
                binding.pin2TextInputEditText.text?.length!! > 3 &&
                binding.pin1TextInputEditText.text.toString() == binding.pin2TextInputEditText.text.toString()
        if (binding.okButton.isEnabled) {
            binding.okButton.alpha = 1f
        } else {
            binding.okButton.alpha = 0.25f
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        DisplayUtils.hideSoftKeyboard(context as Activity)
        super.onDismiss(dialog)
    }

    override fun onPause() {
        DisplayUtils.hideSoftKeyboard(context as Activity)
        super.onPause()
        // A plain pause with the dialog still pending reports nothing; failed fires only on
        // removal or when the activity is finishing.
        if (!pinSet && (isRemoving || activity?.isFinishing == true)) {
            securityDelegate?.failed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
