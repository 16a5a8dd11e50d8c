/*
 * Edits one bank account in three text fields of a dynamic list row and checks such an account
 * with a weighted mod-11 rule and a fixed set of bank codes. bind copies the current bankAccount
 * into the fields, then attaches watchers that write each edit straight back into that same
 * BankAccount object and call delegate.changed(). uListener is attached to all three fields; its
 * onUpdate parses the clipboard with pasteNuber and, when that yields a BankNumber, sets the
 * fields, which in turn runs the watchers. validateBankAccount lives in the companion object,
 * needs no view and can check any BankAccount.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import cz.drasania.zdravivmobilu.GoEditTextListener
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetBankNumberBinding
import cz.drasania.zdravivmobilu.network.model.BankAccount
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class BankAccountEditWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * The object being edited; the watchers set in bind mutate it in place, so anyone holding the
     * same reference sees each change, and while it is null the fields show empty text and edits
     * are not stored.
     */
    var bankAccount: BankAccount? = null
    var binding: WidgetBankNumberBinding? = null
    var viewHolder: MyDynamicWidget.DynamicViewHolder? = null
    var selectedItem: String? = null
    /**
     * Gets changed() after every text change in any of the three fields, including the ones a
     * paste causes.
     */
    var delegate: IBankNumberWidgetDelegate? = null

    override val viewLayoutId: Int = R.layout.widget_bank_number

    /**
     * Read only in bind, so a new value takes effect at the next bind.
     */
    var editable = true

    var isValid = false

    companion object {

        /**
         * The only kodBanky values validateBankAccount accepts; the match is on the exact
         * four-character string, leading zeros included.
         */
        val validBankCodes = setOf(
            "0100",
            "0300",
            "0600",
            "0710",
            "0800",
            "2010",
            "2020",
            "2030",
            "2060",
            "2070",
            "2100",
            "2200",
            "2220",
            "2240",
            "2250",
            "2260",
            "2275",
            "2600",
            "2700",
            "3030",
            "3050",
            "3060",
            "3500",
            "4300",
            "5500",
            "5800",
            "6000",
            "6100",
            "6200",
            "6210",
            "6300",
            "6363",
            "6700",
            "6800",
            "7910",
            "7940",
            "7950",
            "7960",
            "7970",
            "7980",
            "7990",
            "8030",
            "8040",
            "8060",
            "8090",
            "8150",
            "8200",
            "8215",
            "8220",
            "8225",
            "8230",
            "8240",
            "8250",
            "8260",
            "8265",
            "8270",
            "8280",
            "8290",
            "8291",
            "8292",
            "8293",
            "8294",
        )

        /**
         *  Validace bankovniho uctu
         *  Predcisli a ucet se vynasobi vahami
         *  V pripade predcisli se vahy rovnaji 10, 5, 8, 4, 2, 1
         *  V pripade uctu se vahy rovnaji  6,  3,7,9,10,5,8,4,2,1
         *  V obou pripadech se kontroluje, jestli je soucet vahy deliteln 11
         */
        fun validateBankAccount(bankAccount: BankAccount?): Boolean {

            // Missing values become empty strings, so a null bankAccount or an empty ucet is
            // rejected by the check below.
            val prefix = bankAccount?.predcisli ?: ""

            val ucet = bankAccount?.ucet ?: ""

            val bankCode = bankAccount?.kodBanky ?: ""

            if (ucet.isEmpty()) return false
            if (bankCode.length < 4) return false

            // pak doplnim nevyplnene 0000
            val kode = bankCode.padStart(4, '0')
            // An empty predcisli pads to 000000, whose weighted sum is 0 and so passes; ucet "19"
            // becomes 0000000019.
            val rawPrefix = prefix.padStart(6, '0')
            val rawAccount = ucet.padStart(10, '0')

            val validCode = validBankCodes.contains(kode)
            if (!validCode) return false

            // padStart never shortens, so input longer than 6 or 10 characters is still that long
            // here and is rejected; the digit check then ensures every toString().toInt() below
            // succeeds.
            if (rawPrefix.length > 6 || rawAccount.length > 10) return false
            if (!(rawPrefix + rawAccount).all { it in '0'..'9' }) return false

            // Example: predcisli "19" pads to 000019, giving 1*2 + 9*1 = 11, which divides by 11
            // and passes.
            val prefixWithWeight =
                rawPrefix[0].toString().toInt() * 10 +
                        rawPrefix[1].toString().toInt() * 5 +
                        rawPrefix[2].toString().toInt() * 8 +
                        rawPrefix[3].toString().toInt() * 4 +
                        rawPrefix[4].toString().toInt() * 2 +
                        rawPrefix[5].toString().toInt() * 1

            if(prefixWithWeight % 11 != 0) return false

            // Example: ucet "19" gives 1*2 + 9*1 = 11, so the result is true; ucet "18" gives 1*2
            // + 8*1 = 10, so it is false.
            val accountWithWeight =
             rawAccount[0].toString().toInt() * 6 +
             rawAccount[1].toString().toInt() * 3 +
             rawAccount[2].toString().toInt() * 7 +
             rawAccount[3].toString().toInt() * 9 +
             rawAccount[4].toString().toInt() * 10 +
             rawAccount[5].toString().toInt() * 5 +
             rawAccount[6].toString().toInt() * 8 +
             rawAccount[7].toString().toInt() * 4 +
             rawAccount[8].toString().toInt() * 2 +
             rawAccount[9].toString().toInt() * 1

            return accountWithWeight % 11 == 0
        }
    }

    /**
     * Keeps the holder and a new binding in fields so that uListener can reach the current row's
     * text fields later.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        viewHolder = holder

        binding = WidgetBankNumberBinding.bind(holder.itemView)

        // The enabled state is set from editable on every bind, because the same row view can be
        // reused for another widget.
        binding?.prefixNumberEditText?.isEnabled = editable
        binding?.bankCodeExitText?.isEnabled = editable
        binding?.numberEditText?.isEnabled = editable

        binding?.prefixNumberEditText?.imeOptions = EditorInfo.IME_ACTION_DONE
        binding?.bankCodeExitText?.imeOptions = EditorInfo.IME_ACTION_DONE
        binding?.numberEditText?.imeOptions = EditorInfo.IME_ACTION_DONE

        viewHolder?.itemView?.setBackgroundColor(appContext.getThemeColor(R.attr.blueBackground))

        // Each field is filled before its watcher is attached, so the initial fill neither writes
        // back into bankAccount nor calls delegate.changed(). The watcher of a recycled view's
        // earlier bind is removed first, and an unchanged text is not set again.
        binding?.prefixNumberEditText?.let { v -> (v.tag as? TextWatcher)?.let { v.removeTextChangedListener(it) } }
        binding?.prefixNumberEditText?.let { if (it.text.toString() != (bankAccount?.predcisli ?: "")) it.setText(bankAccount?.predcisli ?: "") }
        // The watcher object is stored in the view's tag so the next bind on this view can find
        // and remove it.
        binding?.prefixNumberEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // predcisli is stored as an empty string when the text is null, unlike ucet and
                // kodBanky, which take the nullable value.
                bankAccount?.predcisli = s?.toString() ?: ""
                delegate?.changed()
            }
        }.also { binding?.prefixNumberEditText?.tag = it })
        binding?.prefixNumberEditText?.addListener(uListener)

        binding?.numberEditText?.let { v -> (v.tag as? TextWatcher)?.let { v.removeTextChangedListener(it) } }
        binding?.numberEditText?.let { if (it.text.toString() != (bankAccount?.ucet ?: "")) it.setText(bankAccount?.ucet ?: "") }
        binding?.numberEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                bankAccount?.ucet = s?.toString()
                delegate?.changed()
            }
        }.also { binding?.numberEditText?.tag = it })
        binding?.numberEditText?.addListener(uListener)

        binding?.bankCodeExitText?.let { v -> (v.tag as? TextWatcher)?.let { v.removeTextChangedListener(it) } }
        binding?.bankCodeExitText?.let { if (it.text.toString() != (bankAccount?.kodBanky ?: "")) it.setText(bankAccount?.kodBanky ?: "") }
        binding?.bankCodeExitText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                bankAccount?.kodBanky = s?.toString()
                delegate?.changed()
            }
        }.also { binding?.bankCodeExitText?.tag = it })
        binding?.bankCodeExitText?.addListener(uListener)
    }

    /**
     * Shared by all three fields through addListener; it acts on the fields of the most recent
     * bind.
     */
    val uListener = object : GoEditTextListener() {

        override fun onUpdate() {

            val bankNumber = pasteNuber()
            val binding = binding

            // The soft keyboard is hidden only when the row's context is an Activity.
            viewHolder?.itemView?.context?.let {
                (it as? Activity).let { if (it != null) DisplayUtils.hideSoftKeyboard(it) }
            }

            // Each setText fires that field's watcher, so a paste updates bankAccount and calls
            // delegate.changed() once per field; a part not found in the text is written as an
            // empty string.
            if (bankNumber != null) {
                binding?.prefixNumberEditText?.setText(bankNumber.prefix ?: "")
                binding?.numberEditText?.setText(bankNumber.number ?: "")
                binding?.bankCodeExitText?.setText(bankNumber.code ?: "")
            }
        }
    }


    /**
     * Reads the first clipboard item and splits it into parts: "19-123/0800" gives prefix 19,
     * number 123, code 0800, and "123/0800" gives number 123 and code 0800.
     */
    fun pasteNuber(): BankNumber? {
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        val clipboardItem = clip?.getItemAt(0)

        // A blank clipboard text yields null, so nothing in the fields is overwritten.
        if (clipboardItem != null && clipboardItem.text?.isBlank() == true) {
            return null
        }

        // Spaces are dropped and an en dash is treated as a hyphen, so "19 – 123 / 0800" reads as
        // "19-123/0800".
        val pastedText = clipboardItem?.text.toString()
            .replace(" ", "")
            .replace("–", "-")


        val hasPrefix = pastedText.contains("-")
        val hasCode = pastedText.contains("/")

        // Text with neither a hyphen nor a slash is not taken as an account number.
        if(!hasPrefix && !hasCode){
            return null
        }

        val bankNumber = BankNumber()

        // The slash becomes a hyphen so one split gives the parts in order, and their positions
        // depend only on which separators were present.
        val parts = pastedText
            .replace("/", "-").split("-")

        if(hasPrefix) {
            bankNumber.prefix = parts[0]
            bankNumber.number = parts[1]
        }

        if(hasCode && hasPrefix){
            bankNumber.code = parts[2]
        }

        if(hasCode && !hasPrefix)
        {
            bankNumber.number = parts[0]
            bankNumber.code = parts[1]
        }

        return bankNumber
    }

    /**
     * Holds the parts of a pasted number; any part the text did not contain stays null.
     */
    class BankNumber {
        var code: String? = null
        var number: String? = null
        var prefix: String? = null
    }
}
