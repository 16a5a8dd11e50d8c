/*
 * Renders a row from its public properties: a title, optional subtitles, date and end text, a
 * count badge, an icon and an arrow. bind copies all of them into the freshly bound views on each
 * call. The properties are plain state, so changes show only after the next bind.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Html
import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetBasicButtonBinding
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class BasicButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_basic_button

    var countCounter: Int = 0
    var title: String = ""
    var endText: String? = null
    /**
     * As with the other JvmName setters here, the property setter is renamed so it does not share
     * a JVM signature with the explicit setDateText method.
     */
    @set:JvmName("dateTextValue") var dateText: String? = null
    fun setDateText(value: String?) { dateText = value }
    var subtitle: String? = null
    var subtitle2: String? = null
    val iconUrl: String? = null
    var titleContentDescription: String? = null
    var iconRes: Int? = null
    @set:JvmName("textColorValue") var textColor: Int = appContext.getETColor(R.color.black)
    fun setTextColor(value: Int) { textColor = value }
    @set:JvmName("subtitleColorValue") var subtitleColor: Int = appContext.getThemeColor(R.attr.basicTextColor)
    fun setSubtitleColor(value: Int) { subtitleColor = value }
    var showArrow = true
    var subtitleLines = 1

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetBasicButtonBinding.bind(holder.itemView)

        binding.arrowImageView?.visible(showArrow)
        binding.titleTextView.setTextColor(textColor)
        binding.subtitleTitleTextView.setTextColor(subtitleColor)

        // The badge is hidden only for zero; negative counts are shown as well.
        binding.badgeView.visible(countCounter != 0)
        binding.badgeTextView.setText(countCounter.toString())
        binding.titleTextView.setText(title)
        binding.titleTextView.setContentDescription(titleContentDescription)
        binding.endTextView.setText(endText ?: "")
        binding.subtitleTitleTextView.setLines(subtitleLines)

        // Each optional text has an else branch that clears and hides its view, so a view reused
        // from an earlier bind keeps no stale text or space.
        if (subtitle != null) {
            // The subtitle is parsed as HTML and then turned into a plain string, so tags such as
            // line breaks take effect but styling spans are dropped.
            binding.subtitleTitleTextView?.setText(Html.fromHtml(subtitle).toString())
            binding.subtitleTitleTextView?.visibility = View.VISIBLE
        } else {
            binding.subtitleTitleTextView?.setText("")
            binding.subtitleTitleTextView?.visibility = View.GONE
        }

        if (subtitle2 != null) {
            binding.subtitle2TitleTextView.setText(Html.fromHtml(subtitle2).toString())
            binding.subtitle2TitleTextView.visibility = View.VISIBLE
        } else {
            binding.subtitle2TitleTextView.setText("")
            binding.subtitle2TitleTextView.visibility = View.GONE
        }

        if (dateText != null) {
            binding.dateTextView?.setText(dateText)
            binding.dateTextView?.visibility = View.VISIBLE
        } else {
            binding.dateTextView?.setText("")
            binding.dateTextView?.visibility = View.GONE
        }

        // The icon is loaded from iconRes with the theme's colorPrimary passed in; without iconRes
        // the view is hidden.
        if (iconRes != null) {
            binding.iconAppCompactImageView.setImageDrawable(
                binding.appContext.getETDrawable(iconRes!!, binding.appContext.getThemeColor(R.attr.colorPrimary)))
            binding.iconAppCompactImageView.visibility = View.VISIBLE
        } else {
            binding.iconAppCompactImageView.visibility = View.GONE
        }
    }
}
