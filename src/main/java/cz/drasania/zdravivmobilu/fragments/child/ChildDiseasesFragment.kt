/*
 * Builds a list screen where the user picks one group and ticks symptoms, and a bottom button then
 * opens the next screen with that group's `vek` and the ticked symptoms. The fields `groups`,
 * `selectedGroup` and `checkedMap` hold the state that every reload reads. `loadData` fills the
 * group picker and a header, then `loadSymptoms` queries the repository for the selected group.
 * The picker callback `changed` and the checkbox callback `checkedChange` both change that state
 * and reload the symptom rows. `refreshButton` enables the button only while at least one symptom
 * is ticked.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.repository.ChildRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.ISymptomWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.sp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.TreeMap

class ChildDiseasesFragment : BaseWidgetFragment(),
    INamePickerWidgetDelegate,
    ISymptomWidgetDelegate {

    companion object {
        fun newInstance(): ChildDiseasesFragment {
            return ChildDiseasesFragment()
        }
    }

    /**
     * Computed once when the fragment object is constructed, using the application context rather
     * than the fragment's own.
     */
    override var title: String? = getAppContext().getString(R.string.child_diseases).uppercase()
    override var screenName: String? = "Nemoci dítěte"

    val model = MyDynamicWidgetListModel()
    var fab: AppCompatButton? = null
    var groups: List<GuideGroup>? = null
    var selectedGroup: GuideGroup? = null
    /**
     * Keyed by symptom `id`, so `values` come out in ascending id order; that order is what the
     * repository query and the next screen receive.
     */
    val checkedMap = TreeMap<Int, GuideSymptom>()

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)

        // Runs only while the fragment has a context; `addFab` itself guards against creating a
        // second button.
        context?.let { addFab(it) }

        // The flag is set right after the first display, so later visits show help only from the
        // menu item.
        if (!ConfigUtils.childDiseaseHelWasShowed) {
            showHelpDialog()
            ConfigUtils.setChildDiseaseHelWasShowed()
        }
    }

    override fun loadData() {
        super.loadData()

        // Only the first emission is handled. An existing `selectedGroup` is kept and the first
        // group is used only when none is selected; if the list is empty it stays null. The header
        // rows must be rebuilt before `loadSymptoms`, because `addSymptomsToModel` keeps the first
        // two model entries.
        ChildRepository.groupsFromDb().observeOnce(this, {
            groups = it
            if (selectedGroup == null) {
                selectedGroup = groups?.firstOrNull()
            }

            addGroupsToModel()
            loadSymptoms()
        })
    }

    /**
     * With ticked symptoms, their `ident` values are passed so the query for the group's `vek` is
     * narrowed by them; otherwise every symptom for that `vek` is requested. Nothing happens while
     * `selectedGroup` is null. Results arrive asynchronously and are pushed to the adapter by
     * `showData`.
     */
    fun loadSymptoms() {
        if (checkedMap.size > 0) {
            selectedGroup?.let {
                val vekId = it.vek
                val symptomIds = checkedMap.values.map { it.ident }
                ChildRepository.symptomsFromDb(vekId, symptomIds).observeOnce(this, {
                    addSymptomsToModel(it!!)
                    showData()
                })
            }
        } else {
            selectedGroup?.let {
                val vekId = it.vek
                ChildRepository.symptomsFromDb(vekId).observeOnce(this, {
                    addSymptomsToModel(it!!)
                    showData()
                })
            }
        }
    }

    /**
     * Clears the whole model and adds exactly two entries: the picker at index 0 and the header at
     * index 1. `addSymptomsToModel` relies on that layout.
     */
    fun addGroupsToModel() {
        model.clear()

        val groupsMap = TreeMap<String, Spanned>()
        groups?.forEach {
            // Keys are ids as strings, so the TreeMap orders them as text: "10" sorts before "2".
            groupsMap[it.id.toString()] = Html.fromHtml(
                "<b>${it.name}</b> ${it.description}"
            )
        }
        model.add(W.namePickerWidget("Věk dítěte", groupsMap).apply {
            setSelectedItem(selectedGroup?.id.toString())
            setDelegate(this@ChildDiseasesFragment)
        })

        model.add(
            W.textWidget("<b>Syptomy</b>").apply {
                isHeader = true
                setTextColor(getAppContext().getThemeColor(R.attr.lightBlueBackground))
                setTextColor(
                    getAppContext().getThemeColor(
                        R.attr.colorPrimaryTextColorLightBg
                    )
                )
                textSize = 18f.sp
            })
    }

    fun addSymptomsToModel(list: List<GuideSymptom>) {
        // The loop bound is computed once, so removing index 2 repeatedly drops every symptom row.
        // For example, size 7 gives 5 removals and leaves the two header entries.
        for (i in 2 until model.size) {
            model.removeAt(2)
        }

        // Ticked symptoms are listed first, then unticked ones, each followed by a separator. A
        // ticked symptom appears only if the query returned it.
        list.forEach {
            if (checkedMap.containsKey(it.id)) {
                model.add(
                    W.symptomWidget(it).apply {
                        this.isChecked = true
                        this.setDelegate(this@ChildDiseasesFragment)
                    })

                model.add(W.separatorWidget())
            }
        }

        list.forEach {
            if (!checkedMap.containsKey(it.id)) {
                model.add(W.symptomWidget(it).apply {
                    this.setDelegate(this@ChildDiseasesFragment)
                })

                model.add(W.separatorWidget())
            }
        }

        // fake space for fab
        model.add(W.floatingButtonSpaceWidget())
        recyclerView?.smoothScrollToPosition(0)
    }

    fun showData() {
        adapter?.updateData(model)
        refreshButton()
    }

    /**
     * `key` is the string id chosen in the picker. Ticks are cleared because they belong to the
     * previous group's list. An unmatched key leaves `selectedGroup` null, so `loadSymptoms` loads
     * nothing.
     */
    override fun changed(key: String) {
        selectedGroup = groups?.firstOrNull { it.id.toString() == key }

        checkedMap.clear()
        loadSymptoms()
        showData()
    }

    /**
     * Every toggle reloads the list, so the narrowing always reflects the current set of ticked
     * symptoms.
     */
    override fun checkedChange(isChecked: Boolean, symptom: GuideSymptom) {
        if (isChecked) {
            checkedMap[symptom.id] = symptom
        } else {
            checkedMap.remove(symptom.id)
        }

        loadSymptoms()
    }

    /**
     * Fab control
     */
    fun addFab(context: Context) {
        if (fab == null) {
            val inflater = LayoutInflater.from(context)

            fab = (inflater.inflate(
                R.layout.layout_add_button, null
            ) as AppCompatButton).apply {
                text = "Pokračovat"
                containerCoordinatorLayout?.addView(this)
                // Margins and full width are applied only when `addView` produced
                // CoordinatorLayout params; otherwise the safe cast yields null.
                this.layoutParams = (this.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                    gravity = Gravity.BOTTOM
                    bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                    rightMargin = DisplayUtils.dpToPx(16f).toInt()
                    leftMargin = DisplayUtils.dpToPx(16f).toInt()
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Sends the group's `vek` and the ticked symptoms in id order, and does nothing
                // without a selected group.
                setOnClickListener {
                    selectedGroup?.let {
                        val vekId = it.vek
                        navigationController?.navigateToChildDiseases2Fragment(vekId,
                            checkedMap.values.toList()
                        )
                    }
                }
                this.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Enabled exactly when `checkedMap` is non-empty; a disabled button is dimmed to alpha 0.25.
     */
    fun refreshButton() {
        fab?.let { fab ->
            fab.isEnabled = checkedMap.size > 0
        }

        when (fab != null && fab!!.isEnabled) {
            true -> fab?.alpha = 1f
            false -> fab?.alpha = 0.25f
        }
    }

    /**
     * NAVBAR HANDLING
     */
    override fun handleMenuItems(menu: Menu) {
        // The menu item reopens the same dialog that is shown automatically on the first visit.
        etmenu.createMenuItem(
            menu,
            "Nápověda",
            R.drawable.ic_napoveda_otaznik,
            onClick = { showHelpDialog() })
    }

    fun showHelpDialog() {
        context?.showOkDialog(
            "Nápověda",
            "Vyberte věk dítěte a ze seznamu možných " +
                    "příznaků (symptomů) zvolte příznaky " +
                    "nemoci vašeho dítěte. Po volbě libovolného " +
                    "příznaku se seznam vždy aktualizuje. Tato " +
                    "funkce zobrazuje jen příznaky,\nkteré se " +
                    "mohou vyskytovat v kombinaci s již zvolenými " +
                    "příznaky. Po určení příznaků stiskněte tlačítko " +
                    "\"Pokračovat\".\n\n" +

                    "Funkce zobrazí nemoci odpovídající příznakům a " +
                    "jejich zkrácený popis. Detailní informace jsou " +
                    "po prokliku dostupné zdarma na webu cosditetem.cz, " +
                    "který na této funkci spolupracuje."
        )
    }
}
