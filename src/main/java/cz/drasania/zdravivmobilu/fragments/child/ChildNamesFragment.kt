/*
 * Shows a list of child names loaded from PublicRepository, filtered and sorted by settings read
 * from ConfigUtils, with a bottom button that highlights and scrolls to a random visible name.
 * Each repository emission replaces names and calls showData, which filters into fiteredNames,
 * sorts that list in place, rebuilds model and hands it to the adapter. sortChanged, called by the
 * sort and filter dialog, reruns the same pipeline. The button is added once in prepare and reads
 * fiteredNames and model when clicked.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.ChildNameWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class ChildNamesFragment : BaseWidgetFragment(), IChildNamesSortAndFilterDelegate {

    /**
     * The filter and sort settings are read fresh from ConfigUtils on each pass, so rerunning
     * showData is enough to apply a change.
     */
    override fun sortChanged() {
        showData()
    }

    companion object {
        fun newInstance() = ChildNamesFragment()
    }

    var fab: AppCompatButton? = null

    override var screenName = "Jméno pro dítě"
    override var title = getAppContext().getString(R.string.child_names)
    /**
     * Full unfiltered list, replaced on every repository emission.
     */
    var names: List<ChildName> = ArrayList()
    /**
     * Rebuilt in place by filterData and sortData; the random button picks from it, so it must
     * match what is on screen.
     */
    var fiteredNames: ArrayList<ChildName> = ArrayList()
    var model = MyDynamicWidgetListModel()

    /**
     * The button is only added when a context is available.
     */
    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        context?.let {
            addFab(it)
        }
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                context = requireContext(),
                color = requireContext().getThemeColor(R.attr.separator_color),
                dp = 0.5f.getDp(),
                false
            )
        )
    }

    override fun loadData() {
        super.loadData()
        // Observed with the fragment as lifecycle owner, so each later emission also redraws the
        // list.
        PublicRepository.loadAllNames().observe(this, {
            names = it!!
            showData()
        })

    }

    fun buttonRefresh() {
        // Disabled with an empty list, which keeps random() in the click handler from running on
        // nothing.
        fab?.isEnabled = fiteredNames.isNotEmpty()

        if (fab?.isEnabled == true) {
            fab?.alpha = 1f
        } else {
            fab?.alpha = 0.25f
        }
    }

    fun filterData() {
        val boy = ConfigUtils.boyFilter
        val girl = ConfigUtils.girlFilter
        val favorite = ConfigUtils.favoriteFilter

        fiteredNames.clear()
        names.forEach { name ->
            if (!boy && !girl && !favorite) {
                fiteredNames.add(name)
            } else if (favorite && name.isFavorite && !boy && !girl) {
                fiteredNames.add(name)
            } else if ((boy && name.isBoy) || (girl && !name.isBoy)) {
                if (favorite && name.isFavorite) {
                    fiteredNames.add(name)
                } else if(!favorite){
                    fiteredNames.add(name)
                }
            }
        }
    }


    /**
     * Sort names by active sort type
     */
    fun sortData() {
        // Sorts fiteredNames in place, so it must run after filterData; unknown sort types leave
        // the filter order.
        val sortType = ConfigUtils.childNameSortType
        sortType.let {
            when (it) {

                ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_ASC -> {
                    // A list of zero or one item is left untouched.
                    if (fiteredNames.size > 1) {
                        fiteredNames.sortBy { it.name }
                    }
                }
                ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_DSC -> {
                    if (fiteredNames.size > 1) {
                        fiteredNames.sortByDescending { it.name }
                    }

                }
                ChildNamesSortAndFilterDialogFragment.ChildSortType.POPULARITY_ASC -> {
                    if (fiteredNames.size > 1) {
                        fiteredNames.sortBy { it.popularity }
                    }
                }
                ChildNamesSortAndFilterDialogFragment.ChildSortType.POPULARITY_DSC -> {
                    if (fiteredNames.size > 1) {
                        fiteredNames.sortByDescending { it.popularity }
                    }
                }
                ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_DAY_ASC -> {
                    if (fiteredNames.size > 1) {
                        // Name-day order compares the parsed dates rather than the raw date
                        // strings.
                        fiteredNames.sortBy {
                            FormatterUtils.childNameFormat.parse(it.date)
                        }
                    }
                }
                ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_DAY_DSC -> {
                    if (fiteredNames.size > 1) {
                        fiteredNames.sortByDescending {
                            FormatterUtils.childNameFormat.parse(it.date)
                        }
                    }
                }
                else -> {
                    // nothing to do
                }
            }
        }
    }

    fun showData() {
        filterData()
        sortData()

        // Cleared and refilled in fiteredNames order, so name items keep the same indexes as in
        // fiteredNames.
        model.clear()
        fiteredNames.forEach { childName ->
            val widget = W.childNameWidget(childName)
            // Tapping toggles the favorite flag in memory and saves it off the main thread; the
            // list is not refiltered here.
            widget.setOnClickListener {
                childName.isFavorite = !childName.isFavorite
                doAsync {
                    PublicRepository.updateName(childName)
                }
            }
            model.add(widget)
        }

        // Appended after all names, so it does not shift the indexes of the name items.
        model.add(W.floatingButtonSpaceWidget())
        adapter?.updateData(model)

        // Runs after fiteredNames is final so the button state matches the new list.
        buttonRefresh()
    }

    override fun handleMenuItems(menu: Menu) {
        etmenu.createMenuItem(menu, "Filtr", R.drawable.ic_filtr, {
            // Passes this fragment so the dialog can call sortChanged back.
            navigationController?.navigateToChildSortAndFilterDialogFragment(this)
        })
    }


    /**
     * Add fab
     */
    fun addFab(context: Context) {
        // Guards against adding a second button if prepare runs again.
        if (fab == null) {
            fab =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab?.setText("Náhodné jméno")

            containerCoordinatorLayout?.addView(fab)
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            if (params != null) {
                params.apply {
                    gravity = Gravity.BOTTOM
                    bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                    rightMargin = DisplayUtils.dpToPx(16f).toInt()
                    leftMargin = DisplayUtils.dpToPx(16f).toInt()
                    width = CoordinatorLayout.LayoutParams.MATCH_PARENT
                }
            }

            fab?.layoutParams = params
            fab?.setOnClickListener {
                val selectedItem = fiteredNames.random()
                @Suppress("DEPRECATION")
                it.announceForAccessibility("${selectedItem.name}, svátek ${selectedItem.date}, oblíbenost ${selectedItem.popularity} ")

                // Clears the highlight on every name item and sets it on the one equal to the
                // pick, scrolling to its model index.
                model.forEachIndexed { index, item ->
                    if (item is ChildNameWidget) {
                        item.showRandom(false)
                    }
                    if (item is ChildNameWidget && item.childName == selectedItem) {
                        recyclerView?.betterSmoothScrollToPosition(index)
                        item.showRandom(true)
                    }
                }
            }

            fab?.visibility = View.VISIBLE
        }
    }

}
