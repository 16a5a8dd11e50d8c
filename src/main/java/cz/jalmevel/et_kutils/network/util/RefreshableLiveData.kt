package cz.jalmevel.et_kutils.network.util

import androidx.lifecycle.MediatorLiveData

/** LiveData whose source can be asked to load again. */
open class RefreshableLiveData<T>(private val onRefresh: () -> Unit = {}) : MediatorLiveData<T>() {
    fun refresh() = onRefresh()
}
