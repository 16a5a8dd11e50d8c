/*
 * Bridges a Play services Task to a suspended coroutine: on completion it turns a successful
 * result into AllSteps and resumes the continuation, or resumes with null on failure.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import cz.drasania.zdravivmobilu.AllSteps
import cz.drasania.zdravivmobilu.StepCounterUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LoadDataForRequesteCompleteListener<TResult>(continuation: Continuation<AllSteps?>) : OnCompleteListener<TResult> {

    private val st = continuation

    override fun onComplete(task: Task<TResult>) {
        // The result is cast to DataReadResponse whatever TResult is.
        val stepsFromResponse = if (task.isSuccessful) StepCounterUtils.getStepsFromResponse(task.result as DataReadResponse) else null
        println("XXXX steps ${stepsFromResponse?.regularSteps}")
        st.resume(stepsFromResponse)
    }

}
