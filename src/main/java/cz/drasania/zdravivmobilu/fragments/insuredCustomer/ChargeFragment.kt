/*
 * Builds a screen listing an insured customer's charges for one person and one year.
 * loadDataSecured fetches the account and its person map, then selects the "0" entry and the
 * current year. addAccountToModel then puts the person picker at model index 0 and the year picker
 * at index 1, and loadDataForYear fetches that person's charges for that year. addResponseToModel
 * rebuilds everything after the two pickers and collects the charge rows into sortedListOfWidgets.
 * showData sorts those rows and appends them to the model before pushing it to the adapter, and
 * the index-based removals depend on the pickers staying at positions 0 and 1.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import android.view.Menu
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeSortDialogFragment.ChargeSortType
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.AccountKlient
import cz.drasania.zdravivmobilu.network.model.OdpovedForCharges
import cz.drasania.zdravivmobilu.network.model.Opravneni
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.ExpenseWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.IYearPickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import timber.log.Timber
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap

/**
 * Acts as the delegate for the person picker, the year picker and the sort dialog; each callback
 * reloads or re-renders through the methods below.
 */
class ChargeFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate, IYearPickerWidgetDelegate, IChargeSortDelegate {
    /**
     * Called after the sort dialog changes the sort type. An empty row list means the no-data
     * layout may be showing, and re-sorting would truncate it, so nothing is redrawn then.
     */
    override fun sortChanged() {
        if (sortedListOfWidgets.isNotEmpty()){
            showData()
        }
    }

    override var screenName: String = "Poplatky"

    /**
     * Resolved once when the fragment is constructed, through the application context, and
     * uppercased with the default locale.
     */
    override var title: String = getAppContext().getString(R.string.charges).uppercase(Locale.getDefault())

    /**
     * Filled newest first in loadDataSecured; the year picker reports positions into this list.
     */
    val yearList = arrayListOf<String>()

    val model = MyDynamicWidgetListModel()

    var accountKlient: AccountKlient? = null

    var opravneni: Opravneni? = null

    var year: String? = null

    var odpovedForCharges: OdpovedForCharges? = null

    /**
     * Charge rows for the loaded year, held apart from model so they can be re-sorted and
     * re-appended after the fixed head widgets.
     */
    var sortedListOfWidgets = arrayListOf<ExpenseWidget>()

    /**
     * For example, with current year Y the list is Y, Y-1, Y-2, so index 1 selects Y-1 and reloads
     * the charges.
     */
    override fun changed(index: Int) {
        year = yearList[index]
        loadDataForYear()
    }

    /**
     * Picker keys are zero-padded, so "007" becomes "7" through toInt().toString() and matches the
     * unpadded key in the account's person map.
     */
    override fun changed(key: String) {
        opravneni = accountKlient?.opravneni?.get(key.toInt().toString())
        loadDataForYear()
    }

    /**
     * Loads the account; a status of "1" counts as success, and any other status shows the
     * server's text or a generic error.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()

        InsuredCustomerRepository.charges().observeOnceWhenFinished(this) { resource ->
            if (resource.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (resource.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(3)
                if (resource.data?.accountKlient?.status == "1") {
                    resource.data?.let {
                        accountKlient = resource.data?.accountKlient
                        resource.data?.accountKlient?.opravneni?.get("0")?.let {
                            opravneni = it

                            // Produces three entries, from the current year Y down to Y-2, and
                            // defaults the selection to Y.
                            Calendar.getInstance().get(Calendar.YEAR)?.let {
                                for (i in it  downTo it-2){
                                    yearList.add(i.toString())
                                }
                             year = it.toString()
                            }
                        }

                        // The pickers must be in the model before showData runs, because sortModel
                        // and the removals keep only what follows them. At this point the model
                        // holds just the pickers.
                        addAccountToModel()
                        showData()

                        // Charges arrive separately; this request fills the rows beneath the
                        // pickers.
                        loadDataForYear()

                    }
                } else {
                    showNoData()
                    context?.let {ctx->
                        showOkDialog(ctx, getString(R.string.error),  resource.data?.accountKlient?.text ?: getAppContext().getString(R.string.unknown_error))
                    }
                }
            } else if (resource.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.let {
                    showNoInternetDialog(it)
                }
            } else if (resource.status == Status.ERROR) {
                LogUtils.handleParseError(resource.exception, 3)
                showNoData()
                context?.let {
                    showUnknowErrorDialog(it)
                }
            }
        }

    }

    /**
     * Runs only when both a person and a year are set, through lets. It requests charges by the
     * person's oprHodnota and, on status "1", stores odpovedForClient and redraws.
     */
    fun loadDataForYear() {
        lets(opravneni, year) { opr, year->
            InsuredCustomerRepository.chargesForYear(opr.oprHodnota!!, year).observeOnceWhenFinished(this) { resource ->
                if (resource.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                if (resource.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(4)
                    if (resource.data?.accountKlient?.status == "1") {
                        resource.data?.let {
                            odpovedForCharges = it.odpovedForClient
                            addResponseToModel()
                            showData()
                        }
                    } else {
                        showNoData()
                        context?.let {ctx->
                            showOkDialog(ctx, getString(R.string.error),  resource.data?.accountKlient?.text ?: getAppContext().getString(R.string.unknown_error))
                        }
                    }
                } else if (resource.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.let {
                        showNoInternetDialog(it)
                    }
                } else if (resource.status == Status.ERROR) {
                    LogUtils.handleParseError(resource.exception, 4)
                    showNoData()
                    context?.let {
                        showUnknowErrorDialog(it)
                    }
                }
            }
        }
    }

    /**
     * Starts from an empty model, so any previous sums, header and rows are dropped as well.
     */
    fun addAccountToModel() {
        model.clear()
        accountKlient?.let {
            var selectedPerson: String? = null
            // The selected person is the map key of the matching oprHodnota, padded like the
            // picker keys below.
            it.opravneni?.forEach { (key, value) ->
                if (value.oprHodnota == opravneni?.oprHodnota) {
                    // Marks the picker entry whose oprHodnota equals that of the current person.
                    selectedPerson = key.padStart(3, '0')
                }
            }

            // Padding to three digits makes the TreeMap order numeric: "009" sorts before "010",
            // while "9" would sort after "10".
            val persons = TreeMap<String, Spanned>()
            it.opravneni?.forEach {
                persons[it.key.padStart(3, '0')] = Html.fromHtml("<b>${it.value.oprJmeno}</b> (${it.value.oprHodnota})")
            }

            model.add(W.namePickerWidget(getString(R.string.choose_person), persons).also {
                it.delegate = this@ChargeFragment
                it.selectedItem = selectedPerson
            })

            model.add(W.yearPickerWidget(yearList).also {
                it.delegate = this@ChargeFragment
                it.paddingTopPx = 0
            })
        }
    }

    /**
     * Rows go only into sortedListOfWidgets here; showData adds them to the model after sorting.
     */
    fun addResponseToModel() {

        sortedListOfWidgets.clear()

        // keep only the person and year pickers
        val size = model.size
        // Size is captured before the loop, so removing index 2 size-2 times strips everything
        // after the two pickers.
        for (i in 2 until size){
            model.removeAt(2)
        }

        odpovedForCharges?.sumare?.get("0")?.let {
            // A missing or unparsable total is shown as "- Kč" instead of failing the whole
            // rebuild.
            val kcUhrazenoSumText = try {
                val kcUhrazenoSum: Double? = it.kc_spoluucast_suma?.toDouble()
                FormatterUtils.numberFomat.format(kcUhrazenoSum) + " Kč"
            } catch (e: Exception) {
                Timber.v(e)
                "- Kč"
            }
            model.add(W.moneyWidget("Celkem uhrazeno:", kcUhrazenoSumText))

            val kcZapoctenoSumText = try {
                val kcZapoctenoSum: Double? = it.kc_zapoct_suma?.toDouble()
                FormatterUtils.numberFomat.format(kcZapoctenoSum) + " Kč"
            } catch (e: Exception) {
                Timber.v(e)
                "- Kč"
            }
            model.add(W.moneyWidget("Celkem započteno:", kcZapoctenoSumText))

        }

        // The list header is added even when there are no sums, which is why sortModel keeps 3
        // items in that case.
        val headerTextList = W.textWidget("<b>Seznam poplatků</b>").apply {
            this.isHeader = true
            this.backgroundColor = getThemeColor(getAppContext(), R.attr.lightBlueBackground)
            this.textColor = getThemeColor(getAppContext(), R.attr.colorPrimaryTextColorLightBg)
            this.textSize = getSp(18f)
        }

        model.add(headerTextList)


        odpovedForCharges?.vykony?.values?.forEach { charge ->

            val cost = try {
                // An unparsable fee becomes null; cost sorting then places it first in ascending
                // order and last in descending.
                charge.kc_spoluucast?.toDouble()
            } catch (e: Exception) {
                null
            }

            val expenseWidget = W.expenseWidget().apply {
                dateText = charge.datum
                try {
                    // If parsing fails, date is left unset while dateText still shows the raw
                    // string.
                    date = FormatterUtils.requestFormat.parse(charge.datum)
                } catch (e: Exception) {
                }
                locationName = charge.nazev
                operationName = charge.popis
                operationNameLabel = "Poplatek:"
                this.cost = cost
            }
            sortedListOfWidgets.add(expenseWidget)

        }

    }

    /**
     * Sorts the rows in place by the configured key, using Kotlin's stable sort with null keys
     * ordered first. It then truncates the model after the fixed head and re-appends the rows.
     */
    fun sortModel(){

        when(ConfigUtils.chargeSortType){
            ChargeSortType.CHARGE_DESCRIPTION_ASC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortBy { it.operationName }
                }
            }
            ChargeSortType.CHARGE_DESCRIPTION_DSC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortByDescending { it.operationName }
                }
            }
            ChargeSortType.LOCATION_NAME_ASC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortBy { it.locationName }
                }
            }
            ChargeSortType.LOCATION_NAME_DSC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortByDescending { it.locationName }
                }
            }
            ChargeSortType.DATE_ASC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortBy { it.date }
                }
            }
            ChargeSortType.DATE_DSC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortByDescending { it.date }
                }
            }
            ChargeSortType.COST_ASC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortBy { it.cost }
                }
            }
            ChargeSortType.COST_DSC -> {
                if(sortedListOfWidgets.size > 1){
                    sortedListOfWidgets.sortByDescending { it.cost }
                }
            }
        }

        // keep the pickers, the sums and the list header
        val size = model.size
        // Indices 2 to 4 hold the two sum widgets and the list header. When the "0" sum entry is
        // absent, the header sits at index 2 instead.
        val keep = if (odpovedForCharges?.sumare?.get("0") != null) 5 else 3
        // With sums, the model holds two pickers, two sums and the header, so everything from
        // index 5 is removed; without sums it is everything from index 3.
        for (i in keep until size){
            model.removeAt(keep)
        }

        // Each row is followed by a separator, so n charges add 2n items.
        sortedListOfWidgets.forEach {
            model.add(it)
            model.add(W.separatorWidget())
        }

    }

    fun showData(){
        // Sorting also rewrites the model, so it has to run before the adapter gets the model.
        sortModel()

        adapter?.updateData(model)
    }

    /**
     * Clears the rows so a later sortChanged does not redraw over this layout.
     */
    fun showNoData() {

        sortedListOfWidgets.clear()

        // With no person selected there are no pickers to keep, so the model becomes a single
        // no-data widget whose tap restarts the full account load.
        if(opravneni == null){
            model.clear()
            model.add(
                W.noDataWidget().apply {
                    setOnClickListener {
                        loadDataSecured()
                    }
                }
            )
        } else {

            // keep only the person and year pickers
            val size = model.size
            // Otherwise the pickers stay so another person or year can be chosen, and tapping the
            // no-data widget retries only the year request.
            for (i in 2 until size){
                model.removeAt(2)
            }

            val headerTextList = W.textWidget("<b>Seznam poplatků</b>").apply {
                this.isHeader = true
                this.backgroundColor = getThemeColor(getAppContext(), R.attr.lightBlueBackground)
                this.textColor = getThemeColor(getAppContext(), R.attr.colorPrimaryTextColorLightBg)
                this.textSize = getSp(18f)
            }

            model.add(headerTextList)

            model.add(
                W.noDataWidget().apply {
                    setOnClickListener {
                        loadDataForYear()
                    }
                }
            )
        }

        adapter?.updateData(model)

    }

    /**
     * Adds a sort action that opens the sort dialog with this fragment as its delegate, which
     * later leads back to sortChanged.
     */
    override fun handleMenuItems(menu: Menu) {
        etmenu.createMenuItem(
            menu,
            "řazení",
            R.drawable.ic_razeni_oba_smery,
            {
                navigationController?.navigateToSortChargeDialogFragment(this@ChargeFragment)
            }
        )
    }

    companion object {

        /**
         * Takes no arguments; all state is loaded once the fragment runs loadDataSecured.
         */
        fun newInstance() = ChargeFragment()
    }
}
