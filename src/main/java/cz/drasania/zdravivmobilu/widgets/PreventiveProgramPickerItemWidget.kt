/*
 * Renders a selectable preventive program row with its name, description and amount, and colours
 * it by whether the program is allowed and by its type. The widget's id string comes from the
 * constructor and is empty when null. Its hash is the program name, or empty when no program is
 * set.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetPreventiveProgramPickerItemBinding
import cz.drasania.zdravivmobilu.network.model.Povoleno
import cz.drasania.zdravivmobilu.network.model.Program
import cz.drasania.zdravivmobilu.network.model.TypPP
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

class PreventiveProgramPickerItemWidget(idStr: String? = null) : MyDynamicWidget<DynamicViewHolder>(-1L, idStr ?: "") {
    override val viewLayoutId: Int
        get() = R.layout.widget_preventive_program_picker_item

    override val hash: String get() = program?.nazev ?: ""

    var program: Program? = null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetPreventiveProgramPickerItemBinding.bind(holder.itemView)
        binding.titleTextView.text = program?.nazev ?: ""
        binding.descriptionTextView.text = program?.popis ?: ""
        binding.costTextView.text = program?.castka ?: ""
        // Forbidden programs get their own background but keep whatever title and description
        // colours the views already have.
        if (program?.povoleno == Povoleno.ZAKAZANO) {
            binding.contentLinearLayout.setBackgroundColor(binding.appContext.getThemeColor(R.attr.zakazano_bg_color))
            binding.costTextView.setTextColor(binding.appContext.getThemeColor(R.attr.costTextColor))
        } else {
            binding.titleTextView.setTextColor(binding.appContext.getETColor(R.color.black))
            binding.descriptionTextView.setTextColor(binding.appContext.getETColor(R.color.black))
            binding.costTextView.setTextColor(binding.appContext.getThemeColor(R.attr.costTextColor))
            // PROGRAM_NADLIMIT and PROGRAM_KROK_PRO_ZDRAVI share one background. Every other
            // non-forbidden case, including a null program or type, gets the allowed background.
            if (program?.typ == TypPP.PROGRAM_NADLIMIT || program?.typ == TypPP.PROGRAM_KROK_PRO_ZDRAVI)
                binding.contentLinearLayout.setBackgroundColor(binding.appContext.getThemeColor(R.attr.nadlimit_bg_color))
            else
                binding.contentLinearLayout.setBackgroundColor(binding.appContext.getThemeColor(R.attr.povoleno_bg_color))
        }
    }
}
