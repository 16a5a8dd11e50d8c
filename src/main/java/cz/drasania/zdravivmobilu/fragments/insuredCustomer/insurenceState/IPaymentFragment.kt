/*
 * Declares one callback, paymentDone, which implementers receive with no arguments.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.insurenceState

interface IPaymentFragment {
    fun paymentDone()
}
