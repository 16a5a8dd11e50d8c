/*
 * Task cancellation listener that ignores cancellation and does nothing.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import com.google.android.gms.tasks.OnCanceledListener

object NoOpCanceledListener : OnCanceledListener {
    override
    fun onCanceled() {
        // NOOP
    }

}
