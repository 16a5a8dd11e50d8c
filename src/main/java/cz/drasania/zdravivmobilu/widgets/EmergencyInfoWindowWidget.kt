/*
 * Builds the short map info window for one emergency: a title with an optional distance, the
 * address as subtitle, and the phone numbers as a row of bold views that start a call when tapped.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetEmergencyInfoWinfowBinding
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class EmergencyInfoWindowWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.widget_emergency_info_winfow

    var emergency : Emergency? = null

    /**
     * The generated setter is renamed on the JVM so it does not clash with the explicit setDistace
     * function, which has the same signature.
     */
    @set:JvmName("distaceValue") var distace : String? = null
    fun setDistace(value: String?) { distace = value }

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetEmergencyInfoWinfowBinding.bind(holder.itemView)

        // With nazev "A" and distace "2 km" the title reads "A - 2 km"; without a distance only
        // the name is shown.
        binding.titleTextView.text = emergency?.nazev + if (distace !=null) " - " + distace else ""

        binding.subtitleTextView.text = emergency?.adresa

        // Clears number views left from an earlier bind.
        binding.phoneNumberContentLinearLayout.removeAllViews()
        emergency?.telefon?.let { it ->
            val telefony =  it.replace(" ","").split(",")
            telefony.forEachIndexed { index, item ->
                val textView = TextView(binding.root.context)

                textView.setTextColor(getThemeColor(getAppContext(), R.attr.colorPrimary))
                textView.typeface = Typeface.DEFAULT_BOLD

                // Every number except the last gets a trailing comma, so "1,2" shows as "1, " and
                // "2".
                if (index != telefony.lastIndex) {
                    textView.text = "$item, "
                } else {
                    textView.text = item
                }

                textView.setOnClickListener {
                    getAppContext().startActivity(
                        IntentUtils.callPhoneNumber(item)
                    )
                }

                binding.phoneNumberContentLinearLayout.addView(textView)
            }

        }
    }
}
