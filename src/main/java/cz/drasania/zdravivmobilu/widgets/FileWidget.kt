/*
 * Shows one file entry. bind fills the text field with name, or with the display name looked up
 * from uri when name is null, and clears it when uri is null. The delete icon appears only when
 * onCloseClickListener is set, while the button always gets the base class's onClickListener.
 */
package cz.drasania.zdravivmobilu.widgets

import android.net.Uri
import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetFileBinding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class FileWidget(idString: String = ""): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idString)  {
    override val viewLayoutId = R.layout.widget_file

    /**
     * Both accessors are renamed on the JVM so the explicit getUri and setUri can be declared.
     */
    @get:JvmName("uriValue") @set:JvmName("uriValue") var uri: Uri? = null
    fun setUri(value: Uri?) { uri = value }
    fun getUri(): Uri? = uri
    /**
     * Set by bind to the text it displayed, so it stays null until the first bind.
     */
    var textValue: String? = null
    @set:JvmName("nameValue") var name: String? = null
    fun setName(value: String?) { name = value }
    @set:JvmName("hintValue") var hint: String? = null
    fun setHint(value: String?) { hint = value }

    @set:JvmName("onCloseClickListenerValue") var onCloseClickListener: View.OnClickListener? = null
    fun setOnCloseClickListener(value: View.OnClickListener?) { onCloseClickListener = value }

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetFileBinding.bind(holder.itemView)

        uri?.let {
            textValue = name ?: it.getFileName()
            binding.textInputEditText.setText(textValue)
        } ?: kotlin.run {
            textValue = null
            binding.textInputEditText.setText(textValue)
        }

        binding.textInputLayout.setHint(hint)

        binding.deleteImageView.visible(onCloseClickListener != null)
        binding.deleteImageView.setOnClickListener(onCloseClickListener)

        binding.button.visible(true)
        binding.button.setOnClickListener(onClickListener)

    }

    override val hash: String get() {
        // textValue is left out because it follows from uri and name.
        return "$uri$name$hint"
    }
}
