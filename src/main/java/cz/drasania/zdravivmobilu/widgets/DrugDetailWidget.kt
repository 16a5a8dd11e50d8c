/*
 * Edit form for a Lek that fills the name, count and note fields. The save button is enabled only
 * while the name is non-empty. On save, the fields are written back into drug, an add or edit
 * analytics event is logged, and the drug is stored through InsuredCustomerRepository in doAsync.
 * The screen then goes back on the main thread. The button is kept in a field so buttonEnable can
 * reach it from both the text watcher and the click listener.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDrugDetailBinding
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DrugDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var drug: Lek? = null
    var isNewlyAdded = false
    var button: AppCompatButton? = null

    override val viewLayoutId: Int = R.layout.widget_drug_detail

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // View binding
        val binding = WidgetDrugDetailBinding.bind(holder.itemView)
        val context = holder.itemView.context
        // end View binding
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf()
        )

        val colors = intArrayOf(
            getETColor(binding.getAppContext(), R.color.dkgray),
            Color.BLACK
        )

        val colorStateList = ColorStateList(states, colors)

        button = binding.saveButton
        (binding.nameTextInputEditText.tag as? TextWatcher)?.let {
            binding.nameTextInputEditText.removeTextChangedListener(it)
        }
        val nameWatcher =
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    buttonEnable(!p0.isNullOrEmpty())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            }
        binding.nameTextInputEditText.tag = nameWatcher
        binding.nameTextInputEditText.addTextChangedListener(nameWatcher)
        binding.nameTextInputEditText.setTextColor(colorStateList)
        drug?.let {
            // The watcher is already attached, so setText runs it. A null or empty nazev leaves
            // the button disabled, and any other value enables it.
            binding.nameTextInputEditText.setText(it.nazev ?: "")
            // Drugs with isFromServer set keep their name read-only.
            binding.nameTextInputEditText.isEnabled = !it.isFromServer
            binding.countTextInputEditText.setText(it.count ?: "")
            binding.noteTextInputEditText.setText(it.note ?: "")

        }
        binding.saveButton.setOnClickListener {
            // The button is disabled at once, so further taps cannot start a second save while
            // this one runs.
            buttonEnable(false)
            if (isNewlyAdded) {
                binding.getAnalytics().drugAdded()
            } else {
                binding.getAnalytics().drugEdited()
            }
            // Blank fields are written back as empty strings, not null, before drug is passed to
            // addDrug.
            drug?.note = binding.noteTextInputEditText.text?.toString()
            drug?.count = binding.countTextInputEditText.text?.toString()
            drug?.nazev = binding.nameTextInputEditText.text?.toString()
            drug?.let {
                doAsync {
                    InsuredCustomerRepository.addDrug(it)
                    // Back navigation happens only after addDrug returns, and only when the view's
                    // context is an Activity.
                    withContext(Dispatchers.Main) {
                        (context as? Activity)?.onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * The button is fully opaque when enabled and at 0.25 alpha when disabled; nothing happens if
     * no bind has set button yet.
     */
    fun buttonEnable(enable: Boolean) {
        button?.isEnabled = enable
        if (enable) {
            button?.alpha = 1F
        } else {
            button?.alpha = 0.25F
        }
    }
}
