/*
 * A configurable button row. Each colour setter stores the colour as an int, a resource or a hex
 * string, and resolves the int that `bind` uses. `bind` applies HTML text, colours, left and right
 * drawables, height, padding, typeface and click handling. It also keeps the bound `Button` in
 * `buttonL`, so that later `buttonEnable` calls update the live view. The base-class background
 * and padding are applied separately in `bindDefault`.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.databinding.WidgetBtnBinding

@Deprecated("radeji nepouzivat s vektorovymi obrazky to nefunguje dobre")
open class ButtonWidget(id: String? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1L, id ?: "") {
    override val viewLayoutId = cz.jalmevel.et_kutils.R.layout.widget_btn

    /**
     * Every unset base-class value falls back to `Defaults`. For example, a null `paddingLeftPx`
     * becomes `Defaults.paddingLeft`.
     */
    override fun bindDefault(holder: DynamicViewHolder) {
        holder.itemView.importantForAccessibility = importantForAccessibility
        holder.itemView.setBackgroundColor(this.bgColor ?: Defaults.backgroundColor)
        holder.itemView.setPadding(paddingLeftPx ?: Defaults.paddingLeft, paddingTopPx ?: Defaults.paddingTop, paddingRightPx ?: Defaults.paddingRight, paddingBottomPx ?: Defaults.paddingBottom)
        holder.itemView.contentDescription = accessibilityContentDescription
    }

    /**
     * An explicit int wins. Otherwise the hex string is parsed, and `Color.parseColor` throws
     * `IllegalArgumentException` on text it cannot read. When both are null the colour is cleared,
     * and `bind` then leaves the button's current text colour alone.
     */
    fun setTextColor(hex: String? = null, @ColorInt textColor: Int? = null){
        this.textColor = textColor
        textColorHex = hex
        if (textColor == null && hex != null) this.textColor = Color.parseColor(hex)
    }

    /**
     * Order of precedence: explicit int, then the resource read through `ContextCompat.getColor`,
     * then hex. If both a resource and hex are given, the resource is used. All three inputs are
     * stored as given.
     */
    fun setDrawableLeftColor(@ColorRes res: Int? = null, hex: String? = null, @ColorInt drawableLeftColor: Int? = null){
        this.drawableLeftColor = drawableLeftColor
        this.drawableLeftColorRes = res
        this.drawableLeftColorHex = hex

        if (this.drawableLeftColor == null) {
            this.drawableLeftColor = when {
                this.drawableLeftColorRes != null -> ContextCompat.getColor(appContext, this.drawableLeftColorRes!!)
                hex != null -> Color.parseColor(hex)
                else -> null
            }
        }
    }

    /**
     * Uses the same precedence as `setDrawableLeftColor`.
     */
    fun setDrawableRightColor(@ColorRes res: Int? = null, hex: String? = null, @ColorInt drawableRightColor: Int? = null){
        this.drawableRightColor = drawableRightColor
        this.drawableRightColorHex = hex
        this.drawableRightColorRes = res

        if (this.drawableRightColor == null) {
            this.drawableRightColor = when {
                this.drawableRightColorRes != null -> ContextCompat.getColor(appContext, this.drawableRightColorRes!!)
                hex != null -> Color.parseColor(hex)
                else -> null
            }
        }
    }


    /**
     * The renamed JVM setters stop the generated property setters from clashing with the explicit
     * functions below: `setText`, `setBackgroundColor`, `setBackgroundButtonColor`, `setHeightPx`,
     * and `setEnable` for `isEnable`.
     */
    @set:JvmName("textValue") var text: String = ""
    var textColor: Int? = null
    var textColorHex: String? = null

    @DrawableRes
    var drawableLeft: Int? = null
    @ColorInt
    var drawableLeftColor: Int? = null
    @ColorRes
    var drawableLeftColorRes: Int? = null
    var drawableLeftColorHex: String? = null

    @DrawableRes
    var drawableRight: Int? = null
    @ColorInt
    var drawableRightColor: Int? = null
    @ColorRes
    var drawableRightColorRes: Int? = null
    var drawableRightColorHex: String? = null


    @ColorInt
    @set:JvmName("backgroundButtonColorValue") var backgroundButtonColor: Int = appContext.getETColor(R.color.transparent)
    @ColorInt
    @set:JvmName("backgroundColorValue") var backgroundColor: Int = appContext.getETColor(R.color.transparent)

    var widthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT
    @set:JvmName("heightPxValue") var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var minHeightPx: Int = 0.getDp()

    var paddingButtonLeftPx: Int = 0
    var paddingButtonRightPx: Int = 0
    var paddingButtonTopPx: Int = 0
    var paddungButtonBottomPx: Int = 0

    var paddingDrawablePx: Int = 0


    var gravity: Int = Gravity.LEFT
    var typeFace: Int = Typeface.BOLD
    /**
     * The hash depends only on the enable state.
     */
    override val hash: String
        get() = isEnable.toString()

    var widget: ButtonWidget? = null
    var buttonL: Button? = null

    @set:JvmName("isEnableValue") var isEnable = true
    fun setEnable(value: Boolean) { isEnable = value }
    fun setText(value: String) { text = value }
    fun setBackgroundColor(value: Int) { backgroundColor = value }
    fun setBackgroundButtonColor(value: Int) { backgroundButtonColor = value }
    fun setHeightPx(value: Int) { heightPx = value }

    override fun bind(holder: DynamicViewHolder) {
        widget = this
        val binding = WidgetBtnBinding.bind(holder.itemView)

        // The root row and the button each take their own background colour, and both default to
        // transparent.
        binding.root.setBackgroundColor(backgroundColor)

        // API 24 and above use the `Html.fromHtml` overload with `FROM_HTML_MODE_LEGACY`; older
        // versions use the single-argument form.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            binding.button.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.button.text = Html.fromHtml(text)
        }

        binding.button.compoundDrawablePadding = paddingDrawablePx

        if(textColor != null) binding.button.setTextColor(textColor!!)

        // `buttonL` has to be assigned before `buttonEnable` runs, or the stored enable state and
        // alpha would not reach this button.
        buttonL = binding.button
        buttonEnable(isEnable)

        binding.button.gravity = gravity

        // Taps are handled only by the button's `onClickListener`, even if the item view had a
        // listener before.
        holder.itemView.setOnClickListener(null)
        binding.button.setOnClickListener(onClickListener)

        binding.button.setBackgroundColor(backgroundButtonColor)
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(binding.root.context,
            binding.button,
            drawableLeft, drawableLeftColor,
            drawableRight, drawableRightColor)

        // The cast requires the button's parent in `widget_btn` to be a `FrameLayout`.
        binding.button.layoutParams = (binding.button.layoutParams as FrameLayout.LayoutParams).apply {
            height = heightPx
        }
        binding.button.setPadding(paddingButtonLeftPx, paddingButtonTopPx, paddingButtonRightPx, paddungButtonBottomPx)
        // The style comes from the button's current typeface; the default is bold.
        binding.button.setTypeface(Typeface.create(binding.button.typeface, typeFace))
        binding.button.minimumHeight = minHeightPx
    }

    /**
     * The flag is always stored. Before any bind, `buttonL` is null, so the state only takes
     * effect at the next `bind`. A disabled button is drawn at 0.25 alpha.
     */
    fun buttonEnable(enable: Boolean){
        this.isEnable = enable

        buttonL?.let { it.isEnabled = enable }
        if(this.isEnable){
            buttonL?.alpha = 1f
        }else{
            buttonL?.alpha = 0.25f
        }
    }
}
