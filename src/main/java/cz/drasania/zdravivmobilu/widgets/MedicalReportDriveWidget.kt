/*
 * Shows one MedicalReportDrive in the shared medical-report layout, writing its name, note and
 * formatted creation time into the bound views. A caller sets the report, and bind copies it into
 * the view holder each time it runs. The exposed hash is the report's own, so it tracks whichever
 * report is set.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetMedicalReportBinding
import cz.drasania.zdravivmobilu.network.model.MedicalReportDrive
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class MedicalReportDriveWidget(idStr: String? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1L, idStr ?: "") {
    override val viewLayoutId: Int = R.layout.widget_medical_report

    /**
     * The JvmName on the setter keeps the generated setter from clashing with the explicit
     * setMedicalReport below, since both would otherwise have the same JVM signature.
     */
    @set:JvmName("medicalReportValue") var medicalReport: MedicalReportDrive? = null
    fun setMedicalReport(value: MedicalReportDrive?) { medicalReport = value }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetMedicalReportBinding.bind(holder.itemView)

        binding.nameTextView.text = medicalReport?.name ?: ""
        binding.noteTextView.text = medicalReport?.note ?: ""
        // createdate is handed to the formatter even when no report is set.
        binding.dateTimeTextView.text = FormatterUtils.medicalReportFormat.format(medicalReport?.createdate)
    }

    override val hash: String?
        get() = medicalReport?.hash
}
