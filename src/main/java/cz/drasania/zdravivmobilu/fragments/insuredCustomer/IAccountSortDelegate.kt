package cz.drasania.zdravivmobilu.fragments.insuredCustomer

/**
 * Told by AcountSortDialogFragment after the user picks another sort order (stored in
 * ConfigUtils.accountSortType), so the account list can be sorted again.
 */
interface IAccountSortDelegate {
    fun sortChanged()
}
