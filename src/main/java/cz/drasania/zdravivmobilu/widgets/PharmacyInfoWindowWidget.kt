/*
 * Shows one pharmacy in an info-window layout. The pharmacy and distace fields must be set before
 * bind runs, because bind reads them to fill the title, the address, the web row and the phone
 * rows. It also builds one accessibility description: it starts with the address, then adds the
 * web address and the phone numbers when they exist. If pharmacy is null, Kotlin's nullable string
 * concatenation writes the literal text "null" into the views and bind does not throw.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.spaceAfterChar
import cz.drasania.zdravivmobilu.databinding.WidgetPharmacyInfoWindowBinding
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

/**
 * A null idStr becomes an empty id string before it is passed to the base widget.
 */
class PharmacyInfoWindowWidget(idStr: String? = null) :
    MyDynamicWidget<DynamicViewHolder>(-1, idStr ?: "") {

    override val viewLayoutId: Int = R.layout.widget_pharmacy_info_window

    var pharmacy: Pharmacy? = null
    var distace: String? = null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetPharmacyInfoWindowBinding.bind(holder.itemView)
        val context = holder.itemView.context

        // "1" marks a pharmacy providing emergency service
        if (pharmacy?.pohotovost == "1") {
            // For example, nazev "Lékárna" with distace "1,2 km" gives "Lékárna (pohotovost) - 1,2
            // km". When distace is null, the " - distance" suffix is left out.
            binding.titleTextView.text = pharmacy?.nazev + " (pohotovost)" +
                if (distace != null) " - $distace" else ""
        } else {
            binding.titleTextView.text = pharmacy?.nazev + if (distace != null) " - $distace" else ""
        }
        binding.subtitleTextView.text = pharmacy?.ulice + ", " + pharmacy?.mesto
        // The contentDescription is added to later, for the web address and then the phone
        // numbers, so the order of these steps sets the order in which they are read aloud.
        binding.subtitleTextView.contentDescription = pharmacy?.ulice + ", " + pharmacy?.mesto

        if (!pharmacy?.web.isNullOrEmpty()) {
            binding.webLinearLayout.visibility = View.VISIBLE
            binding.subtitleTextView.contentDescription = "${binding.subtitleTextView.contentDescription}, web ${pharmacy?.web}"
            binding.webTextView.text = pharmacy?.web ?: "-"
        } else {
            binding.webLinearLayout.visibility = View.GONE
        }
        // The web row is clickable only when web is non-null, so an empty web value gets a
        // listener on a row that is hidden.
        pharmacy?.web?.let { web ->
            binding.webLinearLayout.setOnClickListener {
                context.startActivity(IntentUtils.browseURL(web))
            }
        }

        // Old number views are removed first so a rebind does not duplicate or keep them.
        binding.phoneNumberContentLinearLayout.removeAllViews()
        pharmacy?.tel?.let {
            binding.subtitleTextView.contentDescription = "${binding.subtitleTextView.contentDescription}, telefon ${pharmacy?.tel?.spaceAfterChar()}"
            // Spaces are removed before the string is split on commas. For example, "123 456, 789"
            // becomes "123456,789" and gives two views, "123456, " and "789", and each view dials
            // only its own number.
            pharmacy?.tel?.replace(" ", "")?.split(",")?.forEachIndexed { index, phoneNumber ->
                val textView = TextView(binding.root.context).apply {
                    setTextColor(appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                    // The last index is computed from the same cleaned and split string, so only
                    // the final number is shown without a trailing comma.
                    if (index != pharmacy?.tel?.replace(" ", "")?.split(",")?.lastIndex) {
                        text = "$phoneNumber, "
                    } else text = "$phoneNumber"
                    setOnClickListener {
                        appContext.startActivity(IntentUtils.callPhoneNumber(phoneNumber))
                    }
                }
                binding.phoneNumberContentLinearLayout.addView(textView)
            }
        }
    }
}
