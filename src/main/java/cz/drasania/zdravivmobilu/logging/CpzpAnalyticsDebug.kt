/*
 * Writes analytics events and screen changes to Timber at info level instead of sending them,
 * formatting parameters with printBundle, e.g. "Analytics| drug_added: {method_id: 5}".
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle
import timber.log.Timber

/**
 * Analytics logged to Timber
 */
object CpzpAnalyticsDebug : ICpzpAnalytics {

    override fun log(eventName: String, params: Bundle?) {
        Timber.i("Analytics| $eventName: {${printBundle(params)}}")
    }

    override fun logScreen(activity: Activity, screenName: String, fragmentClass : String) {
        Timber.i("Analytics| screen($screenName, $fragmentClass)")
    }
}
