/*
 * Rebuilds the whole grid from scratch on every bind. It does this by turning each chunk of
 * actions into a horizontal LinearLayout row. Each cell becomes one of three kinds of view: an
 * invisible filler, a placeholder that shows only the title, or a full tile with a tinted icon and
 * a badge. Rows and cells are spaced with margins taken from spacingPx. Heights are equalised in a
 * layout callback because child heights only exist after measurement.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.doOnLayout
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.databinding.WidgetQuickActionPlaceholderBinding
import cz.drasania.zdravivmobilu.databinding.WidgetQuickActionTileBinding
import cz.drasania.zdravivmobilu.databinding.WidgetQuickActionsGridBinding
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Grid of quick action tiles (icon, title, optional badge).
 *
 * Actions are split into [columns]-sized rows via [List.chunked]; missing cells in the
 * last row are filled with invisible tiles. Once laid out, every row shorter than the
 * tallest row gets the tallest row's height as its `minimumHeight`.
 */
class QuickActionsGridWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_quick_actions_grid

    /**
     * The list order gives reading order: left to right, then top to bottom.
     */
    var actions: List<QuickAction> = emptyList()
    /**
     * It must be positive, because chunked throws IllegalArgumentException for a size of zero or
     * less.
     */
    var columns: Int = 2
    /**
     * Converted to pixels once, when the widget is created.
     */
    var spacingPx: Int = 8.getDp()

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetQuickActionsGridBinding.bind(holder.itemView)
        val inflater = LayoutInflater.from(holder.itemView.context)
        val container = binding.rowsLinearLayout
        // The holder's view can be bound again, so old rows are cleared first; without this, each
        // rebind would append duplicate rows.
        container.removeAllViews()

        // For example, 5 actions with 2 columns give the rows [a,b], [c,d] and [e]. In the third
        // row, getOrNull returns null for column 1.
        actions.chunked(columns).forEachIndexed { rowIndex, rowActions ->
            val rowLayout = LinearLayout(holder.itemView.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Turning off baseline alignment stops tiles whose text sits at different
                // baselines from being shifted vertically against each other.
                isBaselineAligned = false
            }
            container.addView(
                rowLayout,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A top margin is added only between rows, so the first row sits flush with
                    // the container.
                    if (rowIndex > 0) topMargin = spacingPx
                }
            )

            // The loop runs over the column count instead of rowActions.size, so a short last row
            // still gets a view in every cell.
            for (columnIndex in 0 until columns) {
                val action = rowActions.getOrNull(columnIndex)
                val tileRoot: View = when {
                    action == null -> {
                        // INVISIBLE, unlike GONE, keeps the cell's space in the layout, so the
                        // real tiles in a short row keep the same position as in full rows.
                        WidgetQuickActionTileBinding.inflate(inflater, rowLayout, false).root.apply {
                            visibility = View.INVISIBLE
                        }
                    }
                    // A placeholder gets no icon or badge, but it still gets the action's click
                    // listeners further down.
                    action.empty -> {
                        WidgetQuickActionPlaceholderBinding.inflate(inflater, rowLayout, false).apply {
                            titleTextView.text = action.title
                            root.contentDescription = action.title
                        }.root
                    }
                    else -> {
                        WidgetQuickActionTileBinding.inflate(inflater, rowLayout, false).apply {
                            iconImageView.setImageDrawable(
                                getETDrawable(
                                    this@QuickActionsGridWidget.getAppContext(),
                                    action.icon,
                                    getThemeColor(this@QuickActionsGridWidget.getAppContext(), R.attr.colorPrimary)
                                )
                            )
                            titleTextView.text = action.title
                            // Any non-zero count shows the badge, negatives included. The text is
                            // set even when the badge is hidden.
                            badgeTextView.visible(action.count != 0)
                            badgeTextView.text = action.count.toString()
                            // For example, title "Messages" with count 3 gives the description
                            // "Messages, 3".
                            root.contentDescription =
                                if (action.count != 0) "${action.title}, ${action.count}" else action.title
                        }.root
                    }
                }

                (tileRoot.layoutParams as LinearLayout.LayoutParams).apply {
                    // A start margin is added only between cells, never before the first column.
                    if (columnIndex > 0) marginStart = spacingPx
                }

                action?.let {
                    tileRoot.setOnClickListener(it.onClick)
                    tileRoot.setOnLongClickListener(it.onLongClick)
                }

                rowLayout.addView(tileRoot)
            }
        }

        // Once row heights are known, normalize every row to the tallest one.
        container.doOnLayout {
            // An empty actions list gives no rows, so the callback stops here.
            val rowHeight = container.children.maxOfOrNull { it.height } ?: return@doOnLayout
            // For example, row heights of 120 and 96 px give the second row a minimumHeight of
            // 120.
            container.children.forEach { row ->
                if (row.height < rowHeight) {
                    row.minimumHeight = rowHeight
                }
            }
        }
    }
}
