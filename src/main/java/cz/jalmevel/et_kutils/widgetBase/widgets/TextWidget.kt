/*
 * Shows a piece of text in a TextView inflated from widget_text, styled by mutable properties set
 * before binding. After the base-class step, bindDefault only sets the text colour, falling back
 * to Defaults.textColor. bind copies every other property onto the view each time it runs. Text
 * that looks like HTML goes through setHtml with anchors that open in an external viewer, and any
 * other text is set as plain text.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.databinding.WidgetTextBinding
import cz.jalmevel.et_kutils.html.HtmlExtended
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter

/**
 * A null idString becomes an empty string, and the numeric id handed to the base class is always
 * -1.
 */
open class TextWidget(idString: String? = null) : MyDynamicWidget<DynamicViewHolder>((-1).toLong(), idString ?: "") {

    override val viewLayoutId: Int = R.layout.widget_text

    /**
     * JvmName renames the generated setters of these properties so they do not clash on the JVM
     * with the explicit setText, setGravity and similar functions below, which have the same names
     * and parameter types.
     */
    @set:JvmName("gravityValue") var gravity = Gravity.LEFT
    var drawableRight: Int? = null
    var drawableLeft: Int? = null
    @set:JvmName("textValue") var text = ""
    @set:JvmName("textColorValue") var textColor: Int? = null
    var linkColor: Int? = null
    @set:JvmName("typefaceValue") var typeface: Int? = null
    var fontRes: Int? = null
    var textAllCaps = false

    /**
     * Null leaves the view's line spacing untouched; otherwise it is used as the multiplier with
     * no extra spacing added.
     */
    var linespacingMultiplier: Float? = null
    @set:JvmName("isHeaderValue") var isHeader = false
    /**
     * Read in the unit held by typedValue, which is pixels unless changed.
     */
    @set:JvmName("textSizeValue") var textSize: Float = getSp(14f)
    var typedValue = TypedValue.COMPLEX_UNIT_PX
    /**
     * Applied on every bind, so the transparent default also replaces any background a view bound
     * earlier had.
     */
    @set:JvmName("backgroundColorValue") var backgroundColor = appContext.getETColor(R.color.transparent)
    var drawableRightColorRes = R.color.black
    var drawableLeftColorRes = R.color.black

    // Java-style setters too, as many callers use them (setTextColor(x)).
    fun setText(value: String) { text = value }
    fun setGravity(value: Int) { gravity = value }
    fun setTextColor(value: Int?) { textColor = value }
    fun setTypeface(value: Int?) { typeface = value }
    fun setHeader(value: Boolean) { isHeader = value }
    fun setTextSize(value: Float) { textSize = value }
    fun setBackgroundColor(value: Int) { backgroundColor = value }

    override fun bindDefault(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val binding = WidgetTextBinding.bind(holder.itemView)

        if (textColor != null) {
            binding.textView.setTextColor(textColor ?: return)
        } else {
            binding.textView.setTextColor(textColor ?: Defaults.textColor)
        }
    }

    override fun bind(holder: DynamicViewHolder) {

        val binding = WidgetTextBinding.bind(holder.itemView)

        binding.root.setBackgroundColor(backgroundColor)

        binding.textView.gravity = gravity
        // "lnum" asks the font for lining numerals, which are digits of equal height.
        binding.textView.setFontFeatureSettings("lnum")
        ViewCompat.setAccessibilityHeading(binding.textView, isHeader)
        binding.textView.setTextSize(typedValue, textSize)

        // Render as HTML when the text contains tags or escaped tags
        if (text.isNotEmpty() && ((text.contains("<") && text.contains(">")) || (text.contains("&lt") && text.contains("&gt")))) {
            // Each character of a pair may appear anywhere, not only as a tag. For example, "a < b
            // and c > d" counts as HTML, while "5 > 3" alone does not. The entity check matches
            // "&lt" and "&gt" with or without semicolons.
            binding.textView.setHtml(
                    text,
                    HtmlAssetsImageGetter(binding.textView),
            )
            binding.textView.linksClickable = true
            binding.textView.movementMethod = LinkMovementMethod.getInstance()

            binding.textView.setOnClickATagListener { widget, spannedText, href ->
                try {
                    var uri = Uri.parse(href)
                    if (uri.scheme == null || uri.scheme.isNullOrEmpty()) {
                        uri = Uri.parse("https://$href")
                    }
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    appContext.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                true
            }
        } else {
            binding.textView.setText(text)
        }

        // Each optional style is applied only when set. The elvis return just unwraps the mutable
        // property, and if it were ever hit it would end bind before the later steps.
        if (linespacingMultiplier != null) {
            binding.textView.setLineSpacing(0f, linespacingMultiplier ?: return)
        }
        // The font resource is loaded first, so the typeface style below is applied on top of it,
        // for example a custom font made bold.
        if (fontRes != null) {
            binding.textView.typeface = ResourcesCompat.getFont(binding.root.context, fontRes ?: return)
        }
        if (typeface != null) {
            binding.textView.setTypeface(binding.textView.typeface, typeface ?: return)
        }
        if (linkColor != null) {
            binding.textView.setLinkTextColor(
                linkColor ?: return
            )
        }
        binding.textView.isAllCaps = textAllCaps

        // Both the row and the TextView take the listener. The else branch clears both, so a view
        // bound earlier with a listener does not keep it.
        if (onClickListener != null) {
            binding.contentLinearLayout.isClickable = true
            binding.contentLinearLayout.setOnClickListener(onClickListener)
            binding.textView.setOnClickListener(onClickListener)
            binding.textView.isClickable = true
        } else {
            binding.contentLinearLayout.isClickable = false
            binding.contentLinearLayout.setOnClickListener(null)
            binding.textView.setOnClickListener(null)
            binding.textView.isClickable = false
        }

        // Left and right drawables are passed together with their tint colour resources, which are
        // black by default.
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(
                binding.root.context,
                binding.textView,
                drawableLeft,
                drawableLeftColorRes,
                drawableRight,
                drawableRightColorRes
        )
    }

    /**
     * Equal text gives equal hashes, regardless of the other styling.
     */
    override val hash: String
        get() = text

    /**
     * Parses the HTML into spans and keeps the URLSpans it produced. It then runs Linkify on a
     * copy and puts those spans back at their original ranges, because Linkify removes existing
     * URLSpans when it adds its own.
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
