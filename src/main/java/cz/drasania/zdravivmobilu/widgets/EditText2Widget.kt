/*
 * Wraps a labelled text input with an optional suffix field, length limit, required marker and
 * error text. Every setting is kept in properties so bind can rebuild a recycled view. bind saves
 * the binding, reapplies all settings, replaces the text watcher and loads the text last; edits
 * then flow back into text and out to the delegate. setTxt, setError and inputEnable work on the
 * last bound views. The extra set functions, paired with renamed JVM setters, give Java callers
 * plain setter names.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetEditText2Binding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class EditText2Widget(idStr: String = ""): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idStr){
    override val viewLayoutId = R.layout.widget_edit_text2

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        with(WidgetEditText2Binding.bind(holder.itemView)){
            // Saved so setTxt, setError and inputEnable can reach the views; it points at
            // whichever layout this widget was last bound to.
            binding = this
            postfixEditText.visible(postfix != null)
            postfixEditText?.run {
                text = postfix ?: ""
            }
            // For example, hint "Name" with required true gives "Name*", and a null hint with
            // required true gives "*".
            textInputLayout.hint = "${hint ?: ""}${if (required) "*" else ""}"
            textInputLayout.isHintEnabled = showHint
            textInputEditText.inputType = inputType

            val mmaxLength = maxLenght
            val textInputFilterMaxLength = textInputEditText

            // Both values are copied to locals so the null checks can smart-cast. With no limit
            // the filters are emptied, so a limit set by another widget on this reused view does
            // not linger.
            if(mmaxLength != null && textInputFilterMaxLength != null){
                textInputFilterMaxLength.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mmaxLength))
            } else {
                textInputEditText?.filters = arrayOf<InputFilter>()
            }

            textInputEditText.isSingleLine = isSingleLine
            textInputEditText.minLines = minLines
            // Old watchers are cleared first so a reused view stops reporting edits to the widget
            // it showed before.
            textInputEditText.clearTextChangedListeners()
            textInputEditText.setTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Writing back keeps text, hash and later binds in step with what the user
                    // typed.
                    text = s?.run { toString() }
                    delegate?.textChaged(s?.run { toString() })
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

            // Replaces any error text left on the layout by an earlier bind.
            setError("")
            // Loaded after the watcher is attached, so the delegate is also told the bound value.
            textInputEditText.setText(text)
            textInputEditText.isEnabled = enabled
        }
    }


    private var binding: WidgetEditText2Binding? = null

    var required = false
    @set:JvmName("showHintValue") var showHint = true
    fun setShowHint(value: Boolean) { showHint = value }
    @get:JvmName("textValue") @set:JvmName("textValue") var text: String? = null
    fun setText(value: String?) { text = value }
    fun getText(): String? = text
    @set:JvmName("hintValue") var hint: String? = null
    fun setHint(value: String?) { hint = value }
    var enabled = true
    @set:JvmName("isSingleLineValue") var isSingleLine = true
    fun setSingleLine(value: Boolean) { isSingleLine = value }
    @set:JvmName("minLinesValue") var minLines = 1
    fun setMinLines(value: Int) { minLines = value }
    @set:JvmName("delegateValue") var delegate : IEditTextWidgetDelegate? = null
    fun setDelegate(value: IEditTextWidgetDelegate?) { delegate = value }

    @set:JvmName("postfixValue") var postfix: String? = null
    fun setPostfix(value: String?) { postfix = value }

    @set:JvmName("maxLenghtValue") var maxLenght:Int? = null
    fun setMaxLenght(value: Int?) { maxLenght = value }
    @set:JvmName("inputTypeValue") var inputType = InputType.TYPE_CLASS_TEXT
    fun setInputType(value: Int) { inputType = value }
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    /**
     * Joins text and enabled, for example "abc" and true give "abctrue", and null text gives
     * "nulltrue".
     */
    override val hash: String get() = (text) + enabled



    /**
     * The whole body sits inside binding?.run, so before the first bind neither the stored text
     * nor the field changes.
     */
    fun setTxt(txt : String){
        binding?.run {
            this@EditText2Widget.text = txt
            textInputEditText?.setText(this@EditText2Widget.text)
        }
    }


    fun setError(error :String){
        binding?.run {
            textInputLayout?.error = error
        }
    }

    /**
     * The flag is stored even before any bind, so the next bind applies it; the view updates at
     * once only if it is already bound.
     */
    fun inputEnable(enable :Boolean){
        enabled = enable
        binding?.run {
            textInputEditText.isEnabled = enabled
        }
    }
}
