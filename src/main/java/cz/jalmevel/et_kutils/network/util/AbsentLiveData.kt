/*
 * Emits one null; postValue lets it be created on any thread, delivering on the main thread.
 */
package cz.jalmevel.et_kutils.network.util

import androidx.lifecycle.LiveData

/** A LiveData that holds null. */
class AbsentLiveData<T : Any?> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
