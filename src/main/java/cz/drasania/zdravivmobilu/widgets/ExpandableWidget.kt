/*
 * Provides a collapsible block with a title row, an arrow and a content frame that subclasses
 * fill. createViewHolder inflates the shared layout through the base class and then calls
 * inflateContent, so content views exist before the first bind. bind draws the state held in
 * expanded without animation and installs a click handler on the title row that flips expanded and
 * animates the frame with expand or collapse. Because expanded lives on the widget, not on the
 * view, a rebind restores whichever state the user last chose.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetExpandableLayoutBinding
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

abstract class ExpandableWidget() :MyNoIdDynamicWidget<DynamicViewHolder>() {
    /**
     * Runs once per view holder, so content inflated here is not added again on each bind.
     */
    override fun createViewHolder(itemView: View): DynamicViewHolder {
        val holder = super.createViewHolder(itemView)
        val binding = WidgetExpandableLayoutBinding.bind(itemView)
        inflateContent(binding)
        return holder
    }


    /**
     * Subclasses inflate their own layout into contentFrameLayout here; a subclass bind then finds
     * those views inside the item view.
     */
    abstract fun inflateContent(binding: WidgetExpandableLayoutBinding)
    override val viewLayoutId: Int = R.layout.widget_expandable_layout

    var expanded = false
    var isInflated = false
    /**
     * The JVM name keeps the property setter from clashing with setTitle below.
     */
    @set:JvmName("titleValue") var title : String ?= null
    fun setTitle(value: String ?) { title = value }
    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetExpandableLayoutBinding.bind(holder.itemView)
        binding.titleTextView.text = title
        // Initial drawing sets visibility directly, so a rebind shows the stored state at once;
        // sipka_nahoru marks an open block and sipka_dolu a closed one.
        if(expanded) {
            binding.titleTextView?.setBackgroundColor(
                getThemeColor(
                    binding.appContext,
                    R.attr.expandedBackground
                )
            )
            binding.titleLinearLayout?.setBackgroundColor(
                getThemeColor(
                    binding.appContext,
                    R.attr.expandedBackground
                )
            )
            binding.arrowAppCompactImageView.setImageDrawable(
                getETDrawable(
                    binding.appContext,
                    R.drawable.sipka_nahoru
                )
            )
            binding.contentFrameLayout.visibility = View.VISIBLE
        }else{
            binding.titleTextView?.setBackgroundColor(
                getThemeColor(
                    binding.appContext,
                    R.attr.expandedBackground
                )
            )
            binding.titleLinearLayout?.setBackgroundColor(
                getThemeColor(
                    binding.appContext,
                    R.attr.expandedBackground
                )
            )
            binding.arrowAppCompactImageView.setImageDrawable(
                getETDrawable(
                    binding.appContext,
                    R.drawable.sipka_dolu
                )
            )
            binding.contentFrameLayout.visibility = View.GONE
        }
        // The listener is replaced on every bind and flips the widget's own expanded flag before
        // redrawing, so the new state survives later rebinds.
        binding.titleLinearLayout.setOnClickListener{
            this.expanded = !this.expanded
            if(this.expanded) {
                binding.titleTextView?.setBackgroundColor(
                    getThemeColor(
                        binding.appContext,
                        R.attr.expandedBackground
                    )
                )
                binding.titleLinearLayout?.setBackgroundColor(
                    getThemeColor(
                        binding.appContext,
                        R.attr.expandedBackground
                    )
                )
                binding.arrowAppCompactImageView.setImageDrawable(
                    getETDrawable(
                        binding.appContext,
                        R.drawable.sipka_nahoru
                    )
                )
                // expand and collapse from the utility library take the place of the direct
                // visibility change used in bind.
                binding.contentFrameLayout.expand()
            }else{
                binding.titleTextView?.setBackgroundColor(
                    getThemeColor(
                        binding.appContext,
                        R.attr.expandedBackground
                    )
                )
                binding.titleLinearLayout?.setBackgroundColor(
                    getThemeColor(
                        binding.appContext,
                        R.attr.expandedBackground
                    )
                )
                binding.arrowAppCompactImageView.setImageDrawable(
                    getETDrawable(
                        binding.appContext,
                        R.drawable.sipka_dolu
                    )
                )
                binding.contentFrameLayout.collapse()
            }
        }
    }
}
