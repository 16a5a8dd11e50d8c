package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetNoMedicalReportWidgetBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Shown instead of an empty list of medical reports. With noNames no person exists yet, so the
 * text asks for a name first; otherwise it invites adding a report (the caller sets the click).
 */
class NoMedicalReportWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_no_medical_report_widget

    @set:JvmName("noNamesValue") var noNames: Boolean = false
    fun setNoNames(value: Boolean) { noNames = value }

    override fun bind(holder: DynamicViewHolder) {
        WidgetNoMedicalReportWidgetBinding.bind(holder.itemView).noNamesTextView.setText(
            if (noNames) R.string.no_names_first_add_name else R.string.no_medical_report_add)
    }
}
