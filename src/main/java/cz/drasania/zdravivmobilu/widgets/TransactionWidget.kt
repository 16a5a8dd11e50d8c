/*
 * Fills a transaction widget's layout from one TransactionItem, showing each labelled row only
 * when its field has a value. The item is set through either setter before the widget list calls
 * bind, which reads it through a view binding built on the holder's item view.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetTransactionBinding
import cz.drasania.zdravivmobilu.network.model.TransactionItem
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class TransactionWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * The JvmName on the generated setter keeps it from clashing on the JVM with the explicit
     * setTransactionItem below, which assigns the same property.
     */
    @set:JvmName("transactionItemValue") var transactionItem: TransactionItem? = null
    fun setTransactionItem(value: TransactionItem?) { transactionItem = value }

    override val viewLayoutId = R.layout.widget_transaction

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        val binding = WidgetTransactionBinding.bind(holder.itemView)

        // With no item set, nothing is written, so the views keep whatever they already showed.
        transactionItem?.also { item ->

            binding.transactionDateLinearLayout.visible(item.datumTransakce != null)
            binding.transactionDateTextView.text = item.datumTransakce
            binding.expirationDateLinearLayout.visible(item.body != null)
            binding.expirationDateTextView.text = item.body
            binding.typeLinearLayout.visible(item.typTransakce != null || item.opravaTransakce != null)
            // With typTransakce "A" and opravaTransakce "B" the text is "A - B"; with no
            // opravaTransakce it is just "A".
            binding.typeTextView.text = item.typTransakce + if(item.opravaTransakce != null) " - " + item.opravaTransakce else ""
            // A value of "0" hides the row, while "15" or a non-numeric string shows it, since
            // toIntOrNull gives null there and null is not 0.
            binding.pointsLinearLayout.visible(item.body != null && item.body?.toIntOrNull() != 0)
            binding.pointsTextView.text = item.body
            binding.balanceLinearLayout.visible(item.zustatekBodu != null && item.zustatekBodu?.toIntOrNull() != 0)
            binding.balanceTextView.text = item.zustatekBodu
            binding.priceDrawLinearLayout.visible(item.castkaKCerpani != null)
            binding.priceDrawTextView.text = item.castkaKCerpani
            binding.expirationDateLinearLayout.visible(item.datumExpirace != null)
            binding.expirationDateTextView.text = item.datumExpirace
            binding.descriptionLinearLayout.visible(item.popis != null)
            binding.descriptionTextView.text = item.popis
        }
    }
}
