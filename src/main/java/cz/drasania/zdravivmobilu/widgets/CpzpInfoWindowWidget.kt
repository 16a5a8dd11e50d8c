/*
 * Fills a reusable info-window view with the details of one Cpzp. It shows a title with an
 * optional distance, a street and postcode line, up to two tappable phone numbers, a row of
 * feature icons and a note that appears only within its dates. The caller sets the cpzp and
 * distance fields before bind reads them. bind sets or clears every view it touches, so a recycled
 * holder keeps nothing from an earlier bind.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetCpzpInfoWindowBinding
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Date

class CpzpInfoWindowWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_cpzp_info_window

    var cpzp: Cpzp? = null
    var distance: String? = null


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetCpzpInfoWindowBinding.bind(holder.itemView)

        val context = holder.itemView.context
        // The distance is appended only when it is non-null, so mesto "A" with distance "2 km"
        // gives "A - 2 km", and without a distance it gives just "A".
        binding.titleTextView.text = cpzp?.mesto + (distance?.let { " - $distance" } ?: "")

        // The block ends in an assignment and yields Unit, so the "-" fallback runs only when lets
        // itself returns null instead of calling the block.
        lets(cpzp?.ulice, cpzp?.psc) { ulice, psc ->
            binding.subtitleTextView.text = "$ulice $psc"
        } ?: binding.subtitleTextView.run { text = "-" }

        // PHONE
        // The holder's views are reused, so numbers from an earlier bind are cleared before
        // the new ones are added.
        binding.phoneNumberContentLinearLayout.removeAllViews()
        cpzp?.tel?.let {
            // Spaces are stripped and the field is split on CRLF, so "111 222\r\n333" becomes the
            // numbers "111222" and "333".
            val phones = cpzp?.tel?.replace(" ", "")?.split("\r\n")
            phones?.forEachIndexed { index, number ->
                if (index < 2) {
                    val numberTextView = TextView(context).apply {
                        ellipsize = TextUtils.TruncateAt.END
                        setTextColor(appContext.getThemeColor(R.attr.colorPrimary))
                        text = "$number${if (index != phones.lastIndex) ", " else ""}"
                        // Each view dials its own number, without the comma that is shown after
                        // it.
                        setOnClickListener {
                            appContext.startActivity(IntentUtils.callPhoneNumber(number))
                        }
                    }
                    binding.phoneNumberContentLinearLayout.addView(numberTextView)
                }
            }

            // The "..." marks that numbers after the second were left out.
            if (phones != null && phones.size > 2) {
                val numberTextView = TextView(context).apply {
                    setTextColor(appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                    text = "..."
                }
                binding.phoneNumberContentLinearLayout.addView(numberTextView)
            }
        }

        // FEATURES
        if (cpzp?.wifi == "1") binding.wifiImageView.visibility = View.VISIBLE
        else binding.wifiImageView.visibility = View.GONE

        if (cpzp?.deti == "1") binding.childBoxImageView.visibility = View.VISIBLE
        else binding.childBoxImageView.visibility = View.GONE

        if (cpzp?.tisk == "1") binding.printImageView.visibility = View.VISIBLE
        else binding.printImageView.visibility = View.GONE

        if (cpzp?.invalide == "1") binding.noBarierAccessImageView.visibility = View.VISIBLE
        else binding.noBarierAccessImageView.visibility = View.GONE

        if (cpzp?.karta == "1") binding.payCardImageView.visibility = View.VISIBLE
        else binding.payCardImageView.visibility = View.GONE

        // The whole flag row is hidden when none of the five icons is shown.
        binding.flagLinearLayout.visible(
            cpzp?.karta == "1" || cpzp?.invalide == "1" || cpzp?.tisk == "1" || cpzp?.deti == "1" || cpzp?.wifi == "1"
        )

        // NOTE, shown only within its validity period
        val now = Date()
        // A missing start or end date falls back to now, so that bound never hides the note.
        val dateFrom = cpzp?.od ?: now
        val dateTo = cpzp?.doX ?: now

        if(cpzp?.poznamka != null && cpzp?.poznamka != "") {
            // Both bounds are inclusive and compared in milliseconds.
            if (dateFrom.time <= now.time && dateTo.time >= now.time) {
                binding.noteTextView.visible(true)
                binding.noteTextView.text = cpzp?.poznamka
                // Returning here skips the hide below, so every other path ends with the note
                // hidden.
                return
            }
        }
        binding.noteTextView.visible(false)
    }
}
