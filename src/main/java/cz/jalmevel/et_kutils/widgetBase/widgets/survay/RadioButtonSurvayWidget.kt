/*
 * Shows a survey question whose choices appear as radio buttons inside a RadioGroup, in a section
 * that can be collapsed. The base class draws the title. Every bind clears the group, adds one
 * button per entry in element.choices, and sets visibility from expanded. Tapping the title
 * toggles expanded with an animation.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.databinding.WidgetRadioButtonSurvayBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class RadioButtonSurvayWidget(index: Int) : SurvayBaseWidget(index) {

    override val viewLayoutId: Int = R.layout.widget_radio_button_survay

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)
        val binding = WidgetRadioButtonSurvayBinding.bind(holder.itemView)
        // Clearing stops buttons from an earlier bind of a recycled holder from adding up.
        binding.radioGroup.removeAllViews()
        element?.choices?.forEach {
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val radioButton = RadioButton(binding.radioGroup.context)
            radioButton.layoutParams = lp
            radioButton.text = it
            // Placing the buttons inside the RadioGroup lets at most one of them be checked at a
            // time.
            binding.radioGroup.addView(radioButton)
        }
        // Applied directly on bind, with no animation, to match the stored flag.
        if (expanded) binding.radioGroup.visibility = View.VISIBLE else binding.radioGroup.visibility = View.GONE
        binding.titleLinearLayout.setOnClickListener {
            expanded = !expanded
            if (expanded) binding.radioGroup.expand()
            else binding.radioGroup.collapse()
        }
    }

    override fun setResult(json: String) {
        TODO("not implemented")
    }

}
