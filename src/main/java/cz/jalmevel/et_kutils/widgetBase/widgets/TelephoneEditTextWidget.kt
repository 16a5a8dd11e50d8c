/*
 * Formats phone-number input in a text field as the user types. A text watcher strips spaces,
 * regroups the digits in threes from the right, keeps the caret in place and copies the result
 * into textValue. A key listener makes backspace just after a group space delete the digit before
 * it. bind also applies the hint, error, enabled state, the optional button and its accessibility.
 * Every listener is attached inside bind and captures that holder's binding, so each holder needs
 * its own bind call.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.KeyEvent
import android.view.View

import androidx.core.view.ViewCompat

import cz.jalmevel.et_kutils.databinding.WidgetEditTextBinding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.accessibility.EtAccessibilityDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

/**
 * Inserts char before the character now at index. The index must lie between 0 and the string
 * length, or StringBuilder.insert throws.
 */
fun String.addCharAtIndex(char: Char, index: Int) = StringBuilder(this)
    .apply { insert(index, char) }
    .toString()

class TelephoneEditTextWidget(idString: String = "") : MyDynamicWidget<DynamicViewHolder>(-1L, idString) {
    override val viewLayoutId: Int
        get() = cz.jalmevel.et_kutils.R.layout.widget_edit_text

    var colorStateList: ColorStateList? = null
    var maxChars: Int = Int.MAX_VALUE

    var inputTypeEditText: Int? = InputType.TYPE_CLASS_PHONE
    var imeOptionsEditText: Int? = null
    // The JvmName renames on these accessors avoid JVM signature clashes with the explicit
    // setHint, setTextValue, getTextValue and setTextChangedDelegate functions below.
    @set:JvmName("hintValue") var hint: String? = null
    var error: String? = null
    @get:JvmName("textValueGet") @set:JvmName("textValueSet") var textValue: String? = null
    var required = false
    var editable = true

    var clickable = false
    var buttonClickText: String? = null

    @set:JvmName("textChangedDelegateValue") var textChangedDelegate: IEditTextDelegate? = null
    var validator: ((String) -> String)? = null
    fun setHint(value: String?) { hint = value }
    fun setTextValue(value: String?) { textValue = value }
    fun getTextValue(): String? = textValue
    fun setTextChangedDelegate(value: IEditTextDelegate?) { textChangedDelegate = value }

    override fun bind(holder: DynamicViewHolder) {
        val binding: WidgetEditTextBinding = WidgetEditTextBinding.bind(holder.itemView)

        //zmena barvy textu
        colorStateList?.let { binding.textInputEditText.setTextColor(it) }

        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val beforeText = s.toString()

            }

            // This runs after the text has changed, so originalSize is the edited length before
            // the spaces are regrouped. Its difference from the formatted length later shifts the
            // caret.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val originalSize = binding.textInputEditText.text?.length ?: 0
                val originalSelection = binding.textInputEditText.selectionStart

                // The watcher is detached so the setText below does not re-enter this method, and
                // it is attached again afterwards.
                binding.textInputEditText.removeTextChangedListener(this)
//naformatovani textu
                var parsedText = s?.toString()?.replace(" ", "")
                val sizeWithoudSpaces = parsedText?.length ?: 0

                // Spaces are inserted from the right, highest index first, so earlier positions
                // stay valid. For example, 1234567890 gets a space at 7, then 4, then 1, giving 1
                // 234 567 890. At most three spaces are added.
                if (sizeWithoudSpaces > 3) parsedText = parsedText?.addCharAtIndex(' ', sizeWithoudSpaces - 3)
                if (sizeWithoudSpaces > 6) parsedText = parsedText?.addCharAtIndex(' ', sizeWithoudSpaces - 6)
                if (sizeWithoudSpaces > 9) parsedText = parsedText?.addCharAtIndex(' ', sizeWithoudSpaces - 9)

                binding.textInputEditText.setText(parsedText)
                textValue = parsedText
                binding.textInputEditText.setTextChangedListener(this)

                // Example: typing 1234 with the caret at 4 yields 1 234, which is 5 long, so the
                // caret moves to 5. A result outside the text puts the caret at the end.
                val newSelectionStart = originalSelection + (binding.textInputEditText.length() - originalSize)
                if (newSelectionStart >= 0 && newSelectionStart <= binding.textInputEditText.text?.length ?: 0) {
                    binding.textInputEditText.setSelection(newSelectionStart)
                } else binding.textInputEditText.setSelection(binding.textInputEditText.text?.length ?: 0)
            }

            override fun afterTextChanged(e: Editable?) {
                textChangedDelegate?.afterTextChanged(e?.toString() ?: "", true)
            }
        }

        // This overrides any maxChars the caller set, and the length filter also counts the
        // inserted spaces.
        maxChars = 17
        binding.textInputEditText.keyListener = DigitsKeyListener.getInstance("0123456789+ ")
        binding.textInputEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxChars))

        binding.textInputEditText.clearTextChangedListeners()
        inputTypeEditText?.let { binding.textInputEditText.inputType = it }
        imeOptionsEditText?.let { binding.textInputEditText.imeOptions = it }

        binding.textInputEditText.setTextChangedListener(textWatcher)

        // The text is set after the watcher is attached, so the stored value is formatted when
        // shown.
        binding.textInputEditText.setText(textValue)

        binding.textInputEditText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                //delete
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    var selectionStart = binding.textInputEditText.selectionStart
                    // Backspace right after a group space removes the digit before that space
                    // instead of the space itself. For example, 1 234 with the caret at 2 becomes
                    // 234 once the watcher reformats it. Returning true stops the default
                    // deletion. textValue is indexed here, and the watcher keeps it equal to the
                    // field text.
                    if (selectionStart - 1 > 0 && textValue?.get(selectionStart - 1) == ' ') {
                        textValue = textValue?.removeRange(selectionStart - 2, selectionStart - 1)
                        binding.textInputEditText?.setText(textValue)
                        binding.textInputEditText.setSelection(selectionStart-2)

                        return true
                    }
                }
                return false
            }
        })

        binding.textInputLayout.isEnabled = editable
        // A trailing asterisk in the hint marks a required field.
        binding.textInputLayout.hint = (hint ?: "") + (if (required) "*" else "")
        binding.textInputLayout.error = error
        binding.button.visible(clickable)
        binding.button.setOnClickListener(if (clickable) onClickListener else null)

        // With a labelled button, the layout and field are hidden from accessibility services. The
        // button then speaks the field text, or the hint when the text is blank.
        if (clickable && buttonClickText != null) {
            binding.textInputLayout.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            binding.textInputEditText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            binding.button.contentDescription =
                binding.textInputEditText.text?.let { if (it.isBlank()) null else binding.textInputEditText.text } ?: binding.textInputLayout.hint
            ViewCompat.setAccessibilityDelegate(binding.button, EtAccessibilityDelegate(buttonClickText!!))
        }
    }

    // The hash is the current formatted text, or empty when none is set.
    override val hash: String
        get() = textValue ?: ""
}
