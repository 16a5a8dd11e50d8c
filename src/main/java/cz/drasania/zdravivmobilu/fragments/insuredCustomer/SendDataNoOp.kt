/*
 * Stateless no-argument callback that does nothing and returns Unit.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

private object SendDataNoOp : () -> Unit {
    override fun invoke() = Unit
}
