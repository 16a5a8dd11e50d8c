/*
 * Renders one Cpzp record into the widget_cpzp_detail layout each time bind is called with a
 * holder. The owner sets cpzp first. bind then fills the name, one tappable bold line per phone
 * number, and an address that opens a map intent. It also fills the opening-hours rows from doba,
 * a date-limited note, the feature-flag rows and a reservation button. Along the way it builds one
 * accessibility description on the name view, adding the phone text and then the address text.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetCpzpDetailBinding
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.spaceAfterChar
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Date

class CpzpDetailWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {
    @LayoutRes
    override val viewLayoutId: Int = R.layout.widget_cpzp_detail

    /**
     * Must be set before bind. While it is null, bind changes nothing, so the views keep whatever
     * they showed before.
     */
    var cpzp: Cpzp? = null

    override fun bind(holder: DynamicViewHolder) {
        // Binds to the existing item view instead of inflating a new one, so each value below must
        // overwrite what an earlier bind left.
        val b = WidgetCpzpDetailBinding.bind(holder.itemView)

        cpzp?.let { cpzp ->

            b.nameTextView.text = cpzp.mesto
            // Reset here because the phone and address steps below append to this description.
            // Without the reset, repeated binds would stack copies of the same text.
            b.nameTextView.contentDescription = cpzp.mesto

            // Cleared before the null check, so a record without phones does not keep numbers
            // added for an earlier record.
            b.phoneNumberContentLinearLayout.removeAllViews()
            if (!cpzp.tel.isNullOrEmpty()) {
                b.phoneNumberContentLinearLayout.run {
                    removeAllViews()

                    // Spaces are stripped before splitting on CRLF. For example, "123 456\r\n789"
                    // yields 123456 and 789. Each number gets its own bold TextView that dials
                    // that exact string when tapped.
                    cpzp.tel?.replace(" ", "")?.split("\r\n")?.forEach { tel ->
                        b.nameTextView.contentDescription =
                            b.nameTextView.contentDescription.toString() + ", telefon: ${tel.spaceAfterChar()}"

                        val textView = TextView(b.root.context).apply {
                            setTextColor(
                                appContext.getThemeColor(
                                    R.attr.colorPrimaryTextColorLightBg
                                )
                            )
                            text = tel

                            setTypeface(typeface, Typeface.BOLD)
                            setOnClickListener {
                                appContext.startActivity(IntentUtils.callPhoneNumber(tel))
                            }
                        }
                        addView(textView)
                    }

                }
            }

            // lets passes the four values to the block together. The fallback after ?: runs when
            // lets yields null: it shows a dash and clears the listener, so a tap no longer opens
            // the map of an earlier record.
            lets(cpzp.mesto, cpzp.psc, cpzp.ulice, cpzp.position) { city, zip, street, pos ->
                b.nameTextView.contentDescription =
                    b.nameTextView.contentDescription.toString() + ", adresa: ${street}, ${city}, ${zip}"
                b.addressLinearLayout.setOnClickListener {
                    appContext.startActivity(IntentUtils.showOnMap(pos.latitude, pos.longitude, ""))
                }
                b.addressTextView.text = "${street}, ${city}, ${zip}"
            } ?: kotlin.run {
                b.addressTextView.text = "-"
                b.addressLinearLayout.setOnClickListener(null)
            }

            // When doba is null, none of the day rows is touched. Otherwise each nullable field
            // fills one row, and a null field hides its row with GONE.
            cpzp.doba?.let { doba ->
                doba.po?.let {
                    b.mondayTextView.text = it
                    b.mondayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.mondayLinearLayout?.visibility = View.GONE
                }
                doba.ut?.let {
                    b.thuesdayTextView.text = it
                    b.thuesdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.thuesdayLinearLayout?.visibility = View.GONE
                }
                doba.st?.let {
                    b.wednesdatTextView.text = it
                    b.wednesdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.wednesdayLinearLayout?.visibility = View.GONE
                }
                doba.ct?.let {
                    b.thursdayTextView.text = it
                    b.thursdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.thursdayLinearLayout?.visibility = View.GONE
                }
                doba.pa?.let {
                    b.fridayTextView.text = it
                    b.fridayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.fridayLinearLayout?.visibility = View.GONE
                }
                doba.so?.let {
                    b.saturdayTextView.text = it
                    b.saturdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.saturdayLinearLayout?.visibility = View.GONE
                }
                doba.ne?.let {
                    b.sundayTextView.text = it
                    b.sundayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.sundayLinearLayout?.visibility = View.GONE
                }
                doba.sv?.let {
                    b.holidaysTextView.text = it
                    b.holidaysLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    b.holidaysLinearLayout?.visibility = View.GONE
                }
            }

            val actualDate = Date()

            // A missing start or end date falls back to now, which leaves that side of the window
            // open. With od null and doX yesterday, doo is before now and the note is hidden. With
            // both null, the check always passes.
            val od = cpzp.od ?: actualDate
            val doo = cpzp.doX ?: actualDate

            if (cpzp.poznamka != null && cpzp.poznamka != "" && od <= actualDate && doo >= actualDate) {
                b.noteTextView.visible(true)
                b.noteTextView.text = cpzp.poznamka
            } else {
                b.noteTextView.visible(false)
            }


            // Only the exact string "1" counts as set; null or any other value leaves a flag off.
            // The separator and the whole section are hidden when none of the five flags is set,
            // and each row below follows its own flag.
            if (cpzp.wifi != "1" && cpzp.deti != "1" && cpzp.tisk != "1" && cpzp.invalide != "1" && cpzp.karta != "1") {
                b.separatorView.visibility = View.GONE
                b.canDoLinearLayout.visibility = View.GONE
            } else {
                b.separatorView.visibility = View.VISIBLE
                b.canDoLinearLayout.visibility = View.VISIBLE
            }

            if (cpzp.wifi == "1") {
                b.wifiLinearLayout.visibility = View.VISIBLE
            } else {
                b.wifiLinearLayout.visibility = View.GONE
            }

            if (cpzp.deti == "1") {
                b.childBoxLinearLayout.visibility = View.VISIBLE
            } else {
                b.childBoxLinearLayout.visibility = View.GONE
            }

            if (cpzp.tisk == "1") {
                b.printLinearLayout.visibility = View.VISIBLE
            } else {
                b.printLinearLayout.visibility = View.GONE
            }

            if (cpzp.invalide == "1") {
                b.noBarierAccessLinearLayout.visibility = View.VISIBLE
            } else {
                b.noBarierAccessLinearLayout.visibility = View.GONE
            }

            if (cpzp.karta == "1") {
                b.payCardLinearLayout.visibility = View.VISIBLE
            } else {
                b.payCardLinearLayout.visibility = View.GONE
            }

            // Shown only when rezervace is non-empty. The listener is attached either way and
            // passes the value to IntentUtils.browseURL.
            b.reservationButton.visible(!cpzp.rezervace.isNullOrEmpty())

            b.reservationButton.setOnClickListener {
                appContext.startActivity(
                    IntentUtils.browseURL(
                        cpzp.rezervace ?: ""
                    )
                )
            }

        }
    }
}
