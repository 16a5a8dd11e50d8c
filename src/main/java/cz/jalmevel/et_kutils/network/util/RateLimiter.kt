/*
 * Remembers, per key, the uptime of the last allowed fetch. shouldFetch allows a fetch and records
 * the time when none is recorded or the timeout has passed. reset forgets the key, so the next
 * call fetches.
 */
package cz.jalmevel.et_kutils.network.util

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/** Says whether data for a key should be fetched again: once per timeout. */
class RateLimiter<in KEY>(timeout: Int, timeUnit: TimeUnit) {
    private val timestamps = HashMap<KEY, Long>()
    private val timeout = timeUnit.toMillis(timeout.toLong())

    @Synchronized
    fun shouldFetch(key: KEY): Boolean {
        val lastFetched = timestamps[key]
        val now = SystemClock.uptimeMillis()
        if (lastFetched == null || now - lastFetched > timeout) {
            timestamps[key] = now
            return true
        }
        return false
    }

    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key)
    }
}
