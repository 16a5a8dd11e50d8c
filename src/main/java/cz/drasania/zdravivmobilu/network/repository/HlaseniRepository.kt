/*
 * Keeps a list of Hlaseni records keyed by id, stored as JSON in shared preferences and cached in
 * memory. The first lookup loads and validates the stored JSON into the cache. replaceAll
 * validates, serializes and commits a new list, and swaps the cache only once the write succeeds.
 * Text lookups fall back to caller-supplied text when an entry is missing or blank, or when its
 * format string fails.
 */
package cz.drasania.zdravivmobilu.network.repository

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.Hlaseni
import java.util.Locale

object HlaseniRepository {

    private const val PREFS_KEY = "REMOTE_HLASENI"
    /**
     * Serializes loading and replacing, so a lazy load cannot overwrite the map that replaceAll
     * has just set.
     */
    private val lock = Any()
    @Volatile
    private var cachedItems: Map<Int, Hlaseni>? = null
    private val locale = Locale.forLanguageTag("cs-CZ")
    private val adapter: JsonAdapter<List<Hlaseni>> by lazy {
        val type = Types.newParameterizedType(List::class.java, Hlaseni::class.java)
        IClientRest.moshi.adapter<List<Hlaseni>>(type)
    }

    fun get(id: Int): Hlaseni? = itemsById()[id]

    fun getText(id: Int, fallback: String): String {
        return get(id)?.obsah?.takeIf { it.isNotBlank() } ?: fallback
    }

    /**
     * Tries the stored text, then the fallback formatted, then the raw fallback; for example,
     * stored "%d" with a String argument throws, so the fallback is formatted instead.
     */
    fun format(id: Int, fallback: String, vararg args: Any?): String {
        return formatSafely(getText(id, fallback), args)
            ?: formatSafely(fallback, args)
            ?: fallback
    }

    fun replaceAll(items: List<Hlaseni>): Boolean {
        val itemsById = validItemsById(items) ?: return false
        val json = runCatching { adapter.toJson(items) }.getOrNull() ?: return false
        return synchronized(lock) {
            // commit writes synchronously and reports success, so the cache changes only when disk
            // and memory will agree.
            val saved = preferences().edit().putString(PREFS_KEY, json).commit()
            if (saved) {
                cachedItems = itemsById
            }
            saved
        }
    }

    private fun itemsById(): Map<Int, Hlaseni> {
        // The lock-free fast path, then a second check under the lock so only one thread loads.
        cachedItems?.let { return it }
        return synchronized(lock) {
            cachedItems ?: loadItemsById().also { cachedItems = it }
        }
    }

    private fun loadItemsById(): Map<Int, Hlaseni> {
        // Missing, corrupt or invalid JSON yields an empty map, which gets cached and is not
        // reread until replaceAll.
        val json = preferences().getString(PREFS_KEY, null) ?: return emptyMap()
        return runCatching { adapter.fromJson(json) }
            .getOrNull()
            ?.let(::validItemsById)
            ?: emptyMap()
    }

    // Rejects empty lists and lists with duplicate ids.
    private fun validItemsById(items: List<Hlaseni>): Map<Int, Hlaseni>? {
        if (items.isEmpty()) return null
        val itemsById = items.associateBy { it.id }
        // Ids [1, 2, 2] give a map of size 2 against 3 items, so the result is null.
        return itemsById.takeIf { it.size == items.size }
    }

    private fun formatSafely(text: String, args: Array<out Any?>): String? {
        // The fixed cs-CZ locale controls number formatting whatever the device locale is.
        return runCatching { String.format(locale, text, *args) }.getOrNull()
    }

    private fun preferences() = appContext.getSharedPreferences(
        ConfigUtils.PREFS_FILENAME,
        Context.MODE_PRIVATE
    )
}
