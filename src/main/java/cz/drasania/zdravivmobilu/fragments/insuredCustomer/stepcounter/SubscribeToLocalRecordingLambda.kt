/*
 * Stateless callback that ignores its nullable Void argument and only prints a line saying local
 * recording was subscribed.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

object SubscribeToLocalRecordingLambda : (Void?) -> Unit {
    override fun invoke(t: Void?) {
        println("StepCounter: local recording subscribed")
    }
}
