package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetLeftRightTextBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class LeftRightTextWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
	override val viewLayoutId = R.layout.widget_left_right_text

	var leftText: String? = null

	var rightText: String? = null

	/**
	 * Pixels, not sp, because bind applies it with COMPLEX_UNIT_PX; an sp value here would render
	 * too small.
	 */
	var textSizePx: Float = getSp(14f)

	/**
	 * A color resource id, resolved against the app context on each bind.
	 */
	var rightTextColor = R.color.colorPrimary

	var rightTypeFace = Typeface.DEFAULT_BOLD

	/**
	 * Absolute right, so it is not mirrored in right-to-left layouts.
	 */
	var rightTextViewGravity = Gravity.RIGHT

	override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
		with(WidgetLeftRightTextBinding.bind(holder.itemView)) {
			leftTextView.text = leftText
			rightTextView.text = rightText

			leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
			rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
			rightTextView.setTextColor(getAppContext().getETColor(rightTextColor))
			rightTextView.setTypeface(rightTypeFace)
			rightTextView.gravity = rightTextViewGravity
		}
	}
}
