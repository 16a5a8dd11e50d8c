/*
 * Gives an editable text row on a blue background and forwards each edit to a delegate. The widget
 * acts as its own TextWatcher and stores itself in the EditText's tag. When a reused view is bound
 * to another widget, that tag lets bind find the old watcher and remove it before attaching the
 * new one.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetEditInteractionBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class EditInteractionWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(), TextWatcher{
    override val viewLayoutId = R.layout.widget_edit_interaction

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(WidgetEditInteractionBinding.bind(holder.itemView)){
            (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
            // The widget is attached as the watcher before the tag is set, so the tag always names
            // the watcher currently on the view.
            editText.addTextChangedListener(this@EditInteractionWidget)
            editText.tag = this@EditInteractionWidget
            // This runs after the watcher is attached, so binding itself fires afterTextChanged
            // and reports the bound text to the delegate.
            editText.setText(text)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.blueBackground))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        delegate?.textChaged(s?.toString())
    }
    /**
     * Read only by bind. Edits are not written back here, so a later bind shows this value again.
     */
    var text:String? = null
    var delegate: IEditTextWidgetDelegate? = null
}
