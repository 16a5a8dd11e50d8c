/*
 * Shows one saved bank account as a single line of text and hands delete and edit taps to a
 * delegate. bind joins predcisli, ucet and kodBanky into one string and shows generalTextView only
 * when vychoziUcet is true, while hash joins the same four values.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetBankAccountBinding
import cz.drasania.zdravivmobilu.network.model.BankAccount
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class BankAccountWidget(idStr: String): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(
    -1,
    idStr,
) {

    var bankAccount: BankAccount? = null
    /**
     * The renamed setter keeps the property's JVM setter from clashing with the explicit
     * setDelegate function, which has the same signature.
     */
    @set:JvmName("delegateValue") var delegate: IBankAccountDelegate? = null
    fun setDelegate(value: IBankAccountDelegate?) { delegate = value }

    override val viewLayoutId: Int = R.layout.widget_bank_account

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        val binding = WidgetBankAccountBinding.bind(holder.itemView)

        val bankAccount = this.bankAccount

        // Example: predcisli "19", ucet "123", kodBanky "0800" give "19-123/0800"; a blank
        // predcisli gives "123/0800".
        var predcisli = bankAccount?.predcisli ?: ""
        if(predcisli.isNotBlank()) {
            predcisli += "-"
        }
        val ucet = bankAccount?.ucet ?: ""
        val kodBanky = bankAccount?.kodBanky ?: ""
        val textBankAccount = predcisli + ucet + "/" + kodBanky
        binding.bankAccountTextView.text = textBankAccount

        binding.generalTextView.visible(bankAccount?.vychoziUcet == true)

        // The handlers read the bankAccount field when tapped, not when bound, and do nothing
        // while it is null.
        binding.deleteImageView?.setOnClickListener {
            this@BankAccountWidget.bankAccount?.let {
                delegate?.clickDelete(it)
            }
        }
        binding.editImageView?.setOnClickListener {
            this@BankAccountWidget.bankAccount?.let {
                delegate?.clickEdit(it)
            }
        }
    }

    override val hash: String get() {
        val bankAccount = this.bankAccount
        // Null values take part as the text "null" through Kotlin's nullable string concatenation.
        return bankAccount?.predcisli + bankAccount?.ucet + bankAccount?.kodBanky + bankAccount?.vychoziUcet.toString()
    }
}
