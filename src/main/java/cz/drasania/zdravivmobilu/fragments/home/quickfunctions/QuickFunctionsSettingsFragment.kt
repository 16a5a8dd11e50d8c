/*
 * Builds the settings list for the Home quick functions: a header with the two fixed functions,
 * then a header with one tappable row per optional slot read from QuickFunctionSlots. A
 * preferences listener is registered in onCreate and removed in onDestroy, so any write to the
 * slot preferences, such as one made in the picker, rebuilds the list while a view exists. Each
 * call to showData builds a new widget model and new decoration styles, then hands the model to
 * the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.home.quickfunctions

import android.content.SharedPreferences
import android.os.Bundle
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.home.HomeRowStyle
import cz.drasania.zdravivmobilu.fragments.home.HomeSectionDecoration
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.widgets.HomeW
import cz.drasania.zdravivmobilu.widgets.QuickFunctionPickerRowWidget
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Configuration hub for the Home tab quick functions.
 *
 * Shows two sections: the two always-shown functions (Messages, News) and two optional
 * slots, each a tappable row leading to [QuickFunctionPickerFragment] where the user
 * assigns a function.
 */
class QuickFunctionsSettingsFragment : BaseWidgetFragment() {

    override var screenName = "Nastavení rychlých funkcí"
    override var title: String = getAppContext().getString(R.string.home_quick_actions)

    private val sectionDecoration = HomeSectionDecoration()

    /**
     * Fires for a change to any key in the slot preferences file. The listener lives from onCreate
     * to onDestroy, longer than the view, so it skips the rebuild whenever no view exists.
     */
    private val slotsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        if (view != null) showData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holding the listener in a field keeps a strong reference, since SharedPreferences keeps
        // only weak references to registered listeners.
        QuickFunctionSlots.prefs.registerOnSharedPreferenceChangeListener(slotsListener)
    }

    override fun onDestroy() {
        QuickFunctionSlots.prefs.unregisterOnSharedPreferenceChangeListener(slotsListener)
        super.onDestroy()
    }

    override fun initAdditional() {
        super.initAdditional()
        // The decoration is attached once here; showData only replaces the styles it holds.
        recyclerView?.addItemDecoration(sectionDecoration)
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    private fun showData() {
        val ctx = requireContext()
        val page = ctx.getThemeColor(R.attr.lightBlueBackground)
        val sep = ctx.getETColor(R.color.separator_color)
        val cardBg = ctx.getETColor(R.color.white)

        val model = MyDynamicWidgetListModel()
        // Each rebuild creates new widgets, so styles keyed by the old widgets are dropped before
        // the new ones are added.
        sectionDecoration.clear()

        // Adds each widget together with its style, so the model and the decoration always cover
        // the same widgets. The unchecked cast only fits the widget to the model's element type.
        fun add(widget: MyDynamicWidget<*>, style: HomeRowStyle) {
            @Suppress("UNCHECKED_CAST")
            model.add(widget as MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>)
            sectionDecoration.setStyle(widget, style)
        }

        // In a group of two, the first row gets 12dp top padding and a separator, and the second
        // gets no extra padding and no separator.
        fun rowStyle(first: Boolean, last: Boolean) =
            HomeRowStyle(pageBg = page, paddingTopPx = if (first) 12.getDp() else 0,
                separatorColor = if (last) null else sep)

        // Fixed section
        add(HomeW.sectionHeader(getString(R.string.home_quick_functions_fixed)),
            HomeRowStyle(pageBg = page, paddingTopPx = 20.getDp()))
        val fixed = listOf(
            R.drawable.zpravy_neprectene to getString(R.string.home_quick_function_messages),
            R.drawable.verejne_novinky to getString(R.string.home_quick_function_news)
        )
        fixed.forEachIndexed { idx, (iconRes, title) ->
            add(row(cardBg, iconRes, title, getString(R.string.home_quick_functions_always_shown)),
                rowStyle(first = idx == 0, last = idx == fixed.lastIndex))
        }

        // Optional section — one row per slot
        add(HomeW.sectionHeader(getString(R.string.home_quick_functions_optional)),
            HomeRowStyle(pageBg = page, paddingTopPx = 20.getDp()))
        // Slot indexes match the keys in QuickFunctionSlots; the label shows slot + 1, so slot 0
        // appears as 1.
        for (slot in 0 until QuickFunctionSlots.SLOT_COUNT) {
            val id = QuickFunctionSlots.get(slot)
            val item = QuickFunctionCatalog.byId(ctx, id)
            val slotLabel = getString(R.string.home_quick_functions_slot, slot + 1)
            // When the catalog finds no item for the stored ID, a grey placeholder row is shown.
            val widget = if (item != null) {
                row(cardBg, item.icon(), item.title(), slotLabel)
            } else {
                row(cardBg, R.drawable.home_quick_function_add,
                    getString(R.string.home_quick_functions_not_selected), slotLabel).apply {
                    iconTint = ctx.getETColor(R.color.gray)
                    titleColor = ctx.getETColor(R.color.gray)
                }
            }
            widget.setOnClickListener {
                // Each loop pass has its own slot value, so each row opens the picker for its own
                // slot.
                navigationController?.navigateFragment(QuickFunctionPickerFragment.newInstance(slot))
            }
            add(widget, rowStyle(first = slot == 0, last = slot == QuickFunctionSlots.SLOT_COUNT - 1))
        }

        // A trailing spacer adds 20dp below the last section.
        add(SpaceWidget().apply { heightPx = 20.getDp() }, HomeRowStyle(pageBg = page))

        adapter?.updateData(model)
    }

    /**
     * Shared row factory for the fixed and the optional rows, with equal padding on all of them.
     */
    private fun row(cardBg: Int, iconRes: Int, title: String, subtitle: String) =
        QuickFunctionPickerRowWidget().apply {
            this.iconRes = iconRes
            this.title = title
            this.subtitle = subtitle
            this.bgColor = cardBg
            paddingLeftPx = 16.getDp()
            paddingRightPx = 16.getDp()
            paddingTopPx = 8.getDp()
            paddingBottomPx = 8.getDp()
        }
}
