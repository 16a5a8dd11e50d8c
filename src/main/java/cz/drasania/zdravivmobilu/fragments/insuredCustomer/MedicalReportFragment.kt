/*
 * Shows the medical reports for one chosen person as a widget list: a name picker, a header row,
 * then one row and separator per report, or an empty-state row. When names arrive from the
 * database, loadDataSecured rebuilds the name map and picker, then loads reports for the selected
 * name; picking another name reloads only the reports. All steps share the model, where index 0 is
 * the picker, index 1 the header, and report rows start at index 2. showData pushes the model to
 * the adapter, updates the add button and offers the storage dialog, and the companion dialogs
 * record the cloud or device choice in ConfigUtils.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

import java.util.Locale
import java.util.TreeMap

class MedicalReportFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {
    /**
     * Built once from the string resource and upper-cased with the device's default locale.
     */
    override var title: String = getAppContext().getString(R.string.medical_reports).uppercase(Locale.getDefault())
    override var screenName: String = ""

    /**
     * Stays null until the first report load finishes; a null or empty list leads to the
     * empty-state row.
     */
    var medicalReportList: List<MedicalReport>? = null
    /**
     * Restored from saved state if present; otherwise set to the alphabetically first name when
     * names load.
     */
    var selectedName: Name? = null
    /**
     * Keyed by getSpinnerKey so a picker key maps back to its Name; the empty key is kept for the
     * "Správa jmen" entry that opens name management.
     */
    var names = TreeMap<String, Name>()
    /**
     * Limits the storage dialog to one offer per fragment instance, because showData runs after
     * every data update.
     */
    var isDialogShowed: Boolean = false

    /**
     * Created and attached to containerCoordinatorLayout by addFab.
     */
    var fab: AppCompatButton? = null

    /**
     * Rebuilt by addNamesModel and extended by addMedicalReportToModel, which both rely on the
     * index layout of picker, header, then reports.
     */
    val model = MyDynamicWidgetListModel()

    companion object {
        fun newInstance(): MedicalReportFragment {
            return MedicalReportFragment()
        }

        // The migration flag picks the longer text about moving existing documents; "Google Drive"
        // leads to the cloud confirmation with the flag passed on, and the device button leads to
        // the device confirmation with migration forced to false.
        fun showDialogForCloud(migration: Boolean, activity: MainActivity, onStorageSelected: (() -> Unit)? = null) {
            showOkCancelDialog(
                activity,
                "Volba cílového úložiště",
                if (migration)
                    "Vážený uživateli,\n" +
                    "\n" +
                    "tato funkce nově nabízí možnost ukládání Vašich lékařských zpráv pro Vaše další použití do cloudu na svůj účet do Google Drive / iCloud Drive nebo na fyzické úložiště svého mobilního zařízení. Takto uložené lékařské zprávy nejsou zpracovávány společností Příklad. Nyní Vás chceme požádat o volbu cílového úložiště. Při změně úložiště budou všechny Vaše existující dokumenty automaticky převedeny na nové úložiště. Pokud nechcete rozhodnout nyní, můžete změnu udělat dodatečně v Nastavení aplikace.\n" +
                    "\n" +
                    "V případě použití cloudu se k uloženým dokumentům můžete dostat i v případě ztráty telefonu, použití továrního nastavení a podobně, kdy budou data na fyzickém úložišti navždy ztracena. Dále se můžete k těmto dokumentům dostat i ze svého Google / iOS účtu. Podmínky zpracování takto odeslaných dat (včetně jejich ochrany a přístupu k\u00a0nim) jsou stanoveny příslušnými provozovateli Vámi využívaných cloudových služeb.\n" +
                    "\n" +
                    "Pokud zvolíte možnost fyzického úložiště mobilního zařízení, data budou uložena v paměti zařízení, avšak v případě ztráty nebo poškození zařízení existuje riziko, že o svá data přijdete.\n" +
                    "\n" +
                    "Prosím, zvolte cílové úložiště pro Vaše data:"
                else
                    "Vážený uživateli,\n" +
                    "\n" +
                    "tato funkce ukládá Vaše lékařské zprávy pro Vaše další použití. Takto uložené lékařské zprávy nejsou zpracovávány společností Příklad. Nyní si prosím zvolte, zda chcete ukládat tyto zprávy do cloudu na svůj účet do Google Drive nebo na fyzické úložiště svého mobilního zařízení.\n" +
                    "\n" +
                    "V případě použití cloudu se k uloženým dokumentům můžete dostat i v případě ztráty telefonu, použití továrního nastavení a podobně, kdy budou data na fyzickém úložišti navždy ztracena. Dále se můžete k těmto dokumentům dostat i ze svého Google / iOS účtu. Podmínky zpracování takto odeslaných dat (včetně jejich ochrany a přístupu k\u00a0nim) jsou stanoveny příslušnými provozovateli Vámi využívaných cloudových služeb.\n" +
                    "\n" +
                    "Pokud zvolíte možnost fyzického úložiště mobilního zařízení, data budou uložena v paměti zařízení, avšak v případě ztráty nebo poškození zařízení existuje riziko, že o tato data přijdete.\n" +
                    "\n" +
                    "Prosím, zvolte cílové úložiště pro Vaše data:"
                ,
                { _, _ -> showConfirmDialogForCloud(true, migration, activity, onStorageSelected) },
                { _, _ -> showConfirmDialogForCloud(false, false, activity, onStorageSelected) },
                "Google Drive",
                "Úložiště zařízení"
            )
        }

        // Confirming with "Ano" writes both storage flags; "Ne" leaves the flags as they are and
        // only runs the callback if one was given.
        fun showConfirmDialogForCloud(
            cloud: Boolean,
            migration: Boolean,
            activity: MainActivity,
            onStorageSelected: (() -> Unit)? = null
        ) {
            showOkCancelDialog(
                activity,
                "Potvrzení cílového úložiště",
                if (cloud)
                    "Opravdu chcete nastavit způsob ukládání dat na Google Drive?"
                else
                    "Opravdu chcete nastavit způsob ukládání dat na fyzické úložiště?"
                ,
                { _, _ ->
                    ConfigUtils.medicalReportCloudEnabled = cloud
                    // The migration flag follows the cloud choice, so choosing device storage
                    // turns both flags off.
                    ConfigUtils.medicalReportMigrationEnabled = cloud

                    // A given callback replaces the default navigation; without one, only a cloud
                    // choice changes the screen.
                    if (onStorageSelected != null)
                        onStorageSelected()
                    else {
                        if (cloud) {
                            // Pops the current screen first so the drive screen takes its place
                            // instead of being stacked on top.
                            activity.navigationController.popLastFragment()
                            activity.navigationController.navigateToMedicalReportDriveFragment()
                        }
                    }
                },
                { _, _ ->
                    if (onStorageSelected != null)
                        onStorageSelected()
                },
                "Ano",
                "Ne"
            )
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // Reads the selection before base preparation, so the names observer keeps it rather than
        // defaulting to the first name.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedName")) {
            selectedName = savedInstanceState.getParcelable("selectedName")
        }

        super.prepare(savedInstanceState)
        // Inflating the button needs a context, so it is skipped when the fragment has none.
        context?.let { addFab(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        selectedName?.let { outState.putParcelable("selectedName", it) }

        super.onSaveInstanceState(outState)
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // Uses observe rather than observeOnce, so every change to the stored names rebuilds the
        // picker and reloads the reports.
        NameRepository.namesFromDb().observe(this) {
            names.clear()

            // Defaults only when nothing is selected; with names "Eva" and "Adam", "Adam" is
            // chosen.
            if (selectedName == null)
                selectedName = it.sortedBy{ item -> item.name }.firstOrNull()

            // Names sharing a spinner key overwrite one another, so the later one wins.
            it.forEach { name ->
                names[name.getSpinnerKey()] = name
            }

            // addNamesModel clears the whole model, so the old report rows disappear until
            // loadMedicalReportData refills them.
            addNamesModel()
            showData()
            loadMedicalReportData()
        }
    }

    override fun clickedPicker(key: String) {
        // The empty key is the "Správa jmen" entry, which opens name management.
        if (key == "")
            getNavigationController()?.navigateToNameFragment()
    }

    override fun changed(key: String) {
        if (key == "") {
            getNavigationController()?.navigateToNameFragment()
        } else {
            // An unknown key gives null here, which loadMedicalReportData turns into id -1.
            selectedName = names[key]
            loadMedicalReportData()
        }
    }

    fun showDialogForCloud() {
        if (!isDialogShowed) {
            // Set before the config check, so with medicalReportCloudShowFirstUsage off the check
            // is not repeated in this instance.
            isDialogShowed = true
            mainActivity?.let { activity ->
                if (ConfigUtils.medicalReportCloudShowFirstUsage)
                    // Having any names selects the migration text, otherwise the first-use text is
                    // shown.
                    Companion.showDialogForCloud(
                        names.size > 0,
                        activity
                    )
            }
        }
    }

    fun loadMedicalReportData() {
        // Falls back to -1 when no name is selected.
        val id = selectedName?.id ?: -1

        // observeOnce gives one result per call; each name change issues a fresh request.
        InsuredCustomerRepository.loadMedicalReportForName(id).observeOnce(this) {
            medicalReportList = it
            addMedicalReportToModel()
            showData()
        }
    }

    fun addNamesModel() {
        model.clear()
        val namePickerDict = TreeMap<String, Spanned>()
        names.forEach {
            namePickerDict[it.key] = Html.fromHtml(it.value.name ?: "")
        }
        namePickerDict[""] = Html.fromHtml("Správa jmen")
        val namePicker = W.namePickerWidget(
            "Vyberte jméno",
            namePickerDict,
        )

        namePicker.selectedItem = selectedName?.getSpinnerKey() ?: ""
        namePicker.delegate = this
        model.add(namePicker)

        val placeholder = W.textWidget("")
        placeholder.isHeader = true
        placeholder.backgroundColor = placeholder.getAppContext().getThemeColor(R.attr.lightBlueBackground)
        placeholder.textColor = placeholder.getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg)
        placeholder.textSize = 18f.getSp()
        model.add(placeholder)
    }

    fun addMedicalReportToModel() {
        // Remove old medical reports
        for (i in 2 until model.size) {
            // The range is fixed when the loop starts, so the loop runs size − 2 times and always
            // removes index 2; a model of 7 entries loses 5, leaving the picker and header.
            model.removeAt(2)
        }

        if (!medicalReportList.isNullOrEmpty()) {
            // Each report adds two rows, its widget and a separator; tapping the widget opens the
            // detail for that report and the selected name.
            medicalReportList?.forEach { report ->
                val medicalWidget = W.medicalReportWidget(report)
                medicalWidget.setOnClickListener {
                    selectedName?.let { name -> getNavigationController()?.navigateToMedicalReportDetailFragment(medicalReport = report, name = name) }
                }
                model.add(medicalWidget)
                model.add(W.separatorWidget())
            }

            // A trailing spacer so the floating button does not cover the last report.
            model.add(W.floatingButtonSpaceWidget())
        } else
            showNoData()
    }

    fun showData() {
        // Does nothing while the adapter is null.
        adapter?.updateData(model)
        refreshFabButton()
        showDialogForCloud()
    }

    fun refreshFabButton() {
        // Disabled without names because its click handler needs selectedName; a disabled button
        // is drawn at quarter opacity.
        fab?.isEnabled = names.size > 0

        if (fab?.isEnabled == true)
            fab?.alpha = 1f
        else
            fab?.alpha = 0.25f
    }

    fun addFab(context: Context) {
        // Re-creates the button when it is missing or attached to another container, such as after
        // the view is rebuilt.
        if (fab == null || fab?.parent != containerCoordinatorLayout) {
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent, so it has no layout params until addView, which is why
            // the params are read only after adding it.
            fab = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab?.text = ""
            containerCoordinatorLayout?.addView(fab)
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.let {
                it.gravity = Gravity.BOTTOM
                it.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                it.rightMargin = DisplayUtils.dpToPx(16f).toInt()
                it.leftMargin = DisplayUtils.dpToPx(16f).toInt()
                // Spans the full width with 16 dp side and bottom margins, anchored at the bottom.
                it.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
            }
            // Reassigned so the changed gravity and margins take effect.
            fab?.layoutParams = params

            fab?.setOnClickListener {
                // Opens an empty detail screen for a new report; does nothing when no name is
                // selected.
                selectedName?.let { name -> getNavigationController()?.navigateToMedicalReportDetailFragment(name = name) }
            }
            fab?.visibility = View.VISIBLE
        }
    }

    fun showNoData() {
        val widgetNoMedicalReport = W.noMedicalReportWidget()

        // Without names the row is not clickable and shows its no-names state; with names, tapping
        // it starts a new report like the add button.
        if (names.size == 0) {
            widgetNoMedicalReport.setOnClickListener(null)
            widgetNoMedicalReport.noNames = true
        }
        else {
            widgetNoMedicalReport.noNames = false
            widgetNoMedicalReport.setOnClickListener {
                selectedName?.let { name -> getNavigationController()?.navigateToMedicalReportDetailFragment(name = name) }
            }
        }

        model.add(widgetNoMedicalReport)
        // Pushes the model straight away rather than waiting for showData.
        adapter?.updateData(model)
    }
}
