/*
 * Shows a form for creating or editing one bank account as a list of widgets handed to the
 * adapter, and submits it through BankAccountsRepository. newInstance puts the account (passed
 * through deepClone) and the rc string into the arguments. onCreate reads the account back and
 * picks the title, and loadDataSecured calls showData to build the widgets. Each edit in the
 * account widget reposts showData, so the error text and the save button's enabled state are
 * recomputed. sendData needs a non-blank login name; a null cislo creates the account, otherwise
 * it is updated, and on success a dialog sends the user back.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.os.Bundle
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.model.BankAccount
import cz.drasania.zdravivmobilu.network.repository.BankAccountsRepository
import cz.drasania.zdravivmobilu.widgets.BankAccountEditWidget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IBankNumberWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.deepClone
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class BankAccountDetailFragment : SecuredWidgetFragment() {

    /**
     * The single object the widgets edit in place: the checkbox writes vychoziUcet into it and
     * sendData submits it.
     */
    var bankAccount: BankAccount? = null
    override var screenName: String? = "bankonvni ucet detail"

    override var title: String? = "Detail Bankovního účtu"

    companion object {
        const val BANK_ACCOUNT = "BANK_ACCOUNT"
        const val RC = "RC"

        /**
         * The default has all ten fields null, so showData treats it as new (blank cislo) and
         * sendData takes the create path.
         */
        fun newInstance(bankAccount: BankAccount = BankAccount(null, null, null, null, null, null, null, null, null, null), rc: String): BankAccountDetailFragment {
            val fragment = BankAccountDetailFragment()

            val args = Bundle().apply {
                putParcelable(BANK_ACCOUNT, bankAccount.deepClone())
                putString(RC, rc)
            }
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title keys on ucet being null, while showData and sendData decide new versus
        // existing from cislo.
        bankAccount = arguments?.getParcelable(BANK_ACCOUNT)
        title = when (bankAccount?.ucet) {
            null -> "Nový bankovní účet"
            else -> "Úprava bankovního účtu"
        }

        super.onCreate(savedInstanceState)
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        showData()
    }

    fun showData() {
        val widgets = MyDynamicWidgetListModel()
        // True for a null, empty or blank cislo; only then is the number editable and the "only
        // default can change" notice left out.
        val isNewAccount = bankAccount?.cislo.isNullOrBlank()

        bankAccount?.let { bankAccount ->
            BankAccountEditWidget().apply {
                this.bankAccount = bankAccount
                editable = isNewAccount
                delegate = object : IBankNumberWidgetDelegate {
                    override fun changed() {
                        updateErrorAndButton()
                    }
                }
            }.also {
                widgets.add(it)
            }

            if (!isNewAccount) {
                W.textWidget("Změnit lze pouze nastavení výchozího účtu").apply {
                    backgroundColor = getAppContext().getThemeColor(R.attr.blueBackground)
                    textColor = getAppContext().getETColor(R.color.black)
                    paddingTopPx = 0
                }.also {
                    widgets.add(it)
                }
            }

            SimpleCheckBoxWidget().apply {
                text = "Použít jako výchozí účet"
                checked = (bankAccount.vychoziUcet == true)
                bgColor = getAppContext().getThemeColor(R.attr.blueBackground)
                paddingTopPx = 0
                paddingBottomPx = 0
                delegate = object : ISimpleCheckBoxWidget {
                    override fun checkedChange(checked: Boolean) {
                        // Writes through the fragment field rather than the let parameter; both
                        // refer to the same account object here.
                        this@BankAccountDetailFragment.bankAccount?.vychoziUcet = checked
                    }
                }
            }.also {
                widgets.add(it)
            }
        }

        // The error text is computed from the widgets added so far, which already include the
        // account widget when bankAccount is non-null.
        ErrorTextWidget("error").apply {
            text = getErrorTextWidgetText(widgets) ?: ""
            bgColor = getAppContext().getThemeColor(R.attr.blueBackground)
            paddingTopPx = 0
            paddingBottomPx = 0
        }.also {
            widgets.add(it)
        }

        W.doneRedButton("Uložit") {
            sendData()
        }.apply {
            paddingTopPx = getDp(8)
            // Enabled only when getErrorTextWidgetText returns null or an empty string, so an
            // invalid number blocks saving.
            isEnable = getErrorTextWidgetText(widgets).isNullOrEmpty()
            backgroundColor = getAppContext().getThemeColor(R.attr.blueBackground)
        }.also {
            widgets.add(it)
        }

        // If adapter is null, the rebuilt list is discarded and nothing updates.
        adapter?.updateDataUsingDiff(widgets)
    }

    fun sendData() {
        if (!ConfigUtils.loginName.isNullOrBlank()) {

            // Without an account there is nothing to send, so the method returns silently.
            val bankAccount = this.bankAccount ?: return
            val rc = arguments?.getString(RC) ?: ""

            // This checks only for null, so a blank but non-null cislo goes to the edit branch
            // even though showData treated it as new.
            if (bankAccount.cislo == null) {

                // The type is assigned only when creating; edits keep whatever typ the account
                // already has.
                bankAccount.typ = "PO1"

                //create account
                val source = BankAccountsRepository.addbankAccontInfo(bankAccount, rc)

                // fncID 27 marks the create call; the loading callbacks wrap the request, and only
                // SUCCESS gets a reaction here.
                source.observeOnceWhenFinishedWithHandle(
                    context = requireContext(),
                    fncID = 27,
                    showNoData = {},
                    showLoading = {
                        showLoading()
                    },
                    hideLoading = { hideLoading() },
                    owner = this,
                    observer = {
                        when (it.status) {
                            Status.SUCCESS -> {
                                context?.showOkDialog(
                                    "Přidání bankovního účtu",
                                    "Vážený kliente,\nnový bankovní účet byl úspěšně uložen."
                                ) { _, _ ->
                                    activity?.onBackPressed()
                                }
                            }
                            else -> {}
                        }
                    }
                )

            } else {
                //edit account
                val source = BankAccountsRepository.chagebankAccontInfo(bankAccount, rc)

                // Same flow as the create path but with fncID 28; any status other than SUCCESS is
                // ignored by this observer.
                source.observeOnceWhenFinishedWithHandle(
                    context = requireContext(),
                    fncID = 28,
                    showNoData = {},
                    showLoading = {
                        showLoading()
                    },
                    hideLoading = { hideLoading() },
                    owner = this,
                    observer = {
                        when (it.status) {
                            Status.SUCCESS -> {
                                context?.showOkDialog(
                                    "Úprava bankovního účtu",
                                    "Vážený kliente,\nuprava bankovního účtu byla úspěšně uložena."
                                ) { _, _ ->
                                    activity?.onBackPressed()
                                }
                            }
                            else -> {}
                        }
                    }
                )
            }

        } else {
            // Without a login name nothing is sent; the user only sees this dialog.
            context?.showOkDialog(title = "Demo účet", text = "Formulář nelze odeslat, nejste přihlášen.")
        }
    }

    fun updateErrorAndButton() {
        // Posting runs showData on a later pass of the view's message queue instead of inside the
        // widget's change callback; a null recyclerView means no refresh.
        recyclerView?.post {
            showData()
        }
    }

    /**
     * Validates the first BankAccountEditWidget in the model and returns the message if
     * validateBankAccount rejects its account; returns null when the account is valid or when no
     * such widget exists, e.g. bankAccount was null.
     */
    fun getErrorTextWidgetText(model: MyDynamicWidgetListModel): String? {
        val bankAccountWidnet = model.filterIsInstance<BankAccountEditWidget>().firstOrNull()
        return bankAccountWidnet.let { widget ->
            if (widget != null && !BankAccountEditWidget.validateBankAccount(widget.bankAccount)) {
                "Zadejte platné číslo účtu."
            } else {
                null
            }
        }
    }
}
