/*
 * Contract for analytics backends: named events with optional Bundle parameters, and screen views.
 */
package cz.drasania.zdravivmobilu.logging

import android.app.Activity
import android.os.Bundle

interface IBaseAnalytics {
    fun log(eventName: String, params: Bundle? = null)

    fun logScreen(activity: Activity, screenName: String, fragmentClass: String)
}
