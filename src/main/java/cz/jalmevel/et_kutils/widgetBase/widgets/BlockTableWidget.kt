/*
 * Builds a table inside one layout from `gridArray`, which holds rows, then cells, then the
 * widgets stacked in each cell. Each bind clears the container. It then adds a horizontal
 * `LinearLayout` per row and a vertical `LinearLayout` per cell. The cell is sized by its share of
 * `weights`, and each nested widget is bound into the cell through its own view holder.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.widget.LinearLayout

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.databinding.WidgetTableBinding

/**
 * Expecting rows as outer 2d array as items
 */
class BlockTableWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var backgroundColor: Int? = null
    override val viewLayoutId = R.layout.widget_table
    var gridArray: ArrayList<ArrayList<ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>>>? = null
    var weights: IntArray? = null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetTableBinding.bind(holder.itemView)

        backgroundColor?.let {
            holder.itemView.setBackgroundColor(it)
        }

        // Without clearing first, binding the same holder again would add a second copy of every
        // row.
        binding.rowLinearLayout.removeAllViews()

        gridArray?.onEachIndexed { rowIntex, row ->
            val rowLayout = LinearLayout(binding.rowLinearLayout.context)
            rowLayout.apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            binding.rowLinearLayout.addView(rowLayout)

            row?.onEachIndexed { columnIntex, column ->
                val columnLayout = LinearLayout(rowLayout.context)
                columnLayout.orientation = LinearLayout.VERTICAL

                // The weight is turned into a fraction of the weight total. With weights [1, 3]
                // the sum is 4 and the percent is 25, so column 0 gets 1*25/100 = 0.25 and column
                // 1 gets 0.75. When `weights` is null, `weight` stays null and every cell falls
                // back to 1f, giving equal columns. When `weights` is set, it needs an entry for
                // every column index.
                val weight = weights?.sum()?.toFloat()?.let {
                    val prerent = 100f/it
                    var weight: Float? = null
                    lets(prerent, weights?.get(columnIntex)) { percent, weightIn ->
                        weight = weightIn * percent / 100
                    }
                    weight
                }
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A zero width lets the row share out its width purely by weight.
                    width = 0
                    height = LinearLayout.LayoutParams.WRAP_CONTENT

                    this.weight = weight ?: 1f
                }

                columnLayout.orientation = LinearLayout.VERTICAL
                columnLayout.layoutParams = layoutParams
                rowLayout.addView(columnLayout)

                column?.onEach { widget ->
                    val holder = widget.getViewHolder(rowLayout)
                    widget.bindView(holder)
                    columnLayout.addView(holder.itemView)
                }
            }
        }
    }
}
