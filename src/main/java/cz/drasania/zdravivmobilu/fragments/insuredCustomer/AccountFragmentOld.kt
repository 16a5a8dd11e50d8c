/*
 * Shows an insured person's account of care services for the last two years as a list of widgets,
 * and lets the user mark services for a reclamation. loadBaseData fetches the account, picks the
 * person and the date range, builds the picker and info rows, then calls loadDataForKlient to
 * fetch that person's services. addResponseToModel builds the reclamation toggle, the sum row and
 * the expense widgets. showData then sorts those widgets into the shared model and hands it to the
 * adapter. Every rebuild keeps the first rows of the model and replaces only what follows. The
 * floating send button appears whenever some expense row is checked and passes the checked
 * services to the reclamation screen.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.AccountKlient
import cz.drasania.zdravivmobilu.network.model.OdpovedForClient
import cz.drasania.zdravivmobilu.network.model.Opravneni
import cz.drasania.zdravivmobilu.network.model.Vykon
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.ExpenseWidget
import cz.drasania.zdravivmobilu.widgets.IDatePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.IExpenseWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap
import timber.log.Timber

/**
 * Prechod na nove API, pouziva se AccountFragment
 */
@Deprecated("Prechod na nove API, pouziva se AccountFragment")
class AccountFragmentOld : SecuredWidgetFragment(), IAccountFragment,
    INamePickerWidgetDelegate, IDatePickerWidgetDelegate, IAccountSortDelegate {

    companion object {
        fun newInstance() = AccountFragmentOld()
    }

    /**
     * Rows shown by the adapter. After addAccountToModel, index 0 is the person picker and index 1
     * the info text; later rebuilds keep these two rows and replace only what follows.
     */
    val model = MyDynamicWidgetListModel()
    /**
     * Assigned only while still null, so later base loads reuse the first account received and
     * only re-resolve the selected person against it.
     */
    var accountKlient: AccountKlient? = null
    /**
     * Currently selected person. Null means base data never arrived, and then showNoData replaces
     * the whole list instead of just the service rows.
     */
    var opravneni: Opravneni? = null
    /**
     * Last successful per-person response; sortModel reads its sum entry to decide whether the
     * header is three or four rows.
     */
    var odpovedForClient: OdpovedForClient? = null
    var calendarFrom: Calendar? = null
    var calendarTo: Calendar? = null
    /**
     * When true, expense rows show check boxes and loadDataSecured keeps existing rows instead of
     * reloading them.
     */
    override var edit = false
    var fabSendReclamation: AppCompatButton? = null
    /**
     * Expense widgets from the last response, held outside the model so they can be re-sorted and
     * re-appended after the header rows.
     */
    var sortedListOfWidgets = arrayListOf<ExpenseWidget>()
    override var title: String? = getAppContext().getString(R.string.personal_account).uppercase()
    override var screenName: String? = "Osobní účet"

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // The help dialog opens on its own only on the first visit, tracked by a saved config
        // flag.
        if (!ConfigUtils.accountHelpWasShowed) {
            showHelpDialog()
            ConfigUtils.setAccountHelpWasShowed()
        }

        context?.let {
            addFab(it)
        }
    }

    fun loadDataForKlient() {
        // lets runs the block only when the person and both calendars are non-null, so nothing
        // loads before loadBaseData has set them.
        lets(opravneni, calendarFrom, calendarTo) { opr, _, _ ->
            observeOnceWhenFinished(InsuredCustomerRepository.accountForKlient(
                    opr.oprHodnota!!,
                    calendarFrom!!.time,
                    calendarTo!!.time
            ), this@AccountFragmentOld) {
                // Every status other than LOADING hides the indicator before the result is
                // handled.
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                if (it.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(1)
                    // A successful call still counts as a failure unless the account status is
                    // "1". A null body also lands here and shows the server text or the generic
                    // error message.
                    if (it.data?.accountKlient?.status != "1") {
                        showNoData()
                        context?.let { context ->
                            showOkDialog(context, getString(R.string.error), it.data?.accountKlient?.text ?: getAppContext().getString(R.string.unknown_error))
                        }
                    } else {
                        // Replaces the stored response, rebuilds the service rows from it, then
                        // sorts them into the model.
                        it.data?.let { data ->
                            odpovedForClient = data.odpovedForClient
                            addResponseToModel()
                            showData()
                        }
                    }
                } else if (it.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.let { context ->
                        showNoInternetDialog(context)
                    }
                } else if (it.status == Status.ERROR) {
                    LogUtils.handleParseError(it.exception, 1)
                    showNoData()
                    context?.let { context ->
                        showUnknowErrorDialog(context)
                    }
                }
            }
        }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // An empty model always loads. With rows present and edit on, nothing is reloaded, so
        // checked expense rows keep their state.
        if (model.size == 0 || !edit) {
            loadBaseData()
        }
    }

    fun loadBaseData() {
        observeOnceWhenFinished(InsuredCustomerRepository.account(), this@AccountFragmentOld) {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(2)
                if (it.data?.accountKlient?.status != "1") {
                    showNoData()
                    context?.let { context ->
                        showOkDialog(context, getString(R.string.error), it.data?.accountKlient?.text ?: getAppContext().getString(R.string.unknown_error))
                    }
                } else {
                    it.data?.let { data ->
                        if (accountKlient == null) {
                            accountKlient = data.accountKlient
                        }
                        // Keeps the previously chosen person if the account still lists the same
                        // oprHodnota. Otherwise it falls back to the entry under key "0", which
                        // may be null.
                        opravneni = (accountKlient?.opravneni?.values?.firstOrNull { it.oprHodnota == opravneni?.oprHodnota }) ?: accountKlient?.opravneni?.get("0")
                        calendarTo = Calendar.getInstance()
                        calendarFrom = Calendar.getInstance()
                        // The range starts on the same month and day two years back, for example
                        // from a day in year Y to that day in year Y-2. The time of day stays from
                        // getInstance, and a lenient Calendar rolls 29 February into 1 March.
                        calendarFrom?.set(calendarTo!!.get(Calendar.YEAR) - 2, calendarTo!!.get(Calendar.MONTH), calendarTo!!.get(Calendar.DAY_OF_MONTH))
                        // The picker rows must exist before loadDataForKlient runs, because its
                        // results are placed after the first two rows.
                        addAccountToModel()
                        showData()
                        loadDataForKlient()
                    }
                }
            } else if (it.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.let {
                    showNoInternetDialog(it)
                }
            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, 2)
                showNoData()
                context?.let {
                    showUnknowErrorDialog(it)
                }
            }
        }
    }

    override fun sortChanged() {
        // Skips the rebuild when there are no expense rows, as in the no-data state; sortModel
        // would otherwise drop the no-data row.
        if (sortedListOfWidgets.isNotEmpty()) {
            showData()
        }
    }

    override fun changed(calendareFrom: Calendar, calendarTo: Calendar) {

    }

    override fun changed(key: String) {
        // Picker keys are zero-padded, so toInt().toString() turns "002" back into the map key
        // "2". A reload happens only when that entry differs from the current selection.
        if (opravneni == null || opravneni != accountKlient?.opravneni?.get(key.toInt().toString())) {
            opravneni = accountKlient?.opravneni?.get(key.toInt().toString())
            loadDataForKlient()
        }
    }

    fun showNoData() {
        sortedListOfWidgets.clear()
        if (opravneni == null) {
            model.clear()
            val noDataWidget = W.noDataWidget()
            // Without a selected person, tapping the placeholder retries the full base load.
            noDataWidget.setOnClickListener {
                loadBaseData()
            }
            model.add(noDataWidget)
        } else {
            (2 until model.size).forEach { _ ->
                model.removeAt(2)
            }
            val textWidget = W.textWidget("<b>Seznam výkonů</b>")
            textWidget.setBackgroundColor(textWidget.getAppContext().getETColor(R.color.blueBackground))
            textWidget.setTextColor(textWidget.getAppContext().getETColor(R.color.colorPrimary))
            textWidget.setTextSize(18F.getSp())
            model.add(textWidget)

            // Tapping this placeholder retries only the per-person load.
            val noDataWidget = W.noDataWidget()
            noDataWidget.setOnClickListener {
                loadDataForKlient()
            }
            model.add(noDataWidget)
        }
        // The model goes to the adapter directly, without sortModel, so no spacer row is added in
        // this state.
        adapter?.updateData(model)
    }

    fun addAccountToModel() {
        model.clear()
        accountKlient?.let {
            // Key of the currently selected person, padded like the picker keys
            var selectedItem: String? = null
            // Pads the position in values order to match the picker keys. This assumes the entry
            // at position i is stored under key i. If no entry matches, selectedItem stays null.
            it.opravneni?.values?.forEachIndexed { index, opravneni ->
                if (opravneni.oprHodnota == this.opravneni?.oprHodnota) {
                    selectedItem = index.toString().padStart(3, '0')
                }
            }
            // TreeMap sorts the padded keys as strings, so "002" comes before "010"; unpadded,
            // "10" would sort before "2".
            val itemMap = TreeMap<String, Spanned>()
            it.opravneni?.forEach { entry ->
                itemMap[entry.key.padStart(3, '0')] = Html.fromHtml("<b>${entry.value.oprJmeno}</b> (${entry.value.oprHodnota})")
            }

            val namePickerWidget = W.namePickerWidget(getString(R.string.choose_person), itemMap)
            namePickerWidget.setDelegate(this)
            namePickerWidget.setSelectedItem(selectedItem)
            model.add(namePickerWidget)
            val textWidget = W.textWidget("Osobní účet je zobrazen za posledních 24 měsíců od aktuálního data.")
            textWidget.setBackgroundColor(textWidget.getAppContext().getETColor(R.color.blueBackground))
            textWidget.paddingTopPx = 0
            model.add(textWidget)
        }
    }

    fun addResponseToModel() {
        // Runs on every response and on every toggle of the reclamation button. It creates the
        // expense widgets anew each time.
        sortedListOfWidgets.clear()
        (2 until model.size).forEach { _ ->
            model.removeAt(2)
        }
        // Toggling flips edit, shows or hides the send button, and rebuilds the rows so the check
        // boxes appear or disappear. showData then sets the button again from whether any row is
        // checked.
        val button = W.doneRedButton("Reklamovat údaje", {
            edit = !edit
            fabSendReclamation?.let {
                visible(it, edit)
            }
            addResponseToModel()
            showData()
        })
        button.setText((if (edit) "Zrušit reklamaci" else "Reklamovat údaje").uppercase(Locale.ROOT))
        button.paddingTopPx = 0
        button.setBackgroundButtonColor(button.getAppContext().getThemeColor(R.attr.bluebuttonDarker))
        button.setBackgroundColor(button.getAppContext().getThemeColor(R.attr.blueBackground))
        model.add(button)
        odpovedForClient?.sumare?.get("0")?.let {
            // The sum under key "0" becomes a money row. If converting or formatting throws, the
            // row shows "- Kč" instead.
            val sum = try {
                FormatterUtils.numberFomat.format(it.suma?.toDouble()) + " Kč"
            } catch (e: Exception) {
                Timber.v(e)
                "- Kč"
            }
            model.add(W.moneyWidget("Čerpaná péče:", sum))
        }
        odpovedForClient?.vykony?.let { vykony ->
            vykony.values.toMutableList().forEach { vykon ->
                val cost = try {
                    vykon.kcPece?.toDouble()
                } catch (e: Exception) {
                    null
                }

                val widget = W.expenseWidget(vykon.idzdroj)
                widget.setModelHolder(vykon)
                widget.setDateText(vykon.datum)
                // A parse failure is ignored, so the widget gets only the text date from the line
                // above.
                try {
                    widget.setDate(FormatterUtils.requestFormat.parse(vykon.datum))
                } catch (e: Exception) {
                }
                widget.setLocationName(vykon.nazev)
                widget.setOperationName(vykon.popis)
                widget.setCost(cost)
                widget.setShowCheckBox(edit)
                widget.setDelegate(object : IExpenseWidgetDelegate {
                    override fun checkedChange() {
                        updateFab()
                    }
                })
                // Widgets go only into sortedListOfWidgets; sortModel moves them into the model.
                sortedListOfWidgets.add(widget)
            }
        }
    }

    fun updateFab() {
        // Reads the model's expense rows rather than sortedListOfWidgets, so it reflects the rows
        // the adapter shows.
        val show = model.filterIsInstance(ExpenseWidget::class.java).firstOrNull { it.checked } != null
        fabSendReclamation?.let {
            visible(it, show)
        }
    }

    fun showData() {
        // sortModel must run first because it rebuilds the model rows that the adapter then
        // receives.
        sortModel()
        adapter?.updateData(model)
        updateFab()
    }

    /**
     * The model is assumed to hold three header rows (picker, info text, reclamation button), plus
     * the sum row when the response has one, before the expense rows, so everything after them is
     * rebuilt from sortedListOfWidgets.
     */
    fun sortModel() {
        // The order comes from the saved config. With fewer than two widgets nothing is sorted,
        // and any other sort type keeps the current order. sortBy is stable and puts null keys
        // first; sortByDescending puts them last.
        when (ConfigUtils.accountSortType) {
            AcountSortDialogFragment.AccountSortType.OPERATION_NAME_ASC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortBy { it.operationName }
            }
            AcountSortDialogFragment.AccountSortType.OPERATION_NAME_DSC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortByDescending { it.operationName }
            }
            AcountSortDialogFragment.AccountSortType.LOCATION_NAME_ASC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortBy { it.locationName }
            }
            AcountSortDialogFragment.AccountSortType.LOCATION_NAME_DSC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortByDescending { it.locationName }
            }
            AcountSortDialogFragment.AccountSortType.DATE_ASC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortBy { it.date }
            }
            AcountSortDialogFragment.AccountSortType.DATE_DSC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortByDescending { it.date }
            }
            AcountSortDialogFragment.AccountSortType.COST_ASC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortBy { it.cost }
            }
            AcountSortDialogFragment.AccountSortType.COST_DSC -> {
                if (sortedListOfWidgets.size > 1)
                    sortedListOfWidgets.sortByDescending { it.cost }
            }
            else -> {
            }
        }

        // With a sum the model starts with picker, info text, button and sum, so every row from
        // index 4 is dropped and rebuilt.
        val headerCount = if (odpovedForClient?.sumare?.get("0") != null) 4 else 3
        (headerCount until model.size).forEach { _ ->
            model.removeAt(headerCount)
        }
        // Each expense row gets a separator after it. A final spacer row is added after the last
        // one.
        sortedListOfWidgets.forEach {
            model.add(it)
            model.add(W.separatorWidget())
        }
        model.add(W.floatingButtonSpaceWidget())
    }

    fun showHelpDialog() {
        // The help dialog needs a context; without one nothing is shown.
        context?.let {
            showOkHtmlDialog(it, "Nápověda",
                    """V tomto přehledu najdete zdravotní služby, které Vám byly v daném období předepsány nebo poskytnuty. Poskytovatelé zdravotních služeb mohou vykazovat služby pojišťovně se zpožděním, proto zde mohou chybět údaje zejména za poslední období.

V mobilní aplikaci je nastaveno dvouleté období historie přehledu výkonů. Pokud chcete přehled pro delší období, můžete výpis získat v prostředí E-přepážky Vzorpoj na adrese portal.example, kde máte k dispozici i více možností přehledů výkonů, včetně tisku přehledu, nebo jeho uložení do PDF formátu.""")
        }
    }

    override fun handleMenuItems(menu: Menu) {
        // Opens the sort dialog with this fragment passed in; the fragment implements
        // IAccountSortDelegate, and its sortChanged re-sorts the rows.
        etmenu.createMenuItem(menu, getString(R.string.ordering), R.drawable.ic_razeni_oba_smery, {
            navigationController?.navigateToFilterAccountDialogFragment(this)
        })

        etmenu.createMenuItem(menu, "Nápověda", R.drawable.ic_napoveda_otaznik, {
            showHelpDialog()
        })
    }

    fun addFab(context: Context) {
        // The null check keeps a single send button per fragment instance.
        if (fabSendReclamation == null) {
            // Inflated without a parent, the view gets its layout params from addView, and the
            // cast below expects CoordinatorLayout params. Without a container the view is not
            // added and params stay null.
            fabSendReclamation = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
            containerCoordinatorLayout?.addView(fabSendReclamation)

            val params = (fabSendReclamation?.layoutParams as? CoordinatorLayout.LayoutParams)
            params?.let {
                it.gravity = Gravity.BOTTOM
                it.bottomMargin = DisplayUtils.dpToPx(16F).toInt()
                it.rightMargin = DisplayUtils.dpToPx(16F).toInt()
                it.leftMargin = DisplayUtils.dpToPx(16F).toInt()
                it.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
            }
            fabSendReclamation?.let {
                it.text = "Odeslat reklamaci".uppercase(Locale.ROOT)
                it.layoutParams = params
                it.setOnClickListener {
                    // Sends the person's oprHodnota (an empty string when no person is selected),
                    // the Vykon of every checked expense row, and this fragment.
                    navigationController?.navigateFragment(AccountReclamationFragment.newInstance(opravneni?.oprHodnota ?: "", ArrayList(model.filterIsInstance(ExpenseWidget::class.java).filter { it.checked }.map { it.modelHolder as Vykon }), this))
                }
            }
        }
    }
}
