package cz.drasania.zdravivmobilu

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * Observable value stored in [SharedPreferences] under [key]: holds the stored value while observed
 * and follows every change of that key.
 */
abstract class SharedPreferenceLiveData<T>(val sharedPrefs: SharedPreferences, private val key: String, private val defValue: T) :
    LiveData<T>() {

    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = getValueFromPreferences(key, defValue)
    }

    abstract fun getValueFromPreferences(key: String, defaultValue: T): T

    override fun onActive() {
        super.onActive()
        value = getValueFromPreferences(key, defValue)
        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }
}
