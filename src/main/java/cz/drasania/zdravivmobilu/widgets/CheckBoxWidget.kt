/*
 * Builds a collapsible checklist for one CheckListGroup, with a title row and one tinted CheckBox
 * row per item. Each bind clears and rebuilds the rows from the group, so the group's items are
 * the only source of truth. A tap on a box writes the new state into its item, then notifies the
 * delegate, then recolours the row through renderCheckBox. The expanded flag outlives rebinds:
 * bind applies it without animation, and a tap on the title flips it and calls expand() or
 * collapse().
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.CompoundButtonCompat

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.databinding.WidgetCheckboxBinding
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class CheckBoxWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {


    /**
     * When null, the title text is set to null and no rows are built.
     */
    var group: CheckListGroup? = null

    /**
     * Read on every bind to set the arrow and the list visibility; only a tap on the title changes
     * it from inside this class.
     */
    var expanded: Boolean = false

    /**
     * Called after an item's checked value has already been updated, so the delegate sees the new
     * state.
     */
    var delegate: ICheckBoxWidgetDelegate? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        WidgetCheckboxBinding.bind(holder.itemView).apply {
            titleTextView.text = group?.groupName

            // Clearing first stops repeated bind calls on the same view from stacking duplicate
            // rows.
            checkBoxLinearLayout.removeAllViews()
            // A negative attribute means "not set", so the first entry matches unchecked boxes.
            // ColorStateList takes the first matching entry, so unchecked boxes get
            // checkBoxCheckedTextColor and checked boxes get checkBoxcheckedColorOfImg.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val checkBoxColorList = ColorStateList(
                states,
                intArrayOf(
                    getThemeColor(
                        appContext,
                        R.attr.checkBoxCheckedTextColor
                    ),
                    getThemeColor(
                        appContext,
                        R.attr.checkBoxcheckedColorOfImg
                    )
                )
            )
            group?.items?.let {
                for (item in it) {
                    val params =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    // The 1dp top margin shows a thin gap between stacked rows.
                    params.setMargins(0, getDp(1), 0, 0)

                    val rowLayout = LinearLayout(checkBoxLinearLayout.context)

                    val checkBox = CheckBox(checkBoxLinearLayout.context)
                    val checkBoxParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    checkBox.layoutParams = checkBoxParams

                    rowLayout.minimumHeight = getDp(60)
                    checkBox.typeface =
                        ResourcesCompat.getFont(root.context, R.font.roboto_regular)

                    params.gravity = Gravity.CENTER_VERTICAL
                    rowLayout.gravity = Gravity.CENTER_VERTICAL
                    rowLayout.setPadding(getDp(16), getDp(10), getDp(16), getDp(10) )

                    rowLayout.layoutParams = params
                    checkBox.gravity = Gravity.CENTER_VERTICAL
                    checkBox.layoutParams = checkBoxParams;
                    checkBox.setPadding(getDp(12), 0, 0, 0);
                    CompoundButtonCompat.setButtonTintList(checkBox, checkBoxColorList)
                    checkBox.text = item.text

                    // spell out "ks" for screen readers
                    checkBox.contentDescription = item.text?.replace(" ks ", " K S ")

                    // The state is set before the listener is attached, so building rows never
                    // fires delegate.changed().
                    checkBox.isChecked = item.checked
                    // Reads c.isChecked rather than the lambda's flag; the two agree when the
                    // listener fires.
                    checkBox.setOnCheckedChangeListener {  c: CompoundButton, bool: Boolean ->
                        item.checked = c.isChecked
                        delegate?.changed()
                        run {
                            renderCheckBox(c)
                        }
                    }
                    // The box must be in its row before renderCheckBox, which casts the parent to
                    // LinearLayout.
                    rowLayout.addView(checkBox)
                    renderCheckBox(checkBox)
                    checkBoxLinearLayout.addView(rowLayout)
                }
            }
            // Sets the container back to wrapping its rebuilt rows, whatever height it had before.
            checkBoxLinearLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // On bind the state is applied at once, with no animation.
            if (expanded) {
                arrowAppCompactImageView.setImageDrawable(
                    getETDrawable(
                        appContext,
                        R.drawable.sipka_nahoru
                    )
                )
                checkBoxLinearLayout.visibility = View.VISIBLE
            } else {
                arrowAppCompactImageView.setImageDrawable(
                    getETDrawable(
                        appContext,
                        R.drawable.sipka_dolu
                    )
                )
                checkBoxLinearLayout.visibility = View.GONE
            }
            // Flips the shared flag, so a later rebind keeps the state the user chose.
            titleLinearLayout.setOnClickListener {
                expanded = !expanded
                if (expanded) {
                    arrowAppCompactImageView.setImageDrawable(
                        getETDrawable(
                            appContext,
                            R.drawable.sipka_nahoru
                        )
                    )
                    checkBoxLinearLayout.expand()
                } else {
                    arrowAppCompactImageView.setImageDrawable(
                        getETDrawable(
                            appContext,
                            R.drawable.sipka_dolu
                    )
                    )
                    checkBoxLinearLayout.collapse()
                }
            }
        }
    }

    /**
     * Colours the button's row background and its text by checked state. The parent must be a
     * LinearLayout, otherwise the cast throws.
     */
    fun renderCheckBox(c: CompoundButton) {
        if (c.isChecked) {
            (c.parent as LinearLayout).setBackgroundColor(
                getThemeColor(
                    appContext,
                    R.attr.checkBoxcheckedColor
                )
            )
            c.setTextColor(
                getThemeColor(
                    appContext,
                    R.attr.checkBoxCheckedTextColor
                )
            )
        } else {
            (c.parent as LinearLayout).setBackgroundColor(
                getThemeColor(
                    appContext,
                    R.attr.checkBoxUnceckedColor
                )
            )
            c.setTextColor(
                getThemeColor(
                    appContext,
                    R.attr.checkBoxUncheckedTextColor
                )
            )
        }
    }

    override val viewLayoutId: Int = R.layout.widget_checkbox

}
