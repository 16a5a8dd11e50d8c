/*
 * Shows a row with a left and a right text and applies them on every bind. The size is shared by
 * both texts, while color, typeface and gravity apply only to the right text. Each bind writes
 * every value, so a reused view holder keeps nothing from an earlier widget.
 */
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

	@set:JvmName("leftTextValue") var leftText: String? = null
	fun setLeftText(value: String?) { leftText = value }

	@set:JvmName("rightTextValue") var rightText: String? = null
	fun setRightText(value: String?) { rightText = value }

	/**
	 * Applied with COMPLEX_UNIT_PX, so this value is read as pixels and is not scaled again at
	 * bind time.
	 */
	var textSizePx: Float = getSp(14f)

	/**
	 * Holds a color resource id, not a color value; it is resolved through the app context with
	 * getETColor only when bind runs.
	 */
	@set:JvmName("rightTextColorValue") var rightTextColor = R.color.colorPrimary
	fun setRightTextColor(value: Int) { rightTextColor = value }

	@set:JvmName("rightTypeFaceValue") var rightTypeFace = Typeface.DEFAULT_BOLD
	fun setRightTypeFace(value: Typeface) { rightTypeFace = value }

	@set:JvmName("rightTextViewGravityValue") var rightTextViewGravity = Gravity.RIGHT
	fun setRightTextViewGravity(value: Int) { rightTextViewGravity = value }

	override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
		with(WidgetLeftRightTextBinding.bind(holder.itemView)) {
			// The left view gets only its text and size, so its color, typeface and gravity come
			// from the layout.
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
