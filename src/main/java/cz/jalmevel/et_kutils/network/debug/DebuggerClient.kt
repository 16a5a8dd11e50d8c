package cz.jalmevel.et_kutils.network.debug

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Debug log sink: writes each entry to the system log and answers with a LiveData that says it was written. */
class DebuggerClient private constructor() {

    fun log(tag: String, title: String, text: String): LiveData<Boolean> {
        Log.d(tag, "$title: $text")
        return MutableLiveData(true)
    }

    fun logStepCounter(tag: String, status: String, message: String, exception: String, ms: Long, model: String, type: String): LiveData<Boolean> {
        Log.d(tag, "status=$status message=$message exception=$exception ms=$ms model=$model type=$type")
        return MutableLiveData(true)
    }

    companion object {
        val instance: DebuggerClient by lazy { DebuggerClient() }
    }
}
