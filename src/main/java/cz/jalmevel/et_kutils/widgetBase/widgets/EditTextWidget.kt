/*
 * Binds a stored text-field model onto a recycled TextInputLayout row. bind resets the length
 * filter and the listeners, pushes the model's fields into the views, then installs a watcher that
 * writes typed text back into textValue, runs validator and notifies textChangedDelegate. Because
 * the watcher keeps textValue and error current, the next bind of this widget restores what the
 * user typed. When isClickable is set, the edit text is disabled and an overlay button takes the
 * taps and, with buttonClickText, the accessibility role.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.WidgetEditTextBinding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.accessibility.EtAccessibilityDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

/**
 * A text field with a floating hint. The typed text is kept in textValue and reported to
 * textChangedDelegate; validator returns an error text (blank = valid). When clickable, a tap
 * runs onClickListener instead of typing (e.g. to pick a date).
 */
open class EditTextWidget(idString: String = "") : MyDynamicWidget<DynamicViewHolder>(-1L, idString) {
    override val viewLayoutId: Int
        get() = R.layout.widget_edit_text

    // Java-style setters too (setHint(x)), as many callers use them.
    @set:JvmName("colorStateListValue") var colorStateList: ColorStateList? = null
    /**
     * Becomes an InputFilter.LengthFilter in bind; the default Int.MAX_VALUE sets no practical
     * length limit.
     */
    @set:JvmName("maxCharsValue") var maxChars: Int = Int.MAX_VALUE
    @set:JvmName("inputTypeEditTextValue") var inputTypeEditText: Int? = null
    var imeOptionsEditText: Int? = null
    @set:JvmName("hintValue") var hint: String? = null
    var error: String? = null
    /**
     * The watcher rewrites this on every edit, so between binds it holds the field's current text.
     */
    @get:JvmName("textValueGet") @set:JvmName("textValueSet") var textValue: String? = null
    var required = false
    @set:JvmName("editableValue") var editable = true
    @set:JvmName("isClickableValue") var isClickable = false
    var isSingleLine = true
    var buttonClickText: String? = null
    @set:JvmName("textChangedDelegateValue") var textChangedDelegate: IEditTextDelegate? = null
    var validator: ((String) -> String)? = null

    /**
     * These explicit set functions would clash on the JVM with the property setters, which is why
     * those setters carry other JvmNames.
     */
    fun setColorStateList(value: ColorStateList?) { colorStateList = value }
    fun setMaxChars(value: Int) { maxChars = value }
    fun setInputTypeEditText(value: Int?) { inputTypeEditText = value }
    fun setHint(value: String?) { hint = value }
    fun setTextValue(value: String?) { textValue = value }
    fun getTextValue(): String? = textValue
    fun setEditable(value: Boolean) { editable = value }
    fun setClickable(value: Boolean) { isClickable = value }
    fun setTextChangedDelegate(value: IEditTextDelegate?) { textChangedDelegate = value }

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetEditTextBinding.bind(holder.itemView)
        val editText = binding.textInputEditText

        colorStateList?.let { editText.setTextColor(it) }
        // This runs before setText, and this bind's watcher is attached only after setText, so
        // restoring the text reports nothing to this widget's delegate.
        editText.clearTextChangedListeners()
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxChars))
        // The multi-line flag is added only when isSingleLine is false. For example, a null
        // inputTypeEditText with isSingleLine false gives TYPE_CLASS_TEXT or
        // TYPE_TEXT_FLAG_MULTI_LINE.
        editText.inputType = (inputTypeEditText ?: InputType.TYPE_CLASS_TEXT) or
            (if (isSingleLine) 0 else InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        editText.isSingleLine = isSingleLine
        imeOptionsEditText?.let { editText.imeOptions = it }
        editText.setText(textValue)
        // A clickable field is never typed into, even when editable is true; its taps go to the
        // overlay button instead.
        editText.isEnabled = editable && !isClickable
        editText.setTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textChangedDelegate?.textChanged(s?.toString() ?: "")
            }

            override fun afterTextChanged(e: Editable?) {
                val text = e?.toString() ?: ""
                textValue = text
                // A blank validator result counts as valid: error becomes null, the layout's error
                // is cleared, and the delegate gets valid = true.
                error = validator?.invoke(text)?.takeIf { it.isNotBlank() }
                binding.textInputLayout.error = error
                textChangedDelegate?.afterTextChanged(text, error == null)
            }
        })

        binding.textInputLayout.isEnabled = editable
        // A required field gets an asterisk, so hint Name becomes Name*. A null hint on a required
        // field shows just *.
        binding.textInputLayout.hint = (hint ?: "") + (if (required) "*" else "")
        binding.textInputLayout.error = error
        binding.button.visible(isClickable)
        // When the widget is not clickable, the listener is cleared so a recycled button keeps
        // none from an earlier bind.
        binding.button.setOnClickListener(if (isClickable) onClickListener else null)
        // Both input views are hidden from accessibility so that only the button is announced. The
        // button is described by the current text or, when that is blank, by the hint.
        if (isClickable && buttonClickText != null) {
            binding.textInputLayout.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            editText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            binding.button.contentDescription = textValue?.takeIf { it.isNotBlank() } ?: binding.textInputLayout.hint
            ViewCompat.setAccessibilityDelegate(binding.button, EtAccessibilityDelegate(buttonClickText!!))
        }
    }

    /**
     * Joins the text, editable, hint and error as strings. For example, abc, true, Name and null
     * give abctrueNamenull. isClickable, required and maxChars take no part.
     */
    override val hash: String
        get() = (textValue ?: "") + editable + hint + error
}
