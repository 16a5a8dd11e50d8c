/*
 * Binds one Boolean preference key to the shared LiveData base; getBoolean supplies defValue when
 * the key is absent.
 */
package cz.drasania.zdravivmobilu

import android.content.SharedPreferences

/**
 * Observable boolean value stored in [SharedPreferences]
 */
class SharedPreferenceBooleanLiveData(prefs: SharedPreferences, key: String, defValue: Boolean) :
    SharedPreferenceLiveData<Boolean>(prefs, key, defValue) {

    override fun getValueFromPreferences(key: String, defaultValue: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defaultValue)
    }
}
