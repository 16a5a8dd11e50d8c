/*
 * Shows a survey question whose choices appear as checkboxes in a collapsible section under the
 * title drawn by the base class. Each bind rebuilds the checkboxes from element.choices and sets
 * visibility from the widget's expanded flag. Tapping the title flips that flag and animates the
 * section open or closed.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.databinding.WidgetCheckboxSurvayBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class CheckBoxSurvayWidget(index: Int) : SurvayBaseWidget(index) {


    override val viewLayoutId: Int = R.layout.widget_checkbox_survay

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // Draws the title first, which needs the base element to be set.
        super.bind(holder)
        val binding = WidgetCheckboxSurvayBinding.bind(holder.itemView)
        // A recycled holder still holds the previous checkboxes; without clearing, the choices
        // would pile up on each bind.
        binding.checkBoxLinearLayout.removeAllViews()
        element?.choices?.forEach {
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val checkBox = CheckBox(binding.checkBoxLinearLayout.context)
            checkBox.layoutParams = lp
            checkBox.text = it
            binding.checkBoxLinearLayout.addView(checkBox)
        }
        // Set without animation so a recycled view matches this widget's state at once.
        if (expanded) binding.checkBoxLinearLayout.visibility = View.VISIBLE else binding.checkBoxLinearLayout.visibility = View.GONE
        binding.titleLinearLayout.setOnClickListener {
            // The flag lives on the widget, not the view, so the state survives scrolling and
            // rebinding.
            expanded = !expanded
            if (expanded) binding.checkBoxLinearLayout.expand()
            else binding.checkBoxLinearLayout.collapse()
        }
    }

    override fun setResult(json: String) {
        TODO("not implemented")
    }

}
