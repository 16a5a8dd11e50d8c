/*
 * Binds one selectable row of a picker: an optional tinted icon, a title, an optional subtitle and
 * a check mark. Two flags decide the state. selected dims the content and disables the root, while
 * current only shows the check.
 */
package cz.drasania.zdravivmobilu.widgets

import androidx.annotation.DrawableRes
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.databinding.WidgetQuickFunctionPickerRowBinding
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class QuickFunctionPickerRowWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_quick_function_picker_row

    @DrawableRes
    var iconRes: Int? = null
    /**
     * This default and titleColor are resolved once, when the widget is created, from the app
     * context.
     */
    var iconTint: Int = getThemeColor(getAppContext(), R.attr.colorPrimary)
    var title: String = ""
    var titleColor: Int = getETColor(getAppContext(), R.color.home_text_dark)
    var subtitle: String? = null

    /**
     * Dims the row, shows the check mark and disables tapping.
     */
    var selected: Boolean = false

    /**
     * Shows the check mark without dimming or disabling the row.
     */
    var current: Boolean = false

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetQuickFunctionPickerRowBinding.bind(holder.itemView)
        binding.iconImageView.apply {
            visible(iconRes != null)
            // With no iconRes the drawable is cleared as well as hidden, so a reused view keeps no
            // old icon.
            setImageDrawable(iconRes?.let { getETDrawable(binding.getAppContext(), it, iconTint) })
        }
        binding.titleTextView.apply {
            text = title
            setTextColor(titleColor)
        }
        binding.subtitleTextView.apply {
            visible(subtitle != null)
            text = subtitle ?: ""
        }
        // Only the icon, title and subtitle are dimmed; the check mark keeps full opacity.
        val alpha = if (selected) DISABLED_ALPHA else 1f
        binding.iconImageView.alpha = alpha
        binding.titleTextView.alpha = alpha
        binding.subtitleTextView.alpha = alpha
        binding.checkImageView.apply {
            // The check shows when either flag is set. It is always tinted with colorPrimary,
            // whatever iconTint is.
            visible(selected || current)
            setColorFilter(getThemeColor(binding.getAppContext(), R.attr.colorPrimary))
        }
        // Only selected disables the row; a row that is just current stays tappable.
        binding.root.isEnabled = !selected
    }

    companion object {
        private const val DISABLED_ALPHA = 0.4f
    }
}
