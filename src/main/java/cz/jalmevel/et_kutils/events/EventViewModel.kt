package cz.jalmevel.et_kutils.events

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Keeps the event being edited across configuration changes; the host's locationLiveData posts the
 * device location to position.
 */
class EventViewModel : ViewModel() {
    var event: Event = Event()
    val position = MutableLiveData<Location?>()
}
