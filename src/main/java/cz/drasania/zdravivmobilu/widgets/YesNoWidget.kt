/*
 * Two-button yes/no widget. Labels, click listeners, colors and a disabled flag for each button
 * are kept as properties and copied into the view when bind runs. The Kotlin setters get other JVM
 * names, so the explicit setYes…/setNo… methods can use the usual setter names without a signature
 * clash. bind keeps the latest binding, so setDisabled can restyle the buttons that are already
 * shown; before the first bind it only updates the flags.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetYesNoBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

class YesNoWidget(idStr: String = "") : MyDynamicWidget<DynamicViewHolder>(-1, idStr) {
    override val viewLayoutId = R.layout.widget_yes_no
    @set:JvmName("yesClickListenerValue") var yesClickListener: View.OnClickListener? = null
    fun setYesClickListener(value: View.OnClickListener?) { yesClickListener = value }
    @set:JvmName("noClickListenerValue") var noClickListener: View.OnClickListener? = null
    fun setNoClickListener(value: View.OnClickListener?) { noClickListener = value }
    @set:JvmName("yesTextValue") var yesText = "Ano"
    fun setYesText(value: String) { yesText = value }
    @set:JvmName("noTextValue") var noText = "Ne"
    fun setNoText(value: String) { noText = value }
    @set:JvmName("yesDisabledValue") var yesDisabled = false
    fun setYesDisabled(value: Boolean) { yesDisabled = value }
    var noDisabled = false
    @set:JvmName("textColorValue") var textColor = 0
    fun setTextColor(value: Int) { textColor = value }
    @set:JvmName("buttonColorValue") var buttonColor = 0
    fun setButtonColor(value: Int) { buttonColor = value }
    var buttonColorDisabled = 0
    var lastHolder: DynamicViewHolder? = null
    var binding: WidgetYesNoBinding? = null

    /**
     * Default colors come from the app's colors and theme attributes and replace the 0 initial
     * values. Because this runs at construction, setters called later override the defaults.
     */
    init {
        textColor = getAppContext().getETColor(R.color.white)
        buttonColor = getAppContext().getThemeColor(R.attr.redButtonColor)
        buttonColorDisabled = getAppContext().getThemeColor(R.attr.colorAccentDisabled)
    }

    override fun bind(holder: DynamicViewHolder) {
        lastHolder = holder
        binding = WidgetYesNoBinding.bind(holder.itemView)
        binding?.let {
            it.yesButton.text = yesText
            it.noButton.text = noText
        }
        binding?.yesButton?.setOnClickListener(yesClickListener)
        binding?.noButton?.setOnClickListener(noClickListener)
        // Called without arguments, so it only applies the current flags and colors to the newly
        // bound buttons.
        setDisabled()
    }

    /**
     * A null argument keeps the current flag. For example, setDisabled(nDisable = true) disables
     * only the No button and leaves Yes unchanged. Each call re-applies the text color and a
     * background color to both buttons, using buttonColorDisabled for disabled ones and
     * buttonColor otherwise.
     */
    fun setDisabled(yDisabled: Boolean? = null, nDisable: Boolean? = null) {
        yDisabled?.let {
            this.yesDisabled = it
        }
        nDisable?.let {
            this.noDisabled = it
        }

        binding?.yesButton?.setTextColor(textColor)
        binding?.noButton?.setTextColor(textColor)
        binding?.yesButton?.isEnabled = !yesDisabled
        binding?.noButton?.isEnabled = !noDisabled
        if (yesDisabled) {
            binding?.yesButton?.setBackgroundColor(buttonColorDisabled)
        } else {
            binding?.yesButton?.setBackgroundColor(buttonColor)
        }
        if (noDisabled) {
            binding?.noButton?.setBackgroundColor(buttonColorDisabled)
        } else {
            binding?.noButton?.setBackgroundColor(buttonColor)
        }
    }

    /**
     * Built only from the labels and disabled flags. Two widgets that differ only in listeners or
     * colors therefore produce the same string.
     */
    override val hash: String get() {
        return yesText + noText + yesDisabled + noDisabled
    }
}
