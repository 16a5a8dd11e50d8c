package cz.drasania.zdravivmobilu.fragments.child

/**
 * Told by the sort and filter dialog of the baby names that the sort or a filter changed.
 */
interface IChildNamesSortAndFilterDelegate {
    fun sortChanged()
}
