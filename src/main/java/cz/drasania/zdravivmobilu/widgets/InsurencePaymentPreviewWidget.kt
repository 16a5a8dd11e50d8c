/*
 * Previews one InsurencePaymentDetail, showing the category, payer code and payer name rows only
 * when their fields are present, and derives its hash from the same fields.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetInsurencePaymentPreviewBinding
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentDetail
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class InsurencePaymentPreviewWidget(idStr: String) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idStr) {
    override val viewLayoutId: Int = R.layout.widget_insurence_payment_preview

    /**
     * JvmName moves the generated setter off setData, which would otherwise clash on the JVM with
     * the explicit setData below.
     */
    @set:JvmName("dataValue") var data: InsurencePaymentDetail? = null
    fun setData(value: InsurencePaymentDetail?) { data = value }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetInsurencePaymentPreviewBinding.bind(holder.itemView)
        // With null data nothing is written, so the views keep whatever they showed before.
        data?.let {
            // The category row shows when either of its two parts is non-null.
            binding.categoryLinearLayout?.visible(it.kodPohledavky != null || it.typPohledavky != null)
            binding.categoryTextView?.text = "${it.kodPohledavky} - ${it.typPohledavky}"

            binding.codeLinearLayout?.visible(it.kodPlatce != null)
            binding.codeTextView?.text = "${it.kodPlatce}"

            binding.nameLinearLayout?.visible(it.nazevPlatce != null)
            binding.nameTextView?.text = "${it.nazevPlatce}"

            binding.dateFromTextView?.text = it.pohOd ?: ""
            binding.dateToTextView?.text = it.pohDo ?: ""
        }
    }

    /**
     * The six fields are joined with no separators between them.
     */
    override val hash: String get() {
        return "${data?.kodPlatce}${data?.nazevPlatce}${data?.kodPohledavky}${data?.typPohledavky}${data?.pohDo}${data?.pohOd}"
    }
}
