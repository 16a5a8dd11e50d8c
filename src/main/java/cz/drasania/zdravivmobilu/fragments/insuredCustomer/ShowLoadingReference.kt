/*
 * Adapts `showLoading` to a plain `() -> Unit`, as `DeleteBankAccountListener` passes it for
 * `showLoading`.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment

/** Calls `BankAccountsFragment.showLoading()` with its default message. */
class ShowLoadingReference(
    private val fragment: BankAccountsFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.showLoading()
    }
}
