/*
 * Shows the Bonus+ point balance and transaction list for an insured person chosen in a name
 * picker. loadDataSecured fetches user info, selects the first role-filtered entry, starts its
 * transaction request and builds the picker. Choosing someone in the picker also calls
 * loadTranstactions. Each result is stored in transactionsRes, and updateWidgets rebuilds every
 * widget except the picker from it before pushing the model to the adapter. A person reported as
 * not registered gets a button that leads, after confirmation, to registrationToBonusPlus, which
 * reloads the transactions once the success dialog is dismissed.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.TransactionsRes
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.BonusPlusRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.NamePickerWidgetNew
import cz.drasania.zdravivmobilu.widgets.TransactionWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class BonusPlusFragment : SecuredWidgetFragment() {
    override var title = "Bonus plus".uppercase()
    override var screenName = "bonus plus"
    /**
     * The picker is the one widget that removeAll in updateWidgets and showNoDataForUser keeps;
     * only clear() in addAccountToModel and showNoData drops it.
     */
    val model = MyDynamicWidgetListModel()

    var userInfo: UserInfoRes? = null

    /**
     * The person whose data is shown; transaction callbacks compare their request number against
     * its cisloPojistence.
     */
    var selectedUser: OpravneniNew? = null

    /**
     * Latest transaction response for selectedUser; when null, updateWidgets leaves only the
     * picker.
     */
    var transactionsRes: TransactionsRes? = null

    /**
     * If the user-info request fails, showNoData replaces the whole screen with a retry widget.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()
        context?.also { ctx ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(ctx, 18, this::showNoData,
                this::showLoading, this::hideLoading, this, Observer { res ->
                if(res.status == Status.SUCCESS) {
                    res.data?.also { userInfoRes ->
                        userInfo = userInfoRes
                        // Null when the filtered list is empty; nothing more is loaded, and the
                        // screen is not rebuilt.
                        selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(0)
                        // The transaction request starts before addAccountToModel clears the
                        // model, so the picker is in place when its result arrives. A person
                        // without cisloPojistence gets no picker.
                        selectedUser?.cisloPojistence?.also { cp ->
                            loadTranstactions(cp)
                            addAccountToModel()
                            showData()
                        }
                    }
                }
            })
        }
    }

    /**
     * rc is the insurance number; a failure shows a retry widget under the picker instead of
     * clearing the whole screen.
     */
    fun loadTranstactions(rc: String) {
        context?.also { ctx ->
            BonusPlusRepository().bonusPlusTransactions(rc).observeOnceWhenFinishedWithHandle(ctx, 18,
                this::showNoDataForUser,
                this::showLoading, this::hideLoading, this, Observer { res ->
                // A response for a person who is no longer selected is ignored.
                if (rc != selectedUser?.cisloPojistence) return@Observer
                if(res.status == Status.SUCCESS) {
                    res.data?.also { transactionsRes ->
                        this.transactionsRes = transactionsRes
                        updateWidgets()
                    }
                } else if(res.status == Status.LOADING) {
                    // While a request is loading, the previous person's widgets are removed so
                    // stale data is never shown next to a new selection.
                    transactionsRes = null
                    updateWidgets()
                }
            })
        }
    }

    /**
     * A failure here shows the same retry widget, which reloads transactions rather than repeating
     * the registration.
     */
    fun registrationToBonusPlus(rc: String) {
        context?.also { ctx ->
            BonusPlusRepository().bonusPlusRegistration(rc).observeOnceWhenFinishedWithHandle(ctx, 18,
                this::showNoDataForUser,
                this::showLoading, this::hideLoading, this, Observer { res ->
                if(res.status == Status.SUCCESS) {
                    // The state is cleared and the reload starts only when the user confirms the
                    // success dialog.
                    res.data?.also { _ ->
                        context?.also { ctx ->
                            showOkDialog(ctx, "Registrace",
                                "Registrace proběhla úspěšně.") { _, _ ->
                                transactionsRes = null
                                updateWidgets()
                                // Uses the person selected when the dialog is confirmed, which may
                                // differ from rc if the picker changed meanwhile.
                                selectedUser?.cisloPojistence?.also { cp ->
                                    loadTranstactions(cp)
                                }
                            }
                        }
                    }
                } else if(res.status == Status.LOADING) {
                    // Clears the widgets while the registration request is pending, as
                    // loadTranstactions does.
                    transactionsRes = null
                    updateWidgets()
                }
            })
        }
    }

    /**
     * Used both for the first selection and for picker indexes; the picker items are built from
     * this same list in the same order, so key N maps to entry N.
     */
    fun List<OpravneniNew>.getOpravneniByRole() = this.getOpravneniByRole10()

    fun updateWidgets() {
        // Keeping the picker avoids rebuilding it and losing its current selection.
        model.removeAll { it !is NamePickerWidgetNew }
        transactionsRes?.also { transactionsRes ->
            if(transactionsRes.code == 1) {
                model.add(ErrorTextWidget().apply {
                    this.setBgColor(getAppContext().getETColor(R.color.blueBackground))
                    this.setPaddingTopPx(0)
                    this.text = "Zvolený pojištěnec není zaregistrován do Bonus+"
                })
                // The confirmation names the currently selected person, who is the one registered
                // on Yes.
                model.add(W.doneRedButton("REGISTROVAT") { _ ->
                    context?.also { ctx ->
                        ctx.showYesNoDialog("Registrace",
                            "Opravdu chcete registrovat pojištěnce ${selectedUser?.jmeno} ${selectedUser?.prijmeni} do Bonus+?", { _, _ ->
                            selectedUser?.cisloPojistence?.also { cp ->
                                registrationToBonusPlus(cp)
                            }
                        })
                    }
                })
            } else {
                // Each count row is added only when its value is present.
                transactionsRes.aktualniStav?.also { aktualniStav ->
                    model.add(W.moneyWidget("Aktuální počet bodů k čerpání:", aktualniStav))
                }
                transactionsRes.expiraceDoMesice?.also {
                    // Both counts pass through toInt before they are turned back into text for
                    // display.
                    val expiraceDoMesice = it.toInt()
                    model.add(W.moneyWidget("Počet bodů s expirací do měsíce:",
                        expiraceDoMesice.toString()))
                }
                transactionsRes.cerpanoLetos?.also {
                    val cerpanoLetos = it.toInt()
                    model.add(W.moneyWidget("Počet bodů čerpaných letos:",
                        cerpanoLetos.toString()))
                }
                // Always added; when posledniCerpani is null, it falls back to a text meaning
                // nothing has been drawn yet.
                model.add(W.moneyWidget("Datum posledního čerpání:",
                    transactionsRes.posledniCerpani ?: "Ještě nečerpáno"))
                // A styled header is followed by one widget per transaction, each followed by a
                // separator, so the list ends with a separator.
                transactionsRes.transakceList?.also { transakceList ->
                    model.add(
                        W.textWidget("<b>Přehled transakcí</b>").apply {
                            this.setBackgroundColor(getAppContext().getThemeColor(
                                R.attr.lightBlueBackground))
                            this.setHeader(true)
                            this.setTextColor(getAppContext().getThemeColor(
                                R.attr.colorPrimaryTextColorLightBg))
                            this.setTextSize(18f.getSp())
                        })
                    transakceList.forEach { ti ->
                        model.add(TransactionWidget().apply {
                            this.setTransactionItem(ti)
                        })
                        model.add(W.separatorWidget())
                    }
                }
            }
        }
        showData()
    }

    /**
     * Retry reloads transactions for whoever is selected when the widget is tapped.
     */
    fun showNoDataForUser() {
        model.removeAll { it !is NamePickerWidgetNew }
        model.add(W.noDataWidget().apply {
            this.setOnClickListener {
                selectedUser?.cisloPojistence?.also { cp ->
                    loadTranstactions(cp)
                }
            }
        })
        // The adapter may be null before the view exists; the model is still updated and is shown
        // by the next showData.
        adapter?.also { adapter ->
            adapter.updateData(model)
        }
    }

    /**
     * Rebuilds the model from scratch; each item shows the bold name followed by the insurance
     * number in brackets.
     */
    fun addAccountToModel() {
        model.clear()
        userInfo?.opravneni?.getOpravneniByRole()?.also { insured ->
            val items = arrayListOf<Spanned>()
            insured.forEach {
                items.add(Html.fromHtml("<b>${it.jmeno} ${it.prijmeni}</b> (${it.cisloPojistence})"))
            }
            val spinner = W.namePickerWidgetNew(getString(R.string.choose_person),
                items)
            spinner.setDelegate(object : INamePickerWidgetNewDelegate {
                override fun changed(key: Int) {
                    // An index outside the list gives null, and no request is made.
                    selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)
                    selectedUser?.cisloPojistence?.also { cp ->
                        loadTranstactions(cp)
                    }
                }
            })
            spinner.setSelectedItem(null)
            model.add(spinner)
        }
    }

    fun showData() {
        adapter?.also { adapter ->
            adapter.updateData(model)
        }
    }

    /**
     * Also removes the picker; tapping the retry widget calls loadData to run the whole load
     * again.
     */
    fun showNoData() {
        model.clear()
        model.add(W.noDataWidget().apply {
            this.setOnClickListener { _ ->
                loadData()
            }
        })
        adapter?.also { adapter ->
            adapter.updateData(model)
        }
    }

    companion object {
        fun newInstance(): BonusPlusFragment {
            return BonusPlusFragment()
        }
    }

}
