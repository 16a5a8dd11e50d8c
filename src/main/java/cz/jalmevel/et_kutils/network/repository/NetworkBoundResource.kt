/*
 * Serves database-backed data through one RefreshableLiveData. asRefreshableLiveData emits
 * LOADING, waits for the first database value and asks shouldFetch whether to call the network.
 * fetchFromNetwork passes database changes on as LOADING while the call runs. Then it saves a
 * success off the main thread and re-reads the database as SUCCESS, re-reads directly on an empty
 * answer, or reports the error with the stored data. Every source is attached through addSource,
 * so the sources list mirrors what result observes, and refresh can detach them all before a new
 * fetch.
 */
package cz.jalmevel.et_kutils.network.repository

import android.annotation.SuppressLint
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import cz.jalmevel.et_kutils.network.api.ApiEmptyResponse
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

/**
 * Data kept in the database and refreshed from the network: LOADING (with the stored data), then
 * when shouldFetch says so the call's answer is saved (off the main thread) and the stored data is
 * served as SUCCESS; a failed call gives an error with the stored data.
 */
@SuppressLint("RestrictedApi")
abstract class NetworkBoundResource<ResultType, RequestType> {
    /**
     * Refreshing the returned LiveData runs refresh here, which fetches without asking
     * shouldFetch.
     */
    private val result = RefreshableLiveData<Resource<ResultType>> { refresh() }
    private val sources = ArrayList<LiveData<*>>()
    /**
     * Guards the start, so repeated calls return the same stream without loading the database or
     * fetching again.
     */
    private var started = false

    protected abstract fun saveCallResult(item: RequestType)
    protected abstract fun shouldFetch(data: ResultType?): Boolean
    protected abstract fun loadFromDb(): LiveData<ResultType>
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
    protected open fun onFetchFailed() {}
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>) = response.body

    fun asLiveData(): LiveData<Resource<ResultType>> = asRefreshableLiveData()

    fun asRefreshableLiveData(): RefreshableLiveData<Resource<ResultType>> {
        if (!started) {
            started = true
            result.value = Resource.loading(null)
            val dbSource = loadFromDb()
            // The database source is dropped after its first value, so shouldFetch is asked once;
            // the no-fetch branch reattaches it to keep following later database changes as
            // SUCCESS.
            addSource(dbSource) { data ->
                removeSource(dbSource)
                if (shouldFetch(data)) fetchFromNetwork(dbSource)
                else addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
        return result
    }

    /** Loads again from the network, whatever shouldFetch says. */
    private fun refresh() {
        // Copied first, because removeSource changes sources while the loop runs.
        sources.toList().forEach { removeSource(it) }
        fetchFromNetwork(loadFromDb())
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // While the call is pending, database changes are passed on as LOADING with the current
        // stored data.
        addSource(dbSource) { newData -> setValue(Resource.loading(newData)) }
        addSource(apiResponse) { response ->
            removeSource(apiResponse)
            removeSource(dbSource)
            when (response) {
                is ApiSuccessResponse -> ArchTaskExecutor.getInstance().executeOnDiskIO {
                    saveCallResult(processResponse(response))
                    ArchTaskExecutor.getInstance().postToMainThread {
                        addSource(loadFromDb()) { newData -> setValue(Resource.success(newData)) }
                    }
                }
                is ApiEmptyResponse -> addSource(loadFromDb()) { newData -> setValue(Resource.success(newData)) }
                is ApiErrorResponse -> {
                    // The error carries the stored data, so the UI can still show it next to the
                    // message.
                    onFetchFailed()
                    addSource(dbSource) { newData ->
                        setValue(Resource.error(response.errorMessage, newData, response.status, response.exception))
                    }
                }
            }
        }
    }

    private fun setValue(newValue: Resource<ResultType>) {
        // Equal Resources (data class equality) are skipped, so repeated identical database values
        // don't notify observers again.
        if (result.value != newValue) result.value = newValue
    }

    private fun <S> addSource(source: LiveData<S>, onChanged: (S) -> Unit) {
        // Recorded here so refresh can find and remove every attached source.
        sources.add(source)
        result.addSource(source) { onChanged(it) }
    }

    private fun removeSource(source: LiveData<*>) {
        sources.remove(source)
        result.removeSource(source)
    }
}
