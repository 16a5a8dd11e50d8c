/*
 * Shows a bank account as three text fields (prefix, number, bank code), copies every edit into
 * ConfigUtils, and notifies the delegate. It can also fill all three fields from clipboard text.
 * bind stores the binding and view holder that uListener later reads. Pasted values go in through
 * setText, so they reach ConfigUtils through the same watchers as typed input. The companion
 * checks whatever ConfigUtils currently holds, so it can be called without a bound widget.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.GoEditTextListener
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetBankNumberBinding
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class BankNumberWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_bank_number
    /**
     * The setter gets a different JVM name so it does not clash with the explicit
     * setBackgroundColor(Int) below, which would otherwise have the same JVM signature.
     */
    @set:JvmName("backgroundColorValue") var backgroundColor: Int = appContext.getThemeColor(R.attr.blueBackground)
    fun setBackgroundColor(value: Int) { backgroundColor = value }

    var binding: WidgetBankNumberBinding? = null
    public var isValid = false
    public var delegate: IBankNumberWidgetDelegate? = null
    public var selectedItem: String? = null
    var viewHolder: MyDynamicWidget.DynamicViewHolder? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        viewHolder = holder
        val _binding = WidgetBankNumberBinding.bind(holder.itemView)
        binding = _binding

        _binding.prefixNumberEditText?.setImeOptions(EditorInfo.IME_ACTION_DONE)
        _binding.bankCodeExitText?.setImeOptions(EditorInfo.IME_ACTION_DONE)
        _binding.numberEditText?.setImeOptions(EditorInfo.IME_ACTION_DONE)

        viewHolder?.itemView?.setBackgroundColor(backgroundColor)

        (_binding.prefixNumberEditText.tag as? TextWatcher)?.let { _binding.prefixNumberEditText.removeTextChangedListener(it) }
        // The text is set before the new watcher is attached, so filling the field from
        // ConfigUtils does not write back or call delegate.changed.
        _binding.prefixNumberEditText.setText(ConfigUtils.prefixBankNumber)
        _binding.prefixNumberEditText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Every edit stores the raw field text, even an empty string, and notifies the
                // delegate; checking is left to validateBankAccount.
                ConfigUtils.prefixBankNumber = p0.toString()
                this@BankNumberWidget.delegate?.changed()
            }
        }.also { _binding.prefixNumberEditText.tag = it })
        _binding.prefixNumberEditText.addListener(uListener)

        (_binding.numberEditText.tag as? TextWatcher)?.let { _binding.numberEditText.removeTextChangedListener(it) }
        _binding.numberEditText.setText(ConfigUtils.bankNumber)
        _binding.numberEditText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                ConfigUtils.bankNumber = p0.toString()
                this@BankNumberWidget.delegate?.changed()
            }
        }.also { _binding.numberEditText.tag = it })
        _binding.numberEditText.addListener(uListener)

        (_binding.bankCodeExitText.tag as? TextWatcher)?.let { _binding.bankCodeExitText.removeTextChangedListener(it) }
        _binding.bankCodeExitText.setText(ConfigUtils.bankCode)
        _binding.bankCodeExitText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                ConfigUtils.bankCode = p0.toString()
                this@BankNumberWidget.delegate?.changed()
            }
        }.also { _binding.bankCodeExitText.tag = it })
        _binding.bankCodeExitText.addListener(uListener)
    }

    /**
     * Reads the first clipboard item and splits it into prefix, number and code. Spaces are
     * dropped, an en dash becomes a hyphen, and '/' is then split like '-'. A dash means the first
     * part is the prefix; a slash means the last part is the code. Example: "12-3456/0100" gives
     * prefix 12, number 3456, code 0100, and "3456/0100" gives number 3456, code 0100. Returns
     * null for blank text or for text with neither separator.
     */
    public fun pasteNuber(): BankNumber? {
        // get value from clipboard (if any)
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val primaryClip = clipboard.primaryClip
        val item = primaryClip?.getItemAt(0)

        if (item?.text?.isBlank() == true) {
            return null
        }

        val text = item?.text
            .toString()
            .replace(" ", "")
            .replace("–", "-")

        val pref = text.contains("-")
        val code = text.contains("/")

        if (!(pref || code)) {
            return null
        }

        val bankNumber = BankNumber()
        val items = text.replace("/", "-").split("-")
        if (pref) {
            bankNumber.prefix = items.get(0)
            bankNumber.number = items.get(1)
        } else {
            bankNumber.number = items.get(0)
        }

        if (code) {
            if (pref) {
                bankNumber.code = items.get(2)
            } else {
                bankNumber.code = items.get(1)
            }
        }

        return bankNumber
    }

    class BankNumber {
        public var prefix: String? = null
        public var number: String? = null
        public var code: String? = null
    }

    /**
     * setText fires each field's watcher, so a successful paste updates ConfigUtils and calls
     * delegate.changed once per field. The soft keyboard is hidden whether or not the clipboard
     * text parses.
     */
    val uListener = object: GoEditTextListener() {
        override fun onUpdate() {
            val bankNumber = pasteNuber()
            val binding = this@BankNumberWidget.binding
            (viewHolder?.itemView?.context as? Activity)?.let { DisplayUtils.hideSoftKeyboard(it) }

            if (bankNumber != null) {
                binding?.prefixNumberEditText?.setText(bankNumber.prefix ?: "")
                binding?.numberEditText?.setText(bankNumber.number ?: "")
                binding?.bankCodeExitText?.setText(bankNumber.code ?: "")
            }
        }
    }

    /**
     * List of all valid bank codes in format XXXX
     */
    companion object {
        val validBankCodes = setOf(
            "0100", "0300", "0600", "0710", "0800", "2010", "2020", "2030", "2060",
            "2070", "2100", "2200", "2220", "2240", "2250", "2260", "2275", "2600",
            "2700", "3030", "3050", "3060", "3500", "4300", "5500", "5800", "6000",
            "6100", "6200", "6210", "6300", "6363", "6700", "6800", "7910", "7940",
            "7950", "7960", "7970", "7980", "7990", "8030", "8040", "8060", "8090",
            "8150", "8200", "8215", "8220", "8225", "8230", "8240", "8250", "8260",
            "8265", "8270", "8280", "8290", "8291", "8292", "8293", "8294"
        )

        /**
         * Checks the values stored in ConfigUtils, not the fields. The number needs 1 to 10 digits
         * and the prefix at most 6, both decimal only. The code needs at least 4 characters and
         * must be in validBankCodes. Prefix and number are zero-padded on the left, and each
         * weighted digit sum must divide by 11.
         */
        fun validateBankAccount(): Boolean {
            val prefixNumber = ConfigUtils.prefixBankNumber
            val mainNumber = ConfigUtils.bankNumber
            val bankCode = ConfigUtils.bankCode

            if (mainNumber.isEmpty() || mainNumber.length > 10 || prefixNumber.length > 6 || bankCode.length < 4) {
                return false
            }
            if (!(prefixNumber + mainNumber).all { it in '0'..'9' }) return false

            val bankCode2 = bankCode.padStart(4, '0')
            val prefixNumber2 = prefixNumber.padStart(6, '0')
            val mainNumber2 = mainNumber.padStart(10, '0')

            // Check the validity of the kód banky by the list of Czech kódy banka.
            if (bankCode2 !in validBankCodes) {
                return false
            }

            // Check the validity of the předčíslí using weighted modulo 11 (first 6 digits).
            val weights1: IntArray = intArrayOf(10,5,8,4,2,1)
            val totalPrefix: Int = prefixNumber2.take(6).mapIndexed { index, char -> Integer.parseInt(char.toString()) * weights1[index] }.sum()
            // An empty prefix pads to 000000, sums to 0 and passes.
            val isPrefixValid = totalPrefix % 11 == 0

            if (!isPrefixValid) {
                return false
            }

            // Check the validity of the číslo účtu (first 10 digits).
            val weights2: IntArray = intArrayOf(6,3,7,9,10,5,8,4,2,1)
            // Example: number 19 pads to 0000000019. The last two weights, 2 and 1, give 1*2 + 9*1
            // = 11, and 11 % 11 == 0, so it passes.
            val totalAccountNumber: Int = mainNumber2.take(10).mapIndexed { index, char -> Integer.parseInt(char.toString()) * weights2[index] }.sum()
            return totalAccountNumber % 11 == 0
        }
    }

}
