/*
 * Reads steps from a response through StepCounterUtils and discards them; a null response throws
 * NullPointerException via !!.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import com.google.android.gms.fitness.result.DataReadResponse

import cz.drasania.zdravivmobilu.StepCounterUtils

object StepsFromLastMonthResponse : (DataReadResponse?) -> Unit {
    override
    fun invoke(response: DataReadResponse?) {
        StepCounterUtils.getStepsFromResponse(response!!)
    }
}
