/*
 * Renders one request record as a list row with its name, formatted date, optional info text, and
 * either a colored state label or a price, chosen by the isPozadavek flag. bind reads pozadavek
 * and the flag each time it runs, so both must be set before the row is bound. A null pozadavek
 * yields empty texts and a state of "-". The flag also switches the date label between a
 * request-submission date and a plain request date.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.databinding.WidgetPreventiveProgramBinding
import cz.drasania.zdravivmobilu.network.model.POZADAVEK_PODANO
import cz.drasania.zdravivmobilu.network.model.POZADAVEK_PRIJATO
import cz.drasania.zdravivmobilu.network.model.POZADAVEK_SCHVALENO
import cz.drasania.zdravivmobilu.network.model.POZADAVEK_ZAMITNUTO
import cz.drasania.zdravivmobilu.network.model.Pozadavek
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class PreventiveProgramWidget: MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_preventive_program

    var pozadavek: Pozadavek? = null
    /**
     * Defaults to true, so the state row is shown and the price row hidden unless a caller clears
     * it; because this property's JVM setter is renamed, the explicit function below gives Java
     * callers setPozadavek(Boolean).
     */
    @set:JvmName("isPozadavekValue") var isPozadavek = true
    fun setPozadavek(value: Boolean) { isPozadavek = value }

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetPreventiveProgramBinding.bind(holder.itemView)
        binding.nameTextView.text = pozadavek?.nazev ?: ""
        val date = pozadavek?.datum
        if (pozadavek != null && date != null) {
            binding.dateTextView.text = FormatterUtils.datePickerFormat.format(date)
        } else {
            binding.dateTextView.text = ""
        }
        // The info view is shown only when the text is neither null nor empty.
        binding.infoTextView.visible(!pozadavek?.text.isNullOrEmpty())
        binding.infoTextView.text = pozadavek?.text
        // Each known state sets both text and color, while the else branch, which also covers a
        // null pozadavek, sets only "-" and leaves the current text color unchanged.
        when (pozadavek?.stav) {
            POZADAVEK_PODANO -> {
                binding.stateTextView.setTextColor(getAppContext(binding).getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                binding.stateTextView.text = "podáno"
            }
            POZADAVEK_SCHVALENO -> {
                binding.stateTextView.setTextColor(getAppContext(binding).getThemeColor(R.attr.positiove_green))
                binding.stateTextView.text = "schváleno"
            }
            POZADAVEK_ZAMITNUTO -> {
                binding.stateTextView.text = "zamítnuto"
                binding.stateTextView.setTextColor(getAppContext(binding).getThemeColor(R.attr.colorAccentTextColorLightBg))
            }
            POZADAVEK_PRIJATO -> {
                binding.stateTextView.text = "přijato"
                binding.stateTextView.setTextColor(getAppContext(binding).getThemeColor(R.attr.warning_color))
            }
            else -> binding.stateTextView.text = "-"
        }
        // For example, a castka of 250 shows as "250 Kč", and a null amount clears the text.
        val price = pozadavek?.castka
        if (pozadavek != null && price != null) {
            binding.priceTextView.text = "$price Kč"
        } else {
            binding.priceTextView.text = ""
        }
        if (isPozadavek) {
            binding.dateLabelTextView.text = "Datum podání požadavku:"
        } else {
            binding.dateLabelTextView.text = "Datum požadavku:"
        }
        // For any flag value exactly one of the state and price rows is visible.
        binding.stateLinearLayout.visible(isPozadavek)
        binding.priceLinearLayout.visible(!isPozadavek)
    }
}
