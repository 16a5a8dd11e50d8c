package cz.jalmevel.et_kutils.network.util

import android.content.Context
import android.os.SystemClock
import androidx.collection.ArrayMap
import java.util.concurrent.TimeUnit

object RateLimiterPersistable {
    val persistable = true
    private val timestamps = ArrayMap<String, Long>()

    fun init(ctx: Context) {
        loadFromSharedState(ctx)
    }

    @Synchronized
    fun shouldFetch(key: String, timeVal: Int, timeUnit: TimeUnit, ctx: Context): Boolean {
        // A missing key reads as -1, the same value reset() stores, so an unseen key and a
        // reset key both fetch now.
        val limit = timeUnit.toMillis(timeVal.toLong())
        val lastFetched = timestamps[key] ?: -1L
        val now = SystemClock.uptimeMillis()
        if (lastFetched < 0 || lastFetched > now) {
            timestamps[key] = now
            persistToSharedState(ctx);
            return true
        }
        // Strictly greater: with a 5 minute limit (300000 ms), a call exactly 300000 ms after the
        // last fetch still returns false.
        if (now - lastFetched > limit) {
            timestamps[key] = now
            persistToSharedState(ctx);
            return true
        }
        return false
    }

    /**
     * Reset the given key in the rate limiter so that `shouldFetch(key)` returns
     * true next time it is called.
     */
    @Synchronized
    fun reset(key: String, ctx: Context) {
        timestamps.put(key, -1)
        persistToSharedState(ctx)
    }

    fun persistToSharedState(ctx: Context) {
        if (!persistable) return

        val prefs = ctx.getSharedPreferences("RateLimiter", Context.MODE_PRIVATE) ?: return

        prefs.edit().apply {
            timestamps.forEach { (key, time) ->
                putLong(key, time)
                apply()
            }
        }
    }

    fun loadFromSharedState(ctx: Context) {
        if (!persistable) return

        val prefs = ctx.getSharedPreferences("RateLimiter", Context.MODE_PRIVATE) ?: return

        // Only Long values are loaded; entries of any other type in this preferences file are
        // skipped.
        prefs.all.forEach { (key, value) ->
            (value as? Long)?.let {
                timestamps[key] = it
            }
        }
    }
}
