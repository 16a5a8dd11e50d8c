/*
 * Binds a Doctor into the map info window layout. The title is jmeno plus an optional distance
 * suffix, adresa is the subtitle, and each number in telefon becomes its own tappable TextView.
 * Those rows are rebuilt from scratch on every bind.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDoctorInfoWindowBinding
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DoctorMapInfoWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var doctor: Doctor? = null
    var distance: String? = null

    override val viewLayoutId: Int = R.layout.widget_doctor_info_window

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // View binding
        val binding = WidgetDoctorInfoWindowBinding.bind(holder.itemView)
        val context = holder.itemView.context
        // end View binding
        binding.titleTextView.text = doctor?.jmeno + (distance?.let { " - $it" } ?: "")
        binding.subtitleTextView.text = doctor?.adresa
        // The holder's view may be bound again for another doctor, so clearing first keeps earlier
        // numbers from piling up.
        binding.phoneNumberContentLinearLayout.removeAllViews()
        if (!doctor?.telefon.isNullOrEmpty()) {
            // Spaces are stripped before splitting on commas, so "123 456,789 012" yields two
            // rows, "123456" and "789012".
            doctor?.telefon?.replace(" ", "")?.split(",")?.forEach {phoneNumber ->
                val textView = TextView(context).apply {
                    this.setTextColor(getThemeColor(getAppContext(), R.attr.colorPrimaryTextColorLightBg))
                    text = phoneNumber
                    // Each row's listener captures its own number, so a tap dials that entry only.
                    setOnClickListener { getAppContext().startActivity(IntentUtils.callPhoneNumber(phoneNumber)) }
                }
                binding.phoneNumberContentLinearLayout.addView(textView)
            }
        }
    }
}
