/*
 * Loads the signed-in user's info, selects the first entry of the role-filtered permissions list,
 * and then requests that person's account data to list the returned services. The model is a flat
 * widget list with fixed header slots: person picker, info text, the reclamation toggle button and
 * an optional total, followed by expense widgets and a trailing spacer. Expense widgets are built
 * into sortedListOfWidgets first and only enter the model when sortModel runs, so every
 * addResponseToModel must be followed by showData. Edit mode shows checkboxes, and the bottom
 * button passes the checked services to AccountReclamationFragment.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.model.OdpovedForClient2
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.model.Vykon
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.ExpenseWidget
import cz.drasania.zdravivmobilu.widgets.IExpenseWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.ArrayList
import java.util.Locale
import timber.log.Timber

class AccountFragment : SecuredWidgetFragment(), IAccountFragment, IAccountSortDelegate {
    /**
     * Uppercased once, when the fragment is constructed, using the default locale current at that
     * moment.
     */
    override var title = appContext.getString(R.string.personal_account).uppercase(Locale.getDefault())

    /**
     * The permission entry whose cisloPojistence drives loadDataForKlient; null means no account
     * can be requested, and showNoData then rebuilds the whole model.
     */
    var selectedUser: OpravneniNew? = null
    /**
     * When true, expense widgets show checkboxes, and loadDataSecured skips rebuilding from cache
     * so that checked items survive.
     */
    override var edit = false

    var odpovedForClient: OdpovedForClient2? = null
    /**
     * Holds the expense widgets between rebuilds; sortModel sorts this list and copies it into the
     * model after the header slots.
     */
    var sortedListOfWidgets = ArrayList<ExpenseWidget>()

    override var screenName: String = "Osobní účet"
    var userInfo: UserInfoRes? = null

    val model = MyDynamicWidgetListModel()

    var fabSendReclamation: AppCompatButton? = null

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)

        // The help dialog shows only while the stored flag is false; setting the flag right after
        // keeps it from appearing on later visits.
        if (ConfigUtils.getAccountHelpWasShowed() == false) {
            showHelpDialog()
            ConfigUtils.setAccountHelpWasShowed()
        }

        this.context?.let {
            addFab(it)
        }
    }

    fun loadDataForKlient() {
        // Nothing is requested without an insurance number, so the screen keeps whatever the model
        // already shows.
        this.selectedUser?.cisloPojistence?.let { selectedIdRodPoj ->
            InsuredCustomerRepository.accountForKlient2(selectedIdRodPoj, null, null).observeOnceWhenFinished(this) { resource ->
                if (resource?.status === Status.LOADING) {
                    this.showLoading()
                } else {
                    this.hideLoading()
                }

                if (resource?.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(1)

                    // Only a server status of "1" counts as data; any other value on a successful
                    // transport is shown as an error using the server's own text.
                    if (resource.data?.accountKlient?.status == "1") {
                        resource.data?.let { data ->
                            this.odpovedForClient = data.odpovedForClient
                            this.addResponseToModel()
                            this.showData()
                            // Returning here skips the error branches below for a good response.
                            return@observeOnceWhenFinished
                        }
                    } else {
                        this.showNoData()

                        this.context?.let { context ->
                            context.showOkDialog(
                                getString(R.string.error),
                                resource?.data?.accountKlient?.text ?: appContext.getString(R.string.unknown_error)
                            )
                            return@observeOnceWhenFinished
                        }
                    }
                } else if (resource?.status == Status.ERROR_CONNECTION) {
                    this.showNoData()

                    this.context?.let { context ->
                        context.showNoInternetDialog()
                        return@observeOnceWhenFinished
                    }
                } else if (resource?.status == Status.ERROR) {
                    // A parse or server error is logged before the user sees the generic dialog.
                    LogUtils.handleParseError(resource.exception, 1)

                    this.showNoData()

                    this.context?.let { it.showUnknowErrorDialog() }
                }
            }
        }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // An empty model means nothing was ever loaded, so the full chain starts with user info;
        // otherwise the cached userInfo and odpovedForClient are reused without a network call.
        if (this.model.size == 0) {
            this.loadBaseData()
        } else {
            userInfo?.let {
                // In edit mode the model is left as it is, because rebuilding would create new
                // expense widgets and lose the user's checked items.
                if (odpovedForClient != null && this.edit == false) {
                    this.addAccountToModel()
                    this.addResponseToModel()
                    this.showData()
                }
            }
        }
    }

    fun List<OpravneniNew>.getOpravneniByRole(): List<OpravneniNew>? {
        // Delegates to the shared getOpravneniByRole10 filter; the picker indexes and selectedUser
        // all refer to positions in this filtered list, not in the raw opravneni list.
        return getOpravneniByRole10(this)
    }

    fun loadBaseData() {
        this.context?.let { context ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(
                context,
                18,
                { this.showNoData() },
                { this.showLoading() },
                { this.hideLoading() },
                this,
                { resource ->
                    if (resource?.status === Status.SUCCESS) {
                        resource.data?.let { it ->
                            this.userInfo = it

                            // Defaults to the first filtered entry; an empty or null list leaves
                            // selectedUser null and nothing further loads.
                            this.selectedUser = it.opravneni?.let { opravneni ->
                                opravneni.getOpravneniByRole()
                            }
                                ?.getOrNull(0)

                            this.selectedUser?.cisloPojistence?.let {
                                // The account request is asynchronous, so the picker and info text
                                // are shown at once and the response later replaces everything
                                // from index 2 onward.
                                this.loadDataForKlient()
                                this.addAccountToModel()
                                this.showData()
                            }
                        }
                    }
                }
            )
        }
    }

    override fun sortChanged() {
        // Resorting with no expense widgets would only rebuild an empty list, so the call is
        // skipped.
        if (sortedListOfWidgets.isNotEmpty()) {
            showData()
        }
    }

    fun showNoData() {
        sortedListOfWidgets.clear()
        // With no insurance number the retry has to restart from user info, so the whole model is
        // replaced and the click calls loadDataSecured.
        if (this.selectedUser?.cisloPojistence == null) {
            this.model.clear()
            this.model.add(W.noDataWidget().apply {
                setOnClickListener {
                    this@AccountFragment.loadDataSecured()
                }
            })
        } else {
            // keep the person picker and the info text
            for (i in 2 until this.model.size) {
                // Always removing index 2 shifts later entries down; for example, a model of 7
                // entries drops 5 and keeps 2.
                this.model.removeAt(2)
            }
            this.model.add(W.noDataWidget().apply {
                setOnClickListener {
                    // Here the person is known, so the retry only reloads that person's account.
                    this@AccountFragment.loadDataForKlient()
                }
            })
        }

        adapter?.updateData(model)
    }

    fun addAccountToModel() {
        this.model.clear()
        val cisloPojistence = this.userInfo?.opravneni?.let { opravneni ->
            opravneni.getOpravneniByRole()
        }

        var vybraneCP: Int? = null
        cisloPojistence?.let {
            // vybraneCP becomes the index of the last entry matching selectedUser, or stays null
            // when none matches.
            cisloPojistence.forEachIndexed { index, val_ ->
                if (val_.cisloPojistence == this.selectedUser?.cisloPojistence) {
                    vybraneCP = index
                }
            }

            model.add(
                W.namePickerWidgetNew(getString(R.string.choose_person), ArrayList(cisloPojistence.map { it ->
                    Html.fromHtml("<b>${it.jmeno} ${it.prijmeni}</b> (${it.cisloPojistence})")
                })).apply {
                    setDelegate(object : INamePickerWidgetNewDelegate {
                        override fun changed(key: Int) {
                            // The filtered list is computed again here and indexed by key;
                            // getOrNull turns an out-of-range key into null, and then no request
                            // is made.
                            this@AccountFragment.selectedUser =
                                this@AccountFragment.userInfo?.opravneni?.let { opravneni ->
                                    opravneni.getOpravneniByRole()
                                }?.getOrNull(
                                    key
                                )
                            this@AccountFragment.selectedUser?.cisloPojistence?.let {
                                this@AccountFragment.loadDataForKlient()
                            }
                        }
                    })
                    setSelectedItem(vybraneCP)
                })
        }

        // Always the second header slot; showNoData and addResponseToModel keep exactly the first
        // two entries, assuming the picker was added.
        model.add(W.textWidget("Osobní účet je zobrazen za posledních 24 měsíců od aktuálního data.").apply {
            setBackgroundColor(appContext.getThemeColor(R.attr.blueBackground))
            setPaddingTopPx(0)
        })
    }

    fun addResponseToModel() {
        // Rebuilding from the cached response discards the old expense widgets and trims the model
        // back to the picker and info text.
        this.sortedListOfWidgets.clear()
        // keep the person picker and the info text
        for (i in 2 until this.model.size) {
            this.model.removeAt(2)
        }
        this.model.add(
            W.doneRedButton("Reklamovat údaje") {
                // The button flips edit mode, sets the bottom button's visibility to match, and
                // rebuilds so the new widgets get or lose their checkboxes.
                this@AccountFragment.edit = !this@AccountFragment.edit
                fabSendReclamation?.visible(this@AccountFragment.edit)
                this@AccountFragment.addResponseToModel()
                this@AccountFragment.showData()
            }.apply {
                setText(if (edit) "ZRUŠIT REKLAMACI" else "Reklamovat údaje".uppercase(Locale.ROOT))
                setPaddingTopPx(0)
                setBackgroundButtonColor(appContext.getThemeColor(R.attr.bluebuttonDarker))
                setBackgroundColor(appContext.getThemeColor(R.attr.blueBackground))
            }
        )

        // This total is the optional fourth header; sortModel counts it in headerCount only when
        // sumar is non-null.
        this.odpovedForClient?.sumar?.let { it ->
            this.model.add(
                W.moneyWidget(
                    "Čerpaná péče:", try {
                        "${FormatterUtils.getNumberFomat().format(it.suma?.toDouble())} Kč"
                    } catch (e: Exception) {
                        // Any exception from converting or formatting the sum shows "- Kč" instead
                        // of failing the rebuild.
                        Timber.v(e)
                        "- Kč"
                    }
                )
            )
        }

        this.odpovedForClient?.vykony?.let { vykony ->
            vykony.values.toMutableList().forEach {
                // An unparsable amount becomes a null cost; Kotlin's sortBy places null keys first
                // in ascending order and last in descending order.
                val cena = try {
                    it.kcPece?.toDouble()
                } catch (e: Exception) {
                    null
                }
                this@AccountFragment.sortedListOfWidgets.add(W.expenseWidget(it.idzdroj).apply {
                    // modelHolder keeps the source Vykon, which the bottom button's click casts
                    // back when it collects the checked items.
                    modelHolder = it
                    setDateText(it.datum)
                    try {
                        // An unparsable date is ignored, so date keeps the value the widget
                        // already had.
                        date = FormatterUtils.getRequestFormat().parse(it.datum)
                    } catch (e: Exception) {
                    }
                    locationName = it.nazev
                    operationName = it.popis
                    cost = cena
                    showCheckBox = this@AccountFragment.edit
                    setDelegate(object : IExpenseWidgetDelegate {
                        override fun checkedChange() {
                            this@AccountFragment.updateFab()
                        }
                    })
                })
            }
        }
    }

    fun updateFab() {
        // Visible exactly when at least one expense widget currently in the model is checked;
        // checkbox changes call this through each widget's delegate.
        this.fabSendReclamation?.visible(this.model.filterIsInstance<ExpenseWidget>().any { it.checked })
    }

    fun showData() {
        // Sorting comes first because it also copies the expense widgets into the model before the
        // adapter is updated.
        sortModel()

        adapter?.updateData(model)
        this.updateFab()
    }

    /**
     * Sorts sortedListOfWidgets in place, then rebuilds the model after its header entries.
     */
    fun sortModel() {
        // The sort order is read from stored config each time; any other value leaves the list in
        // its existing order.
        when (ConfigUtils.getAccountSortType()) {
            AcountSortDialogFragment.AccountSortType.OPERATION_NAME_ASC -> sortedListOfWidgets.sortBy { it.operationName }
            AcountSortDialogFragment.AccountSortType.OPERATION_NAME_DSC -> sortedListOfWidgets.sortByDescending { it.operationName }
            AcountSortDialogFragment.AccountSortType.LOCATION_NAME_ASC -> sortedListOfWidgets.sortBy { it.locationName }
            AcountSortDialogFragment.AccountSortType.LOCATION_NAME_DSC -> sortedListOfWidgets.sortByDescending { it.locationName }
            AcountSortDialogFragment.AccountSortType.DATE_ASC -> sortedListOfWidgets.sortBy { it.date }
            AcountSortDialogFragment.AccountSortType.DATE_DSC -> sortedListOfWidgets.sortByDescending { it.date }
            AcountSortDialogFragment.AccountSortType.COST_ASC -> sortedListOfWidgets.sortBy { it.cost }
            AcountSortDialogFragment.AccountSortType.COST_DSC -> sortedListOfWidgets.sortByDescending { it.cost }
            else -> {}
        }

        // keep the header widgets, replace the expense list
        val headerCount = if (this.odpovedForClient?.sumar != null) 4 else 3
        // With sumar present the header count is 4, so a model of 11 entries drops 7: the old
        // expenses, their separators and the trailing spacer.
        for (i in headerCount until this.model.size) {
            this.model.removeAt(headerCount)
        }

        // Each expense is followed by a separator, and the spacer added last keeps the final row
        // from sitting under the bottom button.
        sortedListOfWidgets.forEach {
            model.add(it)
            model.add(W.separatorWidget())
        }

        model.add(W.floatingButtonSpaceWidget())
    }

    fun showHelpDialog() {
        this.context?.let { context ->
            context.showOkHtmlDialog(
                "Nápověda",
                "V tomto přehledu najdete zdravotní služby, které Vám byly v daném období předepsány nebo poskytnuty. Poskytovatelé zdravotních služeb mohou vykazovat služby pojišťovně se zpožděním, proto zde mohou chybět údaje zejména za poslední období.\n\nV mobilní aplikaci je nastaveno dvouleté období historie přehledu výkonů. Pokud chcete přehled pro delší období, můžete výpis získat v prostředí E-přepážky Acme na adrese portal.acme.example, kde máte k dispozici i více možností přehledů výkonů, včetně tisku přehledu, nebo jeho uložení do PDF formátu."
            )
        }
    }

    override fun handleMenuItems(menu: Menu) {
        this.etmenu.createMenuItem(menu, getString(R.string.ordering), R.drawable.ic_razeni_oba_smery, {
            // Opens the ordering dialog with this fragment; sortChanged is how this fragment, as
            // IAccountSortDelegate, redraws after the order changes.
            this.navigationController?.navigateToFilterAccountDialogFragment(this@AccountFragment)
        })

        this.etmenu.createMenuItem(menu, "Nápověda", R.drawable.ic_napoveda_otaznik, {
            showHelpDialog()
        })
    }

    fun addFab(context: Context) {
        // prepare can run more than once; the button is inflated and added to the layout only the
        // first time for each view (a view recreated on returning from the back stack gets a new one).
        if (fabSendReclamation == null || fabSendReclamation?.parent != containerCoordinatorLayout) {
            // The button is inflated without a parent, so its layout params come from
            // containerCoordinatorLayout.addView; the safe cast depends on that container
            // producing CoordinatorLayout.LayoutParams.
            this.fabSendReclamation =
                LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton

            this.containerCoordinatorLayout?.addView(this.fabSendReclamation)
            val layoutParams = this.fabSendReclamation?.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.gravity = Gravity.BOTTOM
            layoutParams?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            layoutParams?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            layoutParams?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

            this.fabSendReclamation?.text = "Odeslat reklamaci".uppercase(Locale.ROOT)
            // Assigning the modified params back makes the layout apply the new gravity, margins
            // and width.
            this.fabSendReclamation?.layoutParams = layoutParams
            this.fabSendReclamation?.setOnClickListener {
                // Only checked expense widgets that are in the model are sent, so the list matches
                // what the user sees after sorting.
                val vykony = ArrayList(
                    model.filterIsInstance<ExpenseWidget>().filter { it.checked == true }
                        .map { it.modelHolder as Vykon }
                )
                this@AccountFragment.navigationController?.navigateFragment(
                    AccountReclamationFragment.newInstance(
                        selectedUser?.cisloPojistence ?: "",
                        vykony,
                        this@AccountFragment
                    )
                )
            }
        }
    }

    companion object {
        fun newInstance() = AccountFragment()
    }
}
