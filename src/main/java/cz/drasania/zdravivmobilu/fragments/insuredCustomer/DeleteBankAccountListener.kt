/*
 * A dialog-button handler that asks the repository to delete one bank account under the fragment's
 * selected user. While the request runs, it drives the fragment's loader through the show and hide
 * wrappers. On success, it shows an OK dialog whose button reloads the list through
 * `ReloadBankAccountsListener`.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.DialogInterface

import cz.drasania.zdravivmobilu.network.model.BankAccount
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.BankAccountsRepository
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog

import androidx.lifecycle.Observer

/** Deletes the given bank account and, on success, shows a confirmation dialog that reloads the list. */
class DeleteBankAccountListener(
    private val bankAccount: BankAccount,
    private val fragment: BankAccountsFragment,
) : (DialogInterface, Int) -> Unit {

    /**
     * The dialog and button index are ignored, so whichever button this is attached to starts the
     * deletion.
     */
    override fun invoke(dialogInterface: DialogInterface, which: Int) {
        val bankAccountsFragment = fragment

        // With no selected user, the insurance number falls back to an empty string and the
        // request is still sent. An empty result runs the no-op `DeleteAccountEmptyAction`.
        BankAccountsRepository
            .deleteBankAccontInfo(
                bankAccount = bankAccount,
                rc = bankAccountsFragment.selectedUser?.cisloPojistence ?: ""
            )
            .observeOnceWhenFinishedWithHandle(
                context = bankAccountsFragment.requireContext(),
                fncID = 29,
                showNoData = DeleteAccountEmptyAction,
                showLoading = ShowLoadingReference(fragment = bankAccountsFragment),
                hideLoading = HideLoadingReference(fragment = bankAccountsFragment),
                owner = fragment,
                Observer { resource ->

                    if (resource.status == Status.SUCCESS) {
                        // Only `SUCCESS` shows the confirmation. If the fragment has lost its
                        // context by then, no dialog and no reload happen.
                        bankAccountsFragment.context?.showOkDialog(title = "Smazání bankovního účtu",
                            text = "Vážený kliente,\nsmazání bankovního účtu bylo úspěšné.",
                            okAction = ReloadBankAccountsListener(fragment = bankAccountsFragment))
                    }
                },
            )
    }
}
