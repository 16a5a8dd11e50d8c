/*
 * Binds one pharmacy row from the nullable pharmacy model. Every text falls back to an empty
 * string. The phone row is hidden when there is no number, and the cost row when naklady is null,
 * so a null pharmacy shows only a blank title and address.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetPharmacyAndCostBinding
import cz.drasania.zdravivmobilu.network.model.VydajeShort
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * A pharmacy of the cost comparison: name, address, phone (tap dials) and what the insurer paid
 * there, as DoctorWidget shows a doctor.
 */
class PharmacyAndCostWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var pharmacy: VydajeShort.Pojistenec.Lekarny.Lekarna? = null

    override val viewLayoutId: Int = R.layout.widget_pharmacy_and_cost

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetPharmacyAndCostBinding.bind(holder.itemView)
        val context = holder.itemView.context
        binding.titleTextView.text = pharmacy?.nazev ?: ""
        // Missing parts turn blank but the commas stay. A pharmacy with only a city gives ", city,
        // ", and a null pharmacy gives an empty line.
        binding.subtitleTextView.text = pharmacy?.let { "${it.ulice ?: ""}, ${it.mesto ?: ""}, ${it.psc ?: ""}" } ?: ""
        val phone = pharmacy?.telefon
        binding.phoneNumberTextView.text = phone ?: ""
        binding.phoneNumberLinearLayout.visible(!phone.isNullOrEmpty())
        // The listener is set every time, but does nothing without a number. In that case the row
        // is also hidden.
        binding.phoneNumberLinearLayout.setOnClickListener {
            phone?.let { context.startActivity(IntentUtils.callPhoneNumber(it)) }
        }
        binding.costLinearLayout.visible(pharmacy?.naklady != null)
        // The amount is formatted without decimals and followed by the currency suffix "Kč".
        binding.costTextView.text = pharmacy?.naklady?.let { "${FormatterUtils.numberFomatNoFraction.format(it)} Kč" } ?: ""
    }
}
