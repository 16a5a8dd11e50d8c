/*
 * Shows one phone number, and tapping its row starts a call to that number. The phone field must
 * be set before bind runs.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetPhoneBinding
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class PhoneWidget() : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_phone

    var phone: String ?= null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetPhoneBinding.bind(holder.itemView)
        val context = holder.itemView.context
        phone?.let { phone ->
            binding.apply {
                phoneNumberTextView.text = phone
                phoneNumberLinearLayout?.setOnClickListener {
                    context.startActivity(IntentUtils.callPhoneNumber(phone))
                }
            }
        } ?: binding.apply {
            phoneNumberTextView.text = null
            phoneNumberLinearLayout?.setOnClickListener {

            }
        }
    }
}
