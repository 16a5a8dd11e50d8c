/*
 * A do-nothing `() -> Unit`, used where an empty-result callback is required.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

object DeleteAccountEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
