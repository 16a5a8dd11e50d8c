/*
 * Binds one child-name row: a gender icon and name colour, a favourite star, name day, popularity,
 * and a background that marks a random pick. bind remembers the holder and tags its view with this
 * widget. Later, showRandom can recolour the background without a rebind, but only while that view
 * still carries this widget's tag. The showAsRandom flag is stored either way, so the next bind
 * applies it.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetChildNameBinding
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ChildNameWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * The last holder passed to bind; its view may since have been reused for another widget.
     */
    var holder: MyDynamicWidget.DynamicViewHolder? = null

    var childName: ChildName? = null

    var showAsRandom = false

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        this.holder = holder
        // The tag is keyed by the layout id, and showRandom compares it by identity.
        holder.itemView.setTag(R.layout.widget_child_name, this)
        WidgetChildNameBinding.bind(holder.itemView).apply {
            // A null childName falls through to the girl styling.
            if (childName != null && childName!!.isBoy) {
                gendeImageView.setImageDrawable(
                    getETDrawable(
                        appContext,
                        R.drawable.dite_blue_kluk, getThemeColor(appContext, R.attr.colorPrimaryTextColorLightBg)
                    )
                )
                nameTextView.setTextColor(getThemeColor(appContext, R.attr.colorPrimaryTextColorLightBg))
            } else {
                gendeImageView.setImageDrawable(
                    getETDrawable(
                        appContext,
                        R.drawable.dite_red_holka, getThemeColor(appContext, R.attr.colorAccentTextColorLightBg)
                    )
                )
                nameTextView.setTextColor(getThemeColor(appContext, R.attr.colorAccentTextColorLightBg))

            }
            // A null childName shows the unmarked star and clears the description.
            if (childName != null && childName!!.isFavorite) {
                starImageView.setImageDrawable(
                    getETDrawable(
                        appContext,
                        R.drawable.hvezda_oznacena,
                        getThemeColor(appContext, R.attr.colorPrimaryTextColorLightBg)
                    )
                )
                starImageView.contentDescription = "Oblíbené"
            } else {
                starImageView.contentDescription = null
                starImageView.setImageResource(R.drawable.hvezda_neoznacena)
            }
            if (showAsRandom) {
                holder.itemView.setBackgroundColor(
                    getThemeColor(
                        appContext,
                        R.attr.randomColor
                    )
                )
            } else {
                holder.itemView.setBackgroundColor(
                    cz.jalmevel.et_kutils.getETColor(
                        appContext,
                        R.color.white
                    )
                )
            }

            this.nameTextView.text = childName?.name
            this.nameDayTextView.text = childName?.date
            // A null popularity leaves the text null, while the description below reads "null, …".
            this.popularityTextView.text = childName?.popularity?.toString()
            this.popularityTextView.contentDescription = "${childName?.popularity}" + ", aktivací přidáte nebo odeberete z oblíbených"
        }
    }

    /**
     * Saves the flag first, so the next bind uses it even if no view is updated now.
     */
    fun showRandom(showAsRandom: Boolean) {
        this.showAsRandom = showAsRandom
        // Keeps the holder only while its view is still tagged with this widget. A reused view is
        // left untouched.
        val holder = holder?.takeIf { it.itemView.getTag(R.layout.widget_child_name) === this }
        if (showAsRandom) {
            holder?.itemView?.setBackgroundColor(getThemeColor(appContext, R.attr.randomColor))
        } else {
            holder?.itemView?.setBackgroundColor(getETColor(appContext, R.color.white))
        }
    }

    override val viewLayoutId: Int = R.layout.widget_child_name
}
