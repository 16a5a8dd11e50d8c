/*
 * Sends analytics events and screen names to Firebase Analytics. The FirebaseAnalytics instance is
 * obtained lazily from the application context on the first call, so that context must be
 * available by then.
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import cz.drasania.zdravivmobilu.getAppContext

/**
 * Firebase analytics
 */
object CpzpAnalytics : ICpzpAnalytics {

    private val fa : FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(getAppContext())
    }

    override fun log(eventName: String, params: Bundle?) {
        fa.logEvent(eventName, params)
    }

    override fun logScreen(activity: Activity, screenName: String, fragmentClass : String) {
        fa.setCurrentScreen(activity, screenName, fragmentClass)
    }
}
