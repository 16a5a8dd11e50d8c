/*
 * Shows one error message in a dynamic widget and lets it change after the view exists. bind keeps
 * the holder and view binding, applies colour, gravity and size, then passes the text to
 * setErrorText, which later updates also go through. Empty text removes the wrapper padding so the
 * widget takes no space.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Html
import android.util.TypedValue
import android.view.Gravity

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetErrorTextBinding
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

class ErrorTextWidget(idStr: String = "") :
    MyDynamicWidget<DynamicViewHolder>(-1, idStr) {
    override fun bindDefault(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val binding = WidgetErrorTextBinding.bind(holder.itemView)
        binding.textView.text = text
    }

    override val viewLayoutId: Int = R.layout.widget_error_text
    /**
     * Set in bind; until then setErrorText only stores the text and touches no view.
     */
    var lastHolder : DynamicViewHolder? = null
    var binding : WidgetErrorTextBinding? = null
    /**
     * The JVM name keeps this setter from clashing with setForceHtml below; text and setText work
     * the same way.
     */
    @set:JvmName("forceHtmlValue") var forceHtml = false
    fun setForceHtml(value: Boolean) { forceHtml = value }
    var textColorRes : Int? = null
    @set:JvmName("textValue") var text: String = ""
    fun setText(value: String) { text = value }
    var gravity : Int = Gravity.CENTER
    /**
     * Held in pixels and applied with COMPLEX_UNIT_PX; textSizeId reads getDimension, which also
     * returns pixels.
     */
    var textSizePx : Float = getSp(16f)
    /** Sets the text from a string resource, formatted with args. */
    fun textResId(resId: Int, vararg args: Any) { text = appContext.getString(resId, *args) }
    fun bgColorResId(resId: Int) { bgColor = appContext.getETColor(resId) }
    fun textSizeId(resId: Int) { textSizePx = appContext.resources.getDimension(resId) }
    override fun bind(holder: DynamicViewHolder) {
        this.lastHolder = holder
        val binding = WidgetErrorTextBinding.bind(holder.itemView)
        this.binding = binding
        bgColor?.let {
            holder.itemView.setBackgroundColor(it)
        }
        binding.textView.gravity = gravity
        binding.textView.setFontFeatureSettings("lnum")
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        setErrorText(text, forceHtml)
        // Without a listener the layout is made unclickable, so a view bound earlier with a
        // listener does not keep it.
        onClickListener?.let{
            binding.contentLinearLayout.isClickable = true
            binding.contentLinearLayout.setOnClickListener(it)
        } ?:kotlin.run {
            binding.contentLinearLayout.isClickable = false
            binding.contentLinearLayout.setOnClickListener(null)
        }
    }

    /**
     * Null becomes an empty string, so setErrorText(null) clears the text and drops the padding;
     * with forceHtml the text is parsed by Html.fromHtml, otherwise it is shown as is.
     */
    fun setErrorText(txt : String?, forceHtml: Boolean = false){
        this.text = txt ?: ""
        val wrapperView = lastHolder?.itemView
        if(forceHtml){
            binding?.textView?.text = Html.fromHtml(this.text)?:""
        }else{
            binding?.textView?.text = this.text
        }
        // Without an error text the wrapper takes no space
        (this.text).run {
            if(isEmpty()) {
                wrapperView?.setPadding(0, 0,0,0)
            }else{
                // Side padding is a fixed 16 passed through getDp; top and bottom use paddingTopPx
                // and paddingBottomPx, each falling back to 16 when null.
                wrapperView?.setPadding(getDp(16),
                    getDp(paddingTopPx?:16),
                    getDp(16),
                    getDp(paddingBottomPx?:16)
                )
            }
        }
    }

    /**
     * The hash is the text itself, so it changes with every new value from setErrorText or the
     * text setter.
     */
    override val hash: String get() {
        return text
    }

}
