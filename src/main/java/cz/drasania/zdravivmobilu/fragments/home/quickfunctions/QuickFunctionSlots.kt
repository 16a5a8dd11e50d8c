package cz.drasania.zdravivmobilu.fragments.home.quickfunctions

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import cz.drasania.zdravivmobilu.getAppContext

/**
 * Persists the user's selected optional quick functions for the Home tab.
 *
 * Stored in a dedicated SharedPreferences file with one key per slot. The selected
 * quick-function ID is stored per slot; an absent key means the slot holds no quick function.
 */
object QuickFunctionSlots {

    /**
     * Slots are numbered from 0 up to SLOT_COUNT - 1, and the settings screen builds one row per
     * slot from this value.
     */
    const val SLOT_COUNT = 2

    private const val PREFS_NAME = "home_quick_functions"
    private const val KEY_PREFIX = "slot_"

    /**
     * A getter, so the file is fetched on each access. Android returns the same cached instance
     * per file name, so a listener registered here sees writes made through set.
     */
    val prefs: SharedPreferences
        get() = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Returns the quick-function ID stored in [slot], or null if the slot is empty. */
    fun get(slot: Int): String? = prefs.getString(KEY_PREFIX + slot, null)

    /** Stores [functionId] in [slot]; pass null to clear the slot. */
    fun set(slot: Int, functionId: String?) {
        prefs.edit {
            // Clearing removes the key rather than storing a value, so get returns null again.
            // Slot 1 uses the key "slot_1".
            if (functionId == null) remove(KEY_PREFIX + slot) else putString(KEY_PREFIX + slot, functionId)
        }
    }

    /**
     * All currently selected optional function IDs. Pass [exceptSlot] to leave that slot's own
     * value out of the result.
     */
    fun selectedIds(exceptSlot: Int? = null): Set<String> =
        (0 until SLOT_COUNT)
            .filter { it != exceptSlot }
            .mapNotNull { get(it) }
            .toSet()
}
