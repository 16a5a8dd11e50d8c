package cz.drasania.zdravivmobilu.widgets

import android.net.Uri
import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetFileBinding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class FileWidget(idString: String = ""): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idString)  {
    override val viewLayoutId = R.layout.widget_file

    var uri: Uri? = null
    var textValue: String? = null
    var name: String? = null
    var hint: String? = null

    var onCloseClickListener: View.OnClickListener? = null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetFileBinding.bind(holder.itemView)

        // The shown text is the explicit name when set, otherwise the display name looked up from
        // the uri; without a uri the field is emptied.
        uri?.let {
            textValue = name ?: it.getFileName()
            binding.textInputEditText.setText(textValue)
        } ?: kotlin.run {
            textValue = null
            binding.textInputEditText.setText(textValue)
        }

        binding.textInputLayout.setHint(hint)

        // The delete icon shows only when a close listener exists.
        binding.deleteImageView.visible(onCloseClickListener != null)
        binding.deleteImageView.setOnClickListener(onCloseClickListener)

        binding.button.visible(true)
        binding.button.setOnClickListener(onClickListener)

    }

    /**
     * Only uri, name and hint feed the hash, as textValue is derived from them.
     */
    override fun getHash(): String {
        return "$uri$name$hint"
    }
}
