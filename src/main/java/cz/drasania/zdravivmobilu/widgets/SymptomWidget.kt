package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetSymptomBinding
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * A symptom of the child-disease guide as a check box; ticking it is reported with the symptom.
 */
class SymptomWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_symptom

    @set:JvmName("symptomValue") var symptom: GuideSymptom? = null
    fun setSymptom(value: GuideSymptom?) { symptom = value }
    var isChecked = false
    @set:JvmName("delegateValue") var delegate: ISymptomWidgetDelegate? = null
    fun setDelegate(value: ISymptomWidgetDelegate?) { delegate = value }

    override fun bind(holder: DynamicViewHolder) {
        val checkBox = WidgetSymptomBinding.bind(holder.itemView).checkBox
        // The old listener goes first, so restoring the state does not notify the delegate.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = symptom?.name ?: ""
        checkBox.isChecked = isChecked
        checkBox.setOnCheckedChangeListener { _, checked ->
            isChecked = checked
            symptom?.let { delegate?.checkedChange(checked, it) }
        }
    }
}
