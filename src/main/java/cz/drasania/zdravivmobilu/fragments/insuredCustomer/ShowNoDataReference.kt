/*
 * Adapts the fragment's `showNoData` to a plain `() -> Unit` callback parameter.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

/** Calls `BankAccountsFragment.showNoData()`. */
class ShowNoDataReference(
    private val fragment: BankAccountsFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.showNoData()
    }
}
