/*
 * Adapts the fragment's `showNoDataForUser` to a plain `() -> Unit` callback parameter.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

/** Calls `BankAccountsFragment.showNoDataForUser()`. */
class ShowNoDataForUserReference(
    private val fragment: BankAccountsFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.showNoDataForUser()
    }
}
