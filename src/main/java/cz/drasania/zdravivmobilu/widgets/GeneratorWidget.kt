/*
 * A form row that collects a name and a cellphone number. Two text watchers copy edits into name
 * and cellphoneNumber, and each edit calls checkIfOk, which passes the trimmed name, the number
 * and a validity flag to the delegate. bind prefills the name with the login name after the
 * watchers are attached, so the delegate is called on every bind too.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetGeneratorBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class GeneratorWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    override val viewLayoutId = R.layout.widget_generator

    var name: String? = null
    var cellphoneNumber: Int? = null

    @set:JvmName("delegateValue") var delegate: IGeneratorWidget? = null
    fun setDelegate(value: IGeneratorWidget?) { delegate = value }

    /**
     * Keeps only digits, for example "12 34-5" becomes "12345".
     */
    fun filterOnlyDigits(input: String): String {
       return input.replace("[^\\d]".toRegex(), "")
    }

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetGeneratorBinding.bind(holder.itemView)

        holder.itemView.setBackgroundColor(getAppContext(binding).getThemeColor(R.attr.blueBackground))

        replaceWatcher(binding.nameTextInputEditText, object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                name = s.toString()
                checkIfOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        replaceWatcher(binding.cellphoneTextInputEditText, object: TextWatcher {
            private var cursorPositionBeforeChange = 0

            // Non-digits are stripped and the text is rewritten when it differs, so "123 456"
            // becomes 123456. setText fires this method again, and that second pass finds the text
            // equal and stops. Text that is all non-digits, or too long for an Int, parses to
            // null, so the field is emptied.
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.isNotEmpty() == true) {
                    cellphoneNumber = filterOnlyDigits(s.toString()).toIntOrNull()
                    // replace the text with digits only and restore the cursor position
                    if (binding.cellphoneTextInputEditText.text?.toString() != cellphoneNumber?.toString()) {
                        // beforeTextChanged saved the start of the edit, and the cursor returns
                        // there, clamped to the new text length.
                        val position = cursorPositionBeforeChange.coerceAtLeast(0)
                        binding.cellphoneTextInputEditText.setText(cellphoneNumber?.toString())
                        binding.cellphoneTextInputEditText.setSelection(position.coerceAtMost(binding.cellphoneTextInputEditText.text?.length ?: 0))
                    }
                } else {
                    cellphoneNumber = null
                }
                checkIfOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                cursorPositionBeforeChange = start
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.nameTextInputEditText.setText(ConfigUtils.getLoginName() ?: "")


    }

    private fun replaceWatcher(editText: EditText, watcher: TextWatcher) {
        (editText.getTag(R.id.nameTextInputEditText) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        editText.addTextChangedListener(watcher)
        editText.setTag(R.id.nameTextInputEditText, watcher)
    }

    fun checkIfOk() {
        // Leading zeros are lost in the Int, so "012345678" gives 12345678, which has eight
        // digits, and isOk stays false. Nine significant digits together with a non-blank name
        // make isOk true.
        delegate?.dataChanged(name = name?.trim(), cellphoneNumber = cellphoneNumber, isOk = !name?.trim().isNullOrBlank() && cellphoneNumber?.toString()?.length == 9)
    }
}
