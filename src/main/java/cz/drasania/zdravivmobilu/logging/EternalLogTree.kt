/*
 * Forwards Timber log calls to DebuggerClient under the app name "cpzp", picking an entry title
 * from the log priority. Errors that carry a CpzpJsonException are condensed into one summary
 * line. Each send runs in a GlobalScope coroutine on the main dispatcher, so log() returns at
 * once, and nothing waits for or tracks the send.
 */
package cz.drasania.zdravivmobilu.logging

import android.os.Build
import android.util.Log
import cz.jalmevel.et_kutils.network.debug.DebuggerClient
import cz.jalmevel.et_kutils.observeOnce
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class EternalLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            Log.ERROR -> {
                when (t) {
                    is CpzpJsonException -> {
                        // The summary keeps at most 33 characters of the JSON; a null json becomes
                        // the text "null" through string concatenation.
                        val subtitle = t.fncId.toString() + "," +
                                t.crashId.toString() + "," +
                                t.deviceType + ",\n" +
                                t.customMsg.toString() + ",\n" +
                                t.json?.take(33) + ",\n"
                        logBg("JsonError", subtitle)
                    }
                    else -> {
                        // Falls back to the log message when t is null or has no message.
                        logBg("Error", t?.message ?: message)
                    }
                }
            }
            Log.INFO -> {
                logBg("Info", message)
            }
            Log.WARN -> {
                logBg("Warning", message)
            }
            else -> {
                // VERBOSE, DEBUG and ASSERT priorities all end up here.
                logBg("Other", message)
            }
        }
    }

    private fun logBg(title: String, text: String) {
        GlobalScope.launch(Dispatchers.Main) {
            observeOnce(DebuggerClient.instance.log("cpzp", title, text)) {
            }
        }
    }

    /**
     * Sends a step counter result with the device model outside the Timber log path, under an app
     * name that has type as its suffix.
     */
    fun logStepCounter(status: String, statusMessage: String, exception: String, ms: Long, type: String) {
        GlobalScope.launch(Dispatchers.Main) {
            observeOnce(DebuggerClient.instance.logStepCounter(
                "stepcounter-$type", status, statusMessage, exception, ms, Build.MODEL, type)
            ) {
                println()
            }
        }
    }
}
