/*
 * Binds one nullable String preference to the shared LiveData base; getString yields defValue,
 * possibly null, for an absent key.
 */
package cz.drasania.zdravivmobilu

import android.content.SharedPreferences

/**
 * Observable string value stored in [SharedPreferences]
 */
class SharedPreferenceStringLiveData(prefs: SharedPreferences, key: String, defValue: String?) :
    SharedPreferenceLiveData<String?>(prefs, key, defValue) {

    override fun getValueFromPreferences(key: String, defaultValue: String?): String? {
        return sharedPrefs.getString(key, defaultValue)
    }
}
