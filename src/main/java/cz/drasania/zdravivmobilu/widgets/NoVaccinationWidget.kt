/*
 * Empty-state row for the vaccination list. bind picks one of two strings from noNames, so the
 * owner sets noNames before binding, and a later change shows only after a rebind.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetNoVacciationBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Shown instead of an empty list of vaccinations; like NoMedicalReportWidget, noNames asks for a
 * name first.
 */
class NoVaccinationWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_no_vacciation

    /**
     * True when no person exists yet. The default false shows the add-vaccination text.
     */
    @set:JvmName("noNamesValue") var noNames: Boolean = false
    fun setNoNames(value: Boolean) { noNames = value }

    override fun bind(holder: DynamicViewHolder) {
        WidgetNoVacciationBinding.bind(holder.itemView).noNamesTextView.setText(
            if (noNames) R.string.no_names_first_add_name else R.string.no_vaccination_add)
    }
}
