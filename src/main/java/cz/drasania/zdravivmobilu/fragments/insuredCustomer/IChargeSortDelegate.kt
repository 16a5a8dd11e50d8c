package cz.drasania.zdravivmobilu.fragments.insuredCustomer

/**
 * Told by ChargeSortDialogFragment after the user picks another sort order (stored in
 * ConfigUtils.chargeSortType), so the charges list can be sorted again.
 */
interface IChargeSortDelegate {
    fun sortChanged()

    /** Common type of the charge sort orders (ChargeSortDialogFragment.ChargeSortType). */
    interface IChargesSortType
}
