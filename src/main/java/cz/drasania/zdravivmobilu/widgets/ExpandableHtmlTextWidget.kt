/*
 * Shows a titled block whose collapsible body holds styled, possibly HTML, text. The parent
 * ExpandableWidget inflates the expandable layout, and this class inflates its text layout into
 * the content frame once per view holder. bind first lets the parent set up the title and
 * expansion, then styles the text view and chooses between link handling and plain text.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater

import androidx.core.content.res.ResourcesCompat

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetExpandableHtmlTextBinding
import cz.drasania.zdravivmobilu.databinding.WidgetExpandableLayoutBinding
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.TextWidgetUtils
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

class ExpandableHtmlTextWidget():ExpandableWidget() {
    var textColorRes : Int ?= null
    var backgroundColorRes : Int ?= null
    @set:JvmName("textValue") var text: String = ""
    fun setText(value: String) { text = value }
    var gravity : Int = Gravity.LEFT
    var textSizePx : Float = getSp(14f)
    var forceHtml = false
    var typeface : Int?= null
    var fontRes : Int?= null
    var linespacingMultiplier : Float?= null
    var linkColor : Int?= null
    var onLinkClick: ((String, Int)->Boolean)?=null
    var toolbarColor : Int = Color.WHITE
    override fun bindDefault(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val binding = WidgetExpandableHtmlTextBinding.bind(holder.itemView)

        // Text colour falls back to Defaults.textColor when no colour resource is given.
        binding.textView.setTextColor(textColorRes?.let { getETColor(binding.appContext, it) } ?: Defaults.textColor)
    }
    override fun bind(holder: DynamicViewHolder) {
        // The parent binds the title, arrow and expanded state; the text view is then found in the
        // same item view because inflateContent placed it inside the content frame.
        super.bind(holder)
        val binding = WidgetExpandableHtmlTextBinding.bind(holder.itemView)
        backgroundColorRes?.let{intBgColor->
            holder.itemView.setBackgroundColor(
                getETColor(
                    binding.appContext,
                    intBgColor
                )
            )
        }
        binding.textView.gravity = gravity
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        // Markup is assumed when forced, when both < and > appear, when both &lt; and &gt; appear,
        // or when &nbsp; appears. Example: "a < b" stays plain, "<b>x</b>" does not. Empty text is
        // always plain.
        if(text.length>0&&(forceHtml||(text.contains("<")&&text.contains(">"))||(text.contains("&lt;")&&text.contains("&gt;")||(text.contains("&nbsp;"))))){
           // Example: "x > 0 and y < 1" has both brackets and is treated as markup. Markup goes to
           // TextWidgetUtils together with toolbarColor and onLinkClick; plain text is set
           // directly.
           TextWidgetUtils.Companion.linkifyTextViewEmails(
                binding.textView,
                text,
                toolbarColor,
                onLinkClick
            )
        }else{
            binding.textView.text = text
        }
        linespacingMultiplier?.let{
            // Extra spacing is zero, so only the multiplier changes the line height.
            binding.textView.setLineSpacing(0f, it)
        }
        typeface?.let{
            binding.textView.setTypeface(binding.textView.typeface,it)
        }
        fontRes?.let{
            // Runs after the typeface step, so when both are set this font replaces the styled
            // typeface.
            binding.textView.setTypeface(ResourcesCompat.getFont(binding.root.context, it))
        }
        linkColor?.let {
            binding.textView.setLinkTextColor(it)
        }

        onClickListener?.let{
            binding.contentLinearLayout.isClickable = true
            binding.contentLinearLayout.setOnClickListener(it)
        } ?:kotlin.run {
            binding.contentLinearLayout.isClickable = false
            binding.contentLinearLayout.setOnClickListener(null)
        }
    }

    /**
     * Passing the content frame as root attaches the inflated text layout to it; createViewHolder
     * calls this once per holder, before any bind.
     */
    override fun inflateContent(binding: WidgetExpandableLayoutBinding) {
        (binding.root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.widget_expandable_html_text,
                binding.contentFrameLayout
            )
    }
}
