/*
 * A check box row with a title. bindDefault applies the background, the padding and an optional
 * click handler. bind sets the title, restores checked and reports each later toggle to
 * checkedChanged.
 */
package cz.drasania.zdravivmobilu.widgets

import android.os.Build
import android.util.TypedValue
import androidx.core.content.ContextCompat
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetFilterBinding
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class FilterWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    override val viewLayoutId = R.layout.widget_filter

    var title = ""
    var checkedChanged: ((Boolean) -> Unit)? = null
    var checked = false

    override fun bindDefault(holder: DynamicViewHolder) {
        val binding = WidgetFilterBinding.bind(holder.itemView)

        // Each style value falls back to Defaults when the widget leaves it null.
        holder.itemView.setBackgroundColor(bgColor ?: Defaults.backgroundColor)

        binding.contentLinearLayout.setPadding(
            paddingLeftPx ?: Defaults.paddingLeft,
            paddingTopPx ?: Defaults.paddingTop,
            paddingRightPx ?: Defaults.paddingRight,
            paddingBottomPx ?: Defaults.paddingBottom
        )
        onClickListener?.let {
            // A plain View's foreground exists only from API 23, so older devices get the click
            // handler without the ripple highlight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val outValue = TypedValue()
                holder.itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                holder.itemView.foreground = ContextCompat.getDrawable(holder.itemView.context,outValue.resourceId )
            }

            holder.itemView.setOnClickListener(onClickListener)
        }

    }

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetFilterBinding.bind(holder.itemView)

        binding.checkBox.text = title
        // Detach, restore, then reattach, so restoring checked on a recycled row does not call
        // checkedChanged.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = checked
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            checked = isChecked

            checkedChanged?.invoke(isChecked)
        }
    }
}
