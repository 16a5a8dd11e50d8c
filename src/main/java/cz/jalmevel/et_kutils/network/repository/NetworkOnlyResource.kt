package cz.jalmevel.et_kutils.network.repository

import android.annotation.SuppressLint
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cz.jalmevel.et_kutils.network.api.ApiEmptyResponse
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.vo.Resource

/** A call whose answer is not stored: LOADING first, then SUCCESS with the body or an error. */
@SuppressLint("RestrictedApi")
abstract class NetworkOnlyResource<T> {
    private val result = MediatorLiveData<Resource<T>>()
    private var started = false

    protected abstract fun createCall(): LiveData<ApiResponse<T>>

    fun asLiveData(): LiveData<Resource<T>> {
        if (!started) {
            started = true
            result.value = Resource.loading(null)
            val apiResponse = createCall()
            // The answer is joined on the next main-thread turn, so observers always get LOADING
            // first, even when the call's LiveData already holds its answer.
            ArchTaskExecutor.getInstance().postToMainThread { result.addSource(apiResponse) { response ->
                result.removeSource(apiResponse)
                result.value = when (response) {
                    is ApiSuccessResponse -> Resource.success(response.body)
                    is ApiEmptyResponse -> Resource.success(null)
                    is ApiErrorResponse -> Resource.error(response.errorMessage, null, response.status, response.exception)
                    else -> Resource.error(null, null)
                }
            } }
        }
        return result
    }
}
