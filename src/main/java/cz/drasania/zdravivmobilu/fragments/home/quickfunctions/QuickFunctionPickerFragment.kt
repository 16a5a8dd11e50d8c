/*
 * Shows the list a user picks a quick function from for one slot, which is given by the fragment
 * argument. showData rebuilds the whole widget list on each load: an optional Remove row, then
 * each catalog section as a header plus rows, then a bottom spacer. It registers a HomeRowStyle
 * for every widget with the shared decoration. Tapping a row stores the choice through
 * QuickFunctionSlots and goes back.
 */
package cz.drasania.zdravivmobilu.fragments.home.quickfunctions

import android.os.Bundle
import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.home.HomeRowStyle
import cz.drasania.zdravivmobilu.fragments.home.HomeSectionDecoration
import cz.drasania.zdravivmobilu.widgets.HomeW
import cz.drasania.zdravivmobilu.widgets.QuickFunctionPickerRowWidget
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Picker funkcí pro jeden slot.
 * - Horní „tlačítko“ Odstranit pouze pokud je vybraná nějaká funkce
 * - Funkce z [QuickFunctionSlots.selectedIds] jsou označené a nejdou vybrat
 */
class QuickFunctionPickerFragment : BaseWidgetFragment() {

    companion object {
        private const val ARG_SLOT = "slot"

        /**
         * The slot index travels in the arguments bundle, so it survives the fragment being
         * recreated.
         */
        fun newInstance(slot: Int) = QuickFunctionPickerFragment().apply {
            arguments = Bundle().apply { putInt(ARG_SLOT, slot) }
        }
    }

    /**
     * Read on every access; requireArguments throws if the fragment was created without arguments.
     */
    private val slot get() = requireArguments().getInt(ARG_SLOT)

    override var screenName = "Vybrat rychlou funkci"
    override var title: String = appContext.getString(R.string.home_quick_function_picker_title)

    // Kreslí pozadí sekcí a dělicí čáry položek podle stylů registrovaných v showData.
    private val sectionDecoration = HomeSectionDecoration()

    override fun initAdditional() {
        super.initAdditional()

        // Attached once here; showData only refills its styles.
        recyclerView?.addItemDecoration(sectionDecoration)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.home_close_white)
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    private fun showData() {
        val ctx = requireContext()
        val sheetBackground = ctx.getThemeColor(R.attr.lightBlueBackground)
        val listDividerColor = ctx.getETColor(R.color.separator_color)
        val rowBackground = ctx.getETColor(R.color.white)
        val chosenIds = QuickFunctionSlots.selectedIds(slot)
        val currentId = QuickFunctionSlots.get(slot)
        val dynamicData = MyDynamicWidgetListModel()
        // Drops the styles of the previous build, so the decoration keeps no references to
        // discarded widgets.
        sectionDecoration.clear()

        // Every widget must pass through here, so that the list and the decoration receive the
        // same instance, which the identity-keyed lookup relies on.
        fun addWidget(widget: MyDynamicWidget<*>, style: HomeRowStyle) {
            @Suppress("UNCHECKED_CAST")
            dynamicData.add(widget as MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>)
            sectionDecoration.setStyle(widget, style)
        }

        // mezera nad první položkou sekce, dělicí čára pod všemi kromě poslední
        fun rowStyle(isLast: Boolean, withTopGap: Boolean) = HomeRowStyle(
            sectionColor = sheetBackground,
            topGapPx = if (withTopGap) 12.getDp else 0,
            dividerColor = if (isLast) null else listDividerColor
        )

        // Nahoře tlačítko Odstranit — jen pokud je na tomto slotu nějaká funkce
        if (QuickFunctionSlots.get(slot) != null) {
            // The Remove row appears only when the slot holds a function, and it passes null to
            // choose.
            addWidget(QuickFunctionPickerRowWidget().also {
                it.iconRes = R.drawable.home_quick_function_remove
                it.iconTint = ctx.getETColor(R.color.home_red_dark)
                it.title = getString(R.string.home_quick_function_remove)
                it.titleColor = ctx.getETColor(R.color.home_red_dark)
                it.bgColor = rowBackground
                it.paddingLeftPx = 16.getDp
                it.paddingRightPx = 16.getDp
                it.paddingTopPx = 0
                it.paddingBottomPx = 0
                it.setOnClickListener { choose(null) }
            }, HomeRowStyle(sectionColor = sheetBackground, topGapPx = 20.getDp))
        }

        // Katalog po sekcích
        QuickFunctionCatalog.available(ctx).forEach { (section, items) ->
            addWidget(
                HomeW.sectionHeader(getString(section.titleRes)),
                HomeRowStyle(sectionColor = sheetBackground, topGapPx = 20.getDp)
            )
            // For a section of three items, index 0 gets a 12dp top gap and a divider, index 1 a
            // divider only, and index 2 neither. A single-item section gets the gap and no
            // divider.
            items.forEachIndexed { index, item ->
                val isChosen = item.id in chosenIds
                addWidget(QuickFunctionPickerRowWidget().also { widget ->
                    widget.iconRes = item.icon()
                    widget.title = item.title()
                    widget.subtitle = item.subtitle()
                    widget.selected = isChosen
                    widget.current = item.id == currentId
                    widget.bgColor = rowBackground
                    widget.paddingLeftPx = 16.getDp
                    widget.paddingRightPx = 16.getDp
                    widget.paddingTopPx = 8.getDp
                    widget.paddingBottomPx = 8.getDp
                    // Items listed by selectedIds for this slot show as selected and get no click
                    // listener, so they cannot be picked again. The slot's current function is
                    // marked separately.
                    widget.setOnClickListener(if (isChosen) null else View.OnClickListener { choose(item.id) })
                }, rowStyle(isLast = index == items.lastIndex, withTopGap = index == 0))
            }
        }

        // Spodní mezera pod posledním widgetem
        addWidget(SpaceWidget().also { it.heightPx = 20.getDp }, HomeRowStyle(sectionColor = sheetBackground))

        // All styles are registered before the data reaches the adapter.
        adapter?.updateData(dynamicData)
    }

    /**
     * Saves the choice for this slot (null from the Remove row) and closes the picker through the
     * back action.
     */
    private fun choose(functionId: String?) {
        QuickFunctionSlots.set(slot, functionId)
        activity?.onBackPressed()
    }
}
