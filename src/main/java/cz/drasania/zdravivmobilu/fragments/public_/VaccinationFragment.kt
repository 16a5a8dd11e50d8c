/*
 * Shows the vaccination records of one stored name as a widget list, with a name picker on top and
 * an add button pinned to the bottom. loadData observes the names in the database and picks a
 * name: the one kept from before, else the NAME_ID argument, else the first name. It then rebuilds
 * the picker and the header and fetches that name's vaccinations once. The shared model always
 * starts with exactly those two widgets, and addMedicalReportToModel keeps them while it replaces
 * everything after them. Picking a name reloads the vaccinations, and the empty key opens name
 * management.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.observeOnce
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.TreeMap

class VaccinationFragment : BaseWidgetFragment(), INamePickerWidgetDelegate {
    override var screenName = ""
    override var isChildFragment = true
    override var title = "".uppercase()

    /**
     * Keys are ids as strings, so the TreeMap sorts them as text, for example "10" before "9".
     */
    var names = TreeMap<String, Name>()
    val model = MyDynamicWidgetListModel()
    var fab: AppCompatButton? = null
    var vaccinationList: List<Vaccination>? = null
    var selectedName: Name? = null

    override fun prepare(savedInstanceState: Bundle?) {
        // A restored selection is checked again in loadData and dropped if that name no longer
        // exists.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey(SELECTED_NAME))) {
            selectedName = savedInstanceState.getParcelable(SELECTED_NAME)
        }
        super.prepare(savedInstanceState)
        // The button is added only when the fragment has a context.
        context?.let { addFab(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        selectedName?.let { outState.putParcelable(SELECTED_NAME, it) }
        super.onSaveInstanceState(outState)
    }

    override fun loadData() {
        super.loadData()
        val namesLiveData = NameRepository.namesFromDb()
        namesLiveData.observe(this, Observer {
            names.clear()

            // This also clears the selection when the list is empty, because none is then true.
            if (it.none { name -> name.id == selectedName?.id }) {
                selectedName = null
            }

            if (selectedName == null) {
                arguments?.let { args ->
                    val nameId = args.getInt(NAME_ID)
                    selectedName = it.find { name -> name.id == nameId }
                }

                // This stays null only when no names are stored.
                if (selectedName == null) selectedName = it.firstOrNull()
            }

            it.forEach {
                names[it.id.toString()] = it
            }

            addNamesToModel()

            // This first showData shows only the picker and the header, because the vaccinations
            // are still loading.
            showData()
            loadVaccianationData()
        })
    }

    fun loadVaccianationData() {
        // Without a selected name the lookup uses id -1. Each call adds its own one-shot observer,
        // so every name change triggers one fresh load.
        PublicRepository.loadVaccinationForName(selectedName?.id ?: -1).observeOnce(this, Observer {
            vaccinationList = it
            addMedicalReportToModel()
            showData()
        })
    }

    fun addMedicalReportToModel() {
        // Keep the name picker and the header, drop the rest
        for (itemNum in 2 until model.size) {
            model.removeAt(2)
        }

        // A null list and an empty list both lead to the no-data row.
        if (vaccinationList?.isNotEmpty() == true) {
            vaccinationList?.let {
                for (vaccination in it) {
                    model.add(W.vaccinationtWidget(vaccination).apply {
                        setOnClickListener {
                            selectedName?.let { name -> navigationController?.navigateToVaccinationDetailFragment(vaccination, name) }
                        }
                    })
                    model.add(W.separatorWidget())
                }
                model.add(W.floatingButtonSpaceWidget())
            }
        } else {
            showNoData()
        }
    }

    fun addNamesToModel() {
        model.clear()
        val items = TreeMap<String, Spanned>()

        names.forEach {
            items[it.key] = Html.fromHtml(it.value.name ?: "")
        }
        // The empty key sorts before every id, so the management entry is always the first item in
        // the picker.
        items[""] = Html.fromHtml("Správa jmen")

        model.add(W.namePickerWidget("Vyberte jméno", items).apply {
            // When nothing is selected, the empty key is selected, which is the management entry.
            setSelectedItem(selectedName?.id?.toString() ?: "")
            setDelegate(this@VaccinationFragment)
        })

        // This empty header is the second of the two entries that the trim in
        // addMedicalReportToModel keeps.
        model.add(W.textWidget("").apply {
            isHeader = true
            bgColor = getAppContext().getThemeColor(R.attr.lightBlueBackground)
            textColor = getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg)
            textSize = getSp(18f)
        })
    }

    fun showData() {
        adapter?.updateData(model)

        refreshFabButton()
    }

    fun showNoData() {
        model.add(W.noVaccinationReportWidget().apply {
            // With no names there is nobody to add a record for, so the row is not clickable.
            if (names.size == 0) {
                setNoNames(true)
                setOnClickListener(null)
            } else {
                setNoNames(false)
                setOnClickListener {
                    selectedName?.let { navigationController?.navigateToVaccinationDetailFragment(null, it) }
                }
            }
        })
        adapter?.updateData(model)
        refreshFabButton()
    }

    fun addFab(context: Context) {
        // A new button is inflated only if none exists or the existing one is not a child of the
        // current container.
        if (fab == null || fab?.parent != containerCoordinatorLayout) {
            val inflater = LayoutInflater.from(context)
            fab = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab?.text = ""

            containerCoordinatorLayout?.addView(fab)

            val params = fab?.layoutParams
            var layoutParams: CoordinatorLayout.LayoutParams? = null
            // The margins and the full width apply only when addView produced CoordinatorLayout
            // params.
            if (params is CoordinatorLayout.LayoutParams) layoutParams = params

            layoutParams?.apply {
                gravity = Gravity.BOTTOM
                bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                rightMargin = DisplayUtils.dpToPx(16f).toInt()
                leftMargin = DisplayUtils.dpToPx(16f).toInt()
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            fab?.layoutParams = layoutParams

            fab?.setOnClickListener {
                // The button passes a null vaccination, the same as a tap on the no-data row.
                selectedName?.let { navigationController?.navigateToVaccinationDetailFragment(null, it) }
            }

            fab?.visibility = View.VISIBLE
        }
    }

    fun refreshFabButton() {
        // The button is disabled and faded to 25% opacity while no names are stored.
        val enabled = names.size > 0

        fab?.isEnabled = enabled
        fab?.alpha = if (enabled) 1.0f else 0.25f
    }

    override fun changed(key: String) {
        // The empty key is the management entry added in addNamesToModel.
        if (key == "") {
            navigationController?.navigateToNameFragment()
        } else {
            selectedName = names[key]
            loadVaccianationData()
        }
    }

    override fun clickedPicker(key: String) {
        // Only the management entry reacts to a tap here; picking a real name is handled in
        // changed.
        if (key == "") {
            navigationController?.navigateToNameFragment()
        }
    }

    companion object {
        const val SELECTED_NAME = "selectedName"
        const val NAME_ID = "NAME_ID"

        /**
         * Without a nameId the bundle stays empty, so loadData reads NAME_ID as 0.
         */
        fun newInstance(nameId: Int? = null) = VaccinationFragment().apply {
            arguments = Bundle().apply {
                if (nameId != null) {
                    putInt(NAME_ID, nameId)
                }
            }
        }
    }
}
