/*
 * Shows the bank accounts registered for one insured person and lets the user switch between
 * persons, edit or delete an account, or add a new one. loadDataSecured fetches user info and
 * picks selectedUser, preferring the person whose number was saved under RC. loadBankAccountInfo
 * then fetches that person's accounts. addAccountToModel rebuilds the whole widget list from the
 * shared fields userInfo, selectedUser and bankAccountRes. On failure, showNoData or
 * showNoDataForUser replaces the list and dims the add button, which addFab creates once and
 * reuses across reloads.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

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
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.network.model.BankAccount
import cz.drasania.zdravivmobilu.network.model.BankAccountRes
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.BankAccountsRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.BankAccountWidget
import cz.drasania.zdravivmobilu.widgets.IBankAccountDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.NamePickerWidgetNew
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class BankAccountsFragment : SecuredWidgetFragment() {

    override var title: String? = getAppContext(this)?.getString(R.string.bank_account_title)
    override var screenName: String = "prehled bankovnich uctu"

    companion object {

        fun newInstance() = BankAccountsFragment()

        /**
         * Bundle key under which onSaveInstanceState stores the selected person's cisloPojistence,
         * read back in loadDataSecured to restore the choice.
         */
        const val RC = "RC"
    }

    /**
     * Last successfully loaded user info; the picker entries and every index lookup are derived
     * from its filtered opravneni list.
     */
    var userInfo: UserInfoRes? = null
    /**
     * Person whose accounts are shown; it survives reloads because loadDataSecured only fills it
     * when it is null.
     */
    var selectedUser: OpravneniNew? = null
    /**
     * Null while a request for the selected person is running or before any succeeded, which hides
     * both the account rows and the empty-list note.
     */
    var bankAccountRes: BankAccountRes? = null
    var fab: AppCompatButton? = null

    /**
     * Loads user info, settles on a selected person and chains into the account request; all three
     * error callbacks of the user info request replace the whole screen with the retry widget.
     */
    override fun loadDataSecured() {

        super.loadDataSecured()

        val fragmentContext = context ?: return

        UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(
            fragmentContext,
            18,
            { showNoData() },
            { showNoData() },
            { showNoData() },
            this,
            Observer { res ->

                if (res.status == Status.SUCCESS) {
                    res.data?.let { data ->

                        userInfo = data


                        // When nothing was saved, rc is null, so the first lookup below only
                        // matches an entry whose cisloPojistence is also null, and otherwise falls
                        // through to index 0.
                        val rc = savedInstanceState?.getString(RC)


                        // Example: a saved RC matching the third filtered entry selects that
                        // entry; with no saved RC and a non-null number on every entry, the first
                        // entry is selected.
                        if (selectedUser == null) {
                            selectedUser = userInfo?.opravneni?.getOpravneniByRole()
                                ?.firstOrNull { it.cisloPojistence == rc }
                                ?: userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(0)
                        }

                        println("XXXX " + selectedUser)

                        // A selected person without a cisloPojistence gets no account request, so
                        // the screen keeps whatever it showed before.
                        selectedUser?.cisloPojistence?.let { rc ->
                            loadBankAccountInfo(rc = rc)
                        }
                    }
                }
            }
        )

        // Runs whether or not the user info request succeeds; addFab returns early when the button
        // already exists, so repeated loads add only one button.
        context?.let {
            addFab(context = it)
        }
    }

    fun loadBankAccountInfo(rc: String) {

        // Rebuilds the screen at once so the picker shows the new selection while the request
        // runs. bankAccountRes is cleared so no accounts are shown until the callback sets it.
        bankAccountRes = null
        addAccountToModel()


        // Without a context the interim list is already shown but no request is made.
        val fragmentContext = context ?: return

        BankAccountsRepository.bankAccontInfo(rc = rc).observeOnceWhenFinishedWithHandle(
            fragmentContext,
            26,
            { showNoDataForUser() },
            { showNoDataForUser() },
            { showNoDataForUser() },
            this,
            Observer { res ->
                // A response for a person who is no longer selected is ignored.
                if (rc != selectedUser?.cisloPojistence) return@Observer

                if (res.status == Status.SUCCESS) {
                    res.data?.let { data ->
                        bankAccountRes = data
                        addAccountToModel()
                    }
                }
            }
        )
    }

    /**
     * Builds a fresh model from the current fields in a fixed order: person picker, explanatory
     * text, header, then either the empty note or each account followed by a separator, and
     * finally a spacer so the floating button does not cover the last row.
     */
    fun addAccountToModel() {

        val model = MyDynamicWidgetListModel()

        userInfo?.opravneni?.getOpravneniByRole()?.let { opravneni ->
            var selectedIndex: Int? = null

            // selectedIndex stays null when the selected person is not in the filtered list; with
            // duplicate numbers the last match wins.
            opravneni.forEachIndexed { i, item ->
                if (item.cisloPojistence == selectedUser?.cisloPojistence) {
                    selectedIndex = i
                }
            }

            val items = arrayListOf<Spanned>()
            // Entries are added in the same order as the filtered list, so the picker's key maps
            // straight back through getOrNull in changed.
            opravneni.forEach {
                items.add(
                    Html.fromHtml(
                        "<b>${it.jmeno} ${it.prijmeni}</b> (${it.cisloPojistence})"
                    )
                )
            }

            val pnw = W.namePickerWidgetNew(
                title = getString(R.string.choose_person),
                names = items
            )

            pnw.setDelegate(object : INamePickerWidgetNewDelegate {

                override fun changed(key: Int) {

                    // A key outside the list yields a null selection and no request.
                    selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)

                    selectedUser?.cisloPojistence?.let { rc ->
                        loadBankAccountInfo(rc = rc)
                    }
                }
            })

            pnw.setSelectedItem(selectedIndex)
            model.add(pnw)
        }

        val text =
            "Seznam Bankovních účtů slouží k odesílání plateb ze strany ČPZP, např. z titulu vratek přeplatků pojistného, přeplatků nad limit, preventivních programů apod., pokud jste v žádosti přímo Bankovní účet neuvedl. Prvotně zdravotní pojišťovna využívá Výchozí Bankovní účet. Pozn. Změny v evidenci účtu se neprojeví zpětně u již zadaných požadavků, ale pouze u nově zadaných požadavků.\n"

        W.textWidget(text = text).apply {
            setBackgroundColor(getAppContext(this).getThemeColor(R.attr.blueBackground))
            setTextColor(getAppContext(this).getETColor(R.color.black))
            paddingTopPx = 0
            model.add(element = this)
        }

        W.textWidget(text = "<b>Seznam bankovních účtů</b>").apply {
            setHeader(true)
            setBackgroundColor(getAppContext(this).getThemeColor(R.attr.lightBlueBackground))
            setTextColor(getAppContext(this).getThemeColor(R.attr.colorPrimaryTextColorLightBg))
            setTextSize(18.0F.getSp())
            model.add(element = this)
        }

        // The note appears only for a successful response with an empty list, not while loading.
        if (bankAccountRes?.data?.isEmpty() == true) {
            W.textWidget(
                text = "Žádný účet nastaven"
            ).apply {
                setGravity(Gravity.CENTER)
                model.add(this)
            }
        }

        bankAccountRes?.data?.forEach {

            BankAccountWidget(
                idStr = it.cislo ?: ""
            ).apply {

                bankAccount = it

                setDelegate(object : IBankAccountDelegate {
                    override fun clickEdit(bankAccount: BankAccount) {

                        this@BankAccountsFragment.navigationController?.navigateFragment(
                            fragment = BankAccountDetailFragment.newInstance(
                                bankAccount = bankAccount,
                                rc = selectedUser?.cisloPojistence ?: ""
                            )
                        )
                    }

                    override fun clickDelete(bankAccount: BankAccount) {
                        this@BankAccountsFragment.deleteAccount(bankAccount = bankAccount)
                    }

                })
                model.add(this)
            }

            model.add(W.separatorWidget())
        }

        model.add(
            W.floatingButtonSpaceWidget()
        )

        // The button is re-enabled on every rebuild, including the interim one made while accounts
        // are loading.
        refreshFabButton(enable = true)

        adapter?.updateDataUsingDiff(
            model
        )
    }

    /**
     * Deletion is refused when loginName is null or blank, and the user only gets an informational
     * dialog.
     */
    fun deleteAccount(bankAccount: BankAccount) {

        // demo je overeni ze je uzivatel prihlasen
        if (ConfigUtils.loginName.isNullOrBlank()) {

            context?.showOkDialog(
                "Demo účet",
                "Funkci nelze použít, nejste přihlášen."
            )
            return
        }

        val account = bankAccount
        // Formats the account for the confirmation text: predcisli "19", ucet "123456789",
        // kodBanky "0100" give "19-123456789/0100"; a blank predcisli drops the prefix and dash,
        // giving "123456789/0100".
        var t =
            account.let { account.predcisli ?: "" }
                .let { if (it.isNotBlank()) "$it-" else it }
                .let {
                    val part = account.ucet ?: ""
                    "$it$part"
                }
                .let {
                    val part = account.kodBanky ?: ""
                    "$it/$part"
                }

        // The actual deletion is left to DeleteBankAccountListener, which receives this fragment
        // so it can act on the screen afterwards.
        context?.showYesNoDialog(
            "Smazání účtu",
            "Opravdu chcete smazat účet $t?",
            DeleteBankAccountListener(bankAccount = account, fragment = this)
        )
    }

    /**
     * Used when the account request fails: it keeps the person picker so another person can still
     * be chosen, and its retry widget reloads accounts for the same person.
     */
    fun showNoDataForUser() {

        adapter?.model?.removeAll { it !is NamePickerWidgetNew }

        adapter?.model?.let {
            W.noDataWidget().apply {
                setOnClickListener {

                    selectedUser?.cisloPojistence?.let { rc ->
                        loadBankAccountInfo(rc = rc)
                    }
                }
                it.add(element = this)
            }
        }

        adapter?.model?.apply {
            // Plain updateData is used here instead of the diff update used by addAccountToModel.
            adapter?.updateData(
                this
            )
        }

        refreshFabButton(enable = false)
    }

    /**
     * Used when user info cannot be loaded: it clears everything including the picker, and its
     * retry widget restarts the whole load through loadData.
     */
    fun showNoData() {

        adapter?.model?.clear()

        adapter?.model?.let {
            W.noDataWidget().apply {
                setOnClickListener {
                    loadData()
                }
                it.add(element = this)
            }
        }

        adapter?.model?.apply {
            adapter?.updateData(
                this
            )
        }

        refreshFabButton(enable = false)
    }

    /**
     * Inflates the add button once into the coordinator container and pins it full width to the
     * bottom with 16 dp side and bottom margins.
     */
    fun addFab(context: Context) {

        if (fab != null) {
            return
        }

        fab = LayoutInflater.from(context).inflate(
            R.layout.layout_add_button,
            null
        ) as AppCompatButton

        fab?.text = "Přidat účet"

        containerCoordinatorLayout?.addView(fab)

        // Gravity and margins are applied only when the button received CoordinatorLayout
        // parameters from its container.
        val lp = when (fab?.layoutParams) {
            is CoordinatorLayout.LayoutParams -> fab?.layoutParams as CoordinatorLayout.LayoutParams
            else -> null
        }

        lp?.gravity = Gravity.BOTTOM

        lp?.bottomMargin = DisplayUtils.dpToPx(16.0F).toInt()
        lp?.rightMargin = DisplayUtils.dpToPx(16.0F).toInt()
        lp?.leftMargin = DisplayUtils.dpToPx(16.0F).toInt()
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT

        fab?.layoutParams = lp

        // Opens the detail screen with no account, for the currently selected person's number or
        // an empty string when none is selected.
        fab?.setOnClickListener {

            this@BankAccountsFragment.navigationController?.navigateFragment(
                fragment = BankAccountDetailFragment.newInstance(
                    rc = selectedUser?.cisloPojistence ?: ""
                )
            )
        }

        fab?.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is stored without a selection, so after recreation loadDataSecured falls back to
        // its default choice.
        selectedUser?.cisloPojistence?.let {
            outState.putString(RC, it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Disabled state is shown by fading the button to a quarter opacity.
     */
    fun refreshFabButton(enable: Boolean) {

        fab?.isEnabled = enable

        if (enable) {
            fab?.alpha = 1.0F
        } else {
            fab?.alpha = 0.25F
        }
    }

    /**
     * Every lookup in this class goes through this filter via getOpravneniByRole10, which keeps
     * picker indices, selectedIndex and the restored selection consistent with each other.
     */
    fun List<OpravneniNew>.getOpravneniByRole(): List<OpravneniNew> {
        return this.getOpravneniByRole10()
    }
}
