/*
 * Binds a Lekar into a list row: nazev, a line made of odbornostNazev, ulice, mesto and psc, an
 * optional tappable phone row, and a cost row. Accessibility descriptions are built next to the
 * visible text. Because rows can be rebound, fields set for one doctor are reset when the next one
 * lacks them.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDoctorBinding
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.spaceAfterChar
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DoctorWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var doctor: Lekar? = null

    override val viewLayoutId: Int = R.layout.widget_doctor

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // View binding
        val binding = WidgetDoctorBinding.bind(holder.itemView)
        val context = holder.itemView.context
        // end View binding
        onClickListener?.let {
            // The let block ends in an assignment and so yields Unit. The invoked lambda after the
            // elvis therefore runs only when onClickListener is null, and it hides the arrow.
            binding.rightArrow.visibility = View.VISIBLE
        }?: {
            binding.rightArrow.visibility = View.GONE
        }()
        // Set only when the doctor has a telefon, so a doctor without one has the phone row
        // reset below.
        var isFilled = false
        doctor?.let {
            binding.nameTextView.text = it.nazev
            binding.addressTextView.text = "${it.odbornostNazev}\n${it.ulice}, ${it.mesto}, ${it.psc}"
            binding.addressTextView.contentDescription = "${it.odbornostNazev}\n${it.ulice}, ${it.mesto}, ${it.psc}"
            binding.phoneNumberTextView.text = it.telefon
            it.telefon?.let { phone ->
                binding.addressTextView.contentDescription = "${binding.addressTextView.contentDescription}, telefon ${spaceAfterChar(phone)}"
                binding.phoneNumberLinearLayout.contentDescription = "telefon ${spaceAfterChar(phone)}"
                binding.apply {
                    phoneNumberLinearLayout?.let { layout ->
                        layout.setOnClickListener {
                            context.startActivity(IntentUtils.callPhoneNumber(phone))
                        }
                        isFilled = true
                    }
                }
            }
        }
        // Swapping in an empty listener stops a reused row from dialing the previous doctor's
        // number.
        if (!isFilled) {
            binding.apply {
                // Name and address are cleared only when there is no doctor at all, because
                // otherwise they were just set above.
                if (doctor == null) {
                    nameTextView.text = ""
                    addressTextView.text = ""
                }
                phoneNumberTextView.text = ""
                phoneNumberLinearLayout?.setOnClickListener { }
            }
        }
        // naklady is formatted with no fraction digits and followed by " Kč". The row is hidden
        // when naklady is null.
        binding.costLinearLayout.visible(doctor?.naklady != null)
        doctor?.naklady?.let {
            binding.costLinearLayout.visibility
            binding.costTextView.text = "${FormatterUtils.numberFomatNoFraction.format(it)} Kč"
        }
    }
}
