/*
 * Lets a plain `() -> Unit` callback slot hide this fragment's loader.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

/** Calls `BankAccountsFragment.hideLoading()`. */
class HideLoadingReference(
    private val fragment: BankAccountsFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.hideLoading()
    }
}
