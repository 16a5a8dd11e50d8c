/*
 * Callback that accepts a DataReadResponse and does nothing with it.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import com.google.android.gms.fitness.result.DataReadResponse

object EmptyDataReadResponseHandler : (DataReadResponse) -> Unit {
    override fun invoke(response: DataReadResponse) {
        // NOOP
    }
}
