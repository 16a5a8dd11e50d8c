package cz.drasania.zdravivmobilu.widgets

import android.widget.ImageView
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * One sort column: its title and an arrow for the current direction. A tap picks ascending, or
 * flips the direction when the column is already sorted, and reports it to the delegate.
 */
class SortWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    enum class SortType { ASCENDING, DESCENDING, NONE }

    override val viewLayoutId: Int = R.layout.widget_sort

    var title: String? = null
    var sortType: SortType = SortType.NONE
    var delegate: ISortWidgetDelegate? = null

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.titleTextView)!!.text = title
        val arrow = holder.itemView.findViewById<ImageView>(R.id.sortImageView)!!
        when (sortType) {
            SortType.ASCENDING -> arrow.setImageResource(R.drawable.sipka_nahoru)
            SortType.DESCENDING -> arrow.setImageResource(R.drawable.sipka_dolu)
            SortType.NONE -> arrow.setImageResource(R.drawable.ic_razeni_oba_smery)
        }
        holder.itemView.setOnClickListener {
            sortType = if (sortType == SortType.ASCENDING) SortType.DESCENDING else SortType.ASCENDING
            delegate?.changed(sortType)
        }
    }
}
