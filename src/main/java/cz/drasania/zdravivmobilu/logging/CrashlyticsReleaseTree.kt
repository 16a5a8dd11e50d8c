/*
 * Timber tree that feeds Crashlytics. INFO and WARN lines become log entries such as "W/Net:
 * timeout", ERROR lines are recorded as non-fatal exceptions, and all other priorities are
 * dropped.
 */
package cz.drasania.zdravivmobilu.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            Log.INFO, Log.WARN -> {
                val level : String? = when(priority){
                    Log.VERBOSE -> "V"
                    Log.DEBUG -> "D"
                    Log.INFO -> "I"
                    Log.WARN -> "W"
                    Log.ERROR -> "E"
                    Log.ASSERT -> "A"
                    else -> null
                }
                if (level != null && tag != null) {
                    FirebaseCrashlytics.getInstance().log("$level/$tag: $message")
                } else {
                    FirebaseCrashlytics.getInstance().log(message)
                }

            }
            Log.ERROR -> {
                if (t != null) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                } else {
                    // Without a throwable, the message is wrapped in a new Exception so that it
                    // still appears as a recorded exception.
                    FirebaseCrashlytics.getInstance().recordException(Exception(message))
                }
            }
        }
    }
}
