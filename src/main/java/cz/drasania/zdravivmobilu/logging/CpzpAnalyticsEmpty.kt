/*
 * Implements the analytics interface with methods that do nothing, so every event and screen call
 * is dropped.
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle

/**
 * Analytics that discards all events
 */
object CpzpAnalyticsEmpty : ICpzpAnalytics {

    override fun log(eventName: String, params: Bundle?) {

    }

    override fun logScreen(activity: Activity, screenName: String, fragmentClass : String) {
    }
}
