package cz.jalmevel.et_kutils

import android.content.Context
import androidx.core.content.edit

/**
 * Utility na načítání debug módu. Využívá SharedPreferences, které se spáruje pomocí klíče:
 * [cz.jalmevel.et_kutils.DebugModeUtils.PREFS_SUFFIX]
 *
 * Využívá se spolu s konstantou [cz.jalmevel.et_kutils.DebugModeUtils.DEBUG_MODE]
 */

@Deprecated("Use DevPrefs.getDevMode() and DevPrefs.setDevMode() instead")
object DebugModeUtils {

    val PREFS_SUFFIX = ".DEBUG_MODE"
    val DEBUG_MODE: String = "debug_mode"

    fun setDebugMode(value: Boolean, context: Context = appContext) {
        // The file name is the package name plus PREFS_SUFFIX, so each app keeps its own flag.
        context.getSharedPreferences(context.packageName + PREFS_SUFFIX, Context.MODE_PRIVATE).edit {
            putBoolean(DEBUG_MODE, value)
        }
    }

    fun getDebugMode(context: Context = appContext): Boolean {
        val debugMode = context.getSharedPreferences(
            context.packageName + PREFS_SUFFIX,
            Context.MODE_PRIVATE
        )
        // Returns false until setDebugMode has stored a value.
        return debugMode.getBoolean(DEBUG_MODE, false)
    }
}
