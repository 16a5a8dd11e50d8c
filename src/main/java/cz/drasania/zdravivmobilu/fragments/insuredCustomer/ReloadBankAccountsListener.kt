package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.DialogInterface

/** Reloads the bank accounts of the selected user once the deletion dialog is confirmed. */
class ReloadBankAccountsListener(
    private val fragment: BankAccountsFragment,
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialogInterface: DialogInterface, which: Int) {
        // Reads selectedUser when the button is clicked, not when the listener is built.
        fragment.loadBankAccountInfo(fragment.selectedUser?.cisloPojistence ?: "")
    }
}
