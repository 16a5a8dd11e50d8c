/*
 * Draws a list row with a title, up to two subtitles, a date, a count badge, an optional arrow and
 * an icon loaded by Glide. bind sets every view again from the fields each time it runs. Each
 * optional value either fills and shows its view or clears and hides it, so a reused holder
 * carries nothing over from a previous row. Colors are kept as resource ids and turned into color
 * values through appContext.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Html
import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDiscountButtonBinding
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import com.bumptech.glide.Glide

class DiscountButtonWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_discount_button

    var title: String = ""
    /**
     * These are color resource ids, not color values, and bind resolves them.
     */
    var textColorRes = R.color.black
    var subtitleColorRes = R.color.basic_text_color
    var showArrow: Boolean = true
    var subtitle: String? = null
    var subtitle2: String? = null
    var dateText: String? = null
    var subtitleLines: Int = 1
    var countCounter: Int = 0
    var titleContentDescription: String? = null
    var iconUrl: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetDiscountButtonBinding.bind(holder.itemView)
        val context = holder.itemView.context
        binding.arrowImageView?.visible(showArrow)
        binding.titleTextView.setTextColor(appContext.getETColor(textColorRes))
        binding.subtitleTitleTextView.setTextColor(appContext.getETColor(subtitleColorRes))
        // Any nonzero count shows the badge, negative counts included. The text is written even
        // when the badge is hidden.
        binding.badgeView.visible(countCounter != 0)
        binding.badgeTextView.text = countCounter.toString()
        binding.titleTextView.text = title
        binding.titleTextView.contentDescription = titleContentDescription
        if (subtitle != null) {
            // Html.fromHtml followed by toString drops the markup and decodes entities but keeps
            // no styling, so "<b>10 %</b>" shows as "10 %".
            binding.subtitleTitleTextView.text = Html.fromHtml(subtitle).toString()
            binding.subtitleTitleTextView.visibility = View.VISIBLE
        } else {
            binding.subtitleTitleTextView.text = ""
            binding.subtitleTitleTextView.visibility = View.GONE
        }
        if (subtitle2 != null) {
            binding.subtitle2TitleTextView.text = Html.fromHtml(subtitle2).toString()
            binding.subtitle2TitleTextView.visibility = View.VISIBLE
        } else {
            binding.subtitle2TitleTextView.text = ""
            binding.subtitle2TitleTextView.visibility = View.GONE
        }

        if (dateText != null) {
            binding.dateTextView.text = dateText
            binding.dateTextView.visibility = View.VISIBLE
        } else {
            binding.dateTextView.text = ""
            binding.dateTextView.visibility = View.GONE
        }

        // A null iconUrl clears any pending load and hides the icon so a reused holder shows nothing stale.
        if (iconUrl != null) {
            // Glide.with(context) ties the load to the lifecycle of the view's context.
            Glide.with(context)
                .load(iconUrl)
                .into(binding.iconAppCompactImageView)
            binding.iconAppCompactImageView.visibility = View.VISIBLE
        } else {
            Glide.with(context).clear(binding.iconAppCompactImageView)
            binding.iconAppCompactImageView.visibility = View.GONE
        }
    }

}
