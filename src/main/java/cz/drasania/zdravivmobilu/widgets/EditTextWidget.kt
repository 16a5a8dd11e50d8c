/*
 * Wraps an editable text field in a dynamic widget: bind puts the hint and text into the layout
 * and attaches the widget as its own text watcher, so every later edit is passed to the delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.TextWatcher

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetEditTextCpzpBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class EditTextWidget : MyNoIdDynamicWidget<DynamicViewHolder>(), TextWatcher {

    var hint : String? = null
    var delegate : IEditTextWidgetDelegate? = null
    var text : String? = null

    override val viewLayoutId: Int
        get() = R.layout.widget_edit_text_cpzp

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetEditTextCpzpBinding.bind(holder.itemView)

        binding.apply {
            textInputLayout.hint = hint
            (textInputEditText.tag as? TextWatcher)?.let { textInputEditText.removeTextChangedListener(it) }
            textInputEditText.addTextChangedListener(this@EditTextWidget)
            textInputEditText.tag = this@EditTextWidget
            // This runs after the watcher is attached, so the delegate is also called with the
            // bound text.
            textInputEditText.setText(text)
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun afterTextChanged(p0: Editable?) {
        delegate?.textChaged(p0?.toString())
    }

}
