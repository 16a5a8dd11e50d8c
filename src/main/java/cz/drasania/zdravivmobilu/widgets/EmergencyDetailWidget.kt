/*
 * Fills the emergency detail card with the name, a clickable list of phone numbers, the address
 * with a map link, and the time. The name view's content description is built up step by step,
 * starting from the name and appending each phone number and then the address, so screen readers
 * get all of it from one view. When emergency is null, bind changes nothing and the views keep
 * their previous content.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetEmergencyDetailBinding
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.spaceAfterChar
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class EmergencyDetailWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.widget_emergency_detail


    var emergency : Emergency? = null

    override fun bind(holder: DynamicViewHolder) {
        val widget = WidgetEmergencyDetailBinding.bind(holder.itemView)
        val context = holder.itemView.context

        emergency?.let {
            widget.apply {
                nameTextView.text = it.nazev
                // Resets the description to the name before the appends below, each of which
                // builds on the current value; without this, rebinding would repeat earlier
                // numbers and addresses.
                nameTextView.setContentDescription(it.nazev)

                // Removes number views from an earlier bind so they are not added twice.
                phoneNumberContentLinearLayout.removeAllViews()
                if (!it.telefon.isNullOrEmpty()) {
                    // Spaces are dropped before splitting on commas, so "123 456,789" gives
                    // "123456" and "789".
                    val telefony =  it.telefon?.replace(" ","")?.split(",")
                    telefony?.forEachIndexed { index, item ->
                        nameTextView.setContentDescription("${nameTextView.contentDescription}, telefon: " + spaceAfterChar(item))

                        val textView = TextView(root.context)

                        // Each number uses the theme's primary color and bold type.
                        textView.setTextColor(
                            getThemeColor(
                                getAppContext(),
                                R.attr.colorPrimary
                            )
                        )
                        textView.text = item
                        textView.setTypeface(textView.typeface, Typeface.BOLD)

                        // Tapping a number starts the call intent for that number from the
                        // application context.
                        textView.setOnClickListener {
                            getAppContext().startActivity(
                                IntentUtils.callPhoneNumber(item)
                            )
                        }

                        phoneNumberContentLinearLayout.addView(textView)
                    }

                }

                // The address text, its content description and the map click are set only when
                // both address and position are non-null. Otherwise the text is cleared and the
                // map click removed.
                lets (it.adresa,it.position) { address , position ->
                    nameTextView.setContentDescription("${nameTextView.contentDescription}, adresa: " + address)

                    // Tapping the address row opens the map at the emergency's latitude and
                    // longitude.
                    addressLinearLayout.setOnClickListener {
                        context.startActivity(
                            IntentUtils.showOnMap(
                                position.latitude,
                                position.longitude,
                                ""
                            )
                        )
                    }

                    addressTextView.text = address
                } ?: kotlin.run {
                    addressTextView.text = ""
                    addressLinearLayout.setOnClickListener(null)
                }

                timeTextView.text = it.doba
            }
        }
    }
}
