package cz.jalmevel.et_kutils.network.vo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Passes every value to observer and stops observing after the first one that is not LOADING. */
fun <T> LiveData<Resource<T>>.observeOnceWhenFinished(owner: LifecycleOwner, observer: Observer<Resource<T>>) {
    observe(owner, object : Observer<Resource<T>> {
        override fun onChanged(value: Resource<T>) {
            if (value.status != Status.LOADING) removeObserver(this)
            observer.onChanged(value)
        }
    })
}
@JvmName("observeOnceWhenFinishedOf")
fun <T> observeOnceWhenFinished(liveData: LiveData<Resource<T>>, owner: LifecycleOwner, observer: Observer<Resource<T>>) =
    liveData.observeOnceWhenFinished(owner, observer)

/** The same without a lifecycle owner (workers, services): observes forever until finished. */
fun <T> LiveData<Resource<T>>.observeForeverOnceWhenFinished(observer: (Resource<T>) -> Unit = {}) {
    observeForever(object : Observer<Resource<T>> {
        override fun onChanged(value: Resource<T>) {
            if (value.status != Status.LOADING) removeObserver(this)
            observer(value)
        }
    })
}
@JvmName("observeForeverOnceWhenFinishedOf")
fun <T> observeForeverOnceWhenFinished(liveData: LiveData<Resource<T>>, observer: (Resource<T>) -> Unit = {}) =
    liveData.observeForeverOnceWhenFinished(observer)
