/*
 * Shows text in a TextView inflated from widget_text, with no id and with link handling delegated
 * to TextWidgetUtils. bind copies the properties onto the view on every call. Forced or
 * HTML-looking text goes to linkifyTextViewEmails together with toolbarColor and onLinkClick,
 * which are used nowhere else, and other text is set as plain text. bindDefault only adds the text
 * colour after the base step.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity

import androidx.core.content.res.ResourcesCompat

import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.TextWidgetUtils
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.databinding.WidgetTextBinding
import cz.jalmevel.et_kutils.html.HtmlExtended
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

open class TextWidgetWithChromeTab() :
    MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_text

    open var gravity = Gravity.LEFT
    var drawableRight: Int? = null
    var drawableLeft: Int? = null
    var text = ""
    var textColor: Int? = null
    var linkColor: Int? = null
    var typeface: Int? = null
    var fontRes: Int? = null
    var textAllCaps = false
    /**
     * When true, any non-empty text takes the HTML path, whatever it contains.
     */
    open var forceHtml = false

    var linespacingMultiplier: Float? = null
    /**
     * Always applied as pixels.
     */
    var textSizePx: Float = DisplayUtils.spToPx(14f)
    /**
     * Null leaves whatever background the item view already has.
     */
    var backgroundColor: Int? = null
    var drawableRightColorRes = R.color.black
    var drawableLeftColorRes = R.color.black

    /**
     * Reaches the view only through TextWidgetUtils, on the HTML path.
     */
    var onLinkClick: ((emailOrUrl: String, linkType: Int) -> Boolean)? = null
    var toolbarColor = Color.WHITE

    override fun bindDefault(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val binding = WidgetTextBinding.bind(holder.itemView)
        binding.textView.setTextColor(textColor ?: Defaults.textColor)
    }

    override fun bind(holder: DynamicViewHolder) {

        val binding = WidgetTextBinding.bind(holder.itemView)

        // The elvis return only unwraps the mutable property; if it were ever hit, bind would stop
        // before any other property is applied.
        if (backgroundColor != null) {
            (holder.itemView).setBackgroundColor(
                backgroundColor ?: return
            )
        }

        binding.textView.gravity = gravity
        binding.textView.setFontFeatureSettings("lnum")
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

        // Render as HTML when forced or when the text contains tags or HTML entities
        if (text.isNotEmpty() && (forceHtml || (text.contains("<") && text.contains(">")) ||
                    (text.contains("&lt;") && text.contains("&gt;"))
                    || (text.contains("&nbsp;")))
        ) {
            // Unlike TextWidget, here the entities must include the semicolon, and "&nbsp;" alone
            // is enough. For example, "a&nbsp;b" takes this path, while "&lt b &gt" is set as
            // plain text.
            TextWidgetUtils.linkifyTextViewEmails(
                binding.textView,
                text,
                toolbarColor, onLinkClick
            )
        } else {
            binding.textView.text = text
        }

        if (linespacingMultiplier != null) {
            binding.textView.setLineSpacing(0f, linespacingMultiplier ?: return)
        }
        // The style is applied before fontRes. When both are set, the font loaded below replaces
        // the styled typeface, so a bold style followed by a font resource ends up as that font's
        // own typeface.
        if (typeface != null) {
            binding.textView.setTypeface(binding.textView.typeface, typeface ?: return)
        }

        if (fontRes != null) {
            binding.textView.typeface =
                ResourcesCompat.getFont(holder.itemView.context, fontRes ?: return)
        }

        if (linkColor != null) {
            binding.textView.setLinkTextColor(
                linkColor ?: return
            )
        }
        binding.textView.isAllCaps = textAllCaps

        // Only the row gets the listener here; the TextView's clickability is not set in this
        // method.
        if (onClickListener != null) {
            binding.contentLinearLayout.isClickable = true;
            binding.contentLinearLayout.setOnClickListener(onClickListener)
        } else {
            binding.contentLinearLayout.isClickable = false;
            binding.contentLinearLayout.setOnClickListener(null);
        }

        handleClickAccessibility(holder.itemView, binding.textView)

        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(
            holder.itemView.context,
            binding.textView,
            drawableLeft,
            drawableLeftColorRes,
            drawableRight,
            drawableRightColorRes
        )
    }

    /**
     * HTML spans are kept through Linkify by copying them back after addLinks, which would
     * otherwise remove them.
     */
    private fun linkifyHtml(html: String, linkifyMask: Int): Spannable {
        val text = SpannableStringBuilder(HtmlExtended.fromHtml(html))
        val currentSpans = text.getSpans(
            0, text.length, URLSpan::class.java
        )
        val result = SpannableString(text)
        Linkify.addLinks(result, linkifyMask)
        for (span in currentSpans) {
            val start: Int = text.getSpanStart(span)
            val end: Int = text.getSpanEnd(span)
            result.setSpan(span, start, end, 0)
        }
        return result
    }

}
