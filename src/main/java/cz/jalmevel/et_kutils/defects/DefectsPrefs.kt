package cz.jalmevel.et_kutils.defects

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit
import cz.jalmevel.et_kutils.appContext

/**
 * Defects the user saved unsent, kept as a JSON list in the default preferences.
 */
object DefectsPrefs {
    private const val INCOMPLETE_DEFECTS = "INCOMPLETE_DEFECTS"
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(appContext) }

    fun getUnCompleteDefects(): List<Defect> = DefectConvertors().defectsFromJson(prefs.getString(INCOMPLETE_DEFECTS, null)) ?: listOf()

    /** Adds the defect, replacing a stored one with the same id. */
    fun addUnCompleteDefect(defect: Defect) {
        val defects = getUnCompleteDefects().filterNot { defect.id != null && it.id == defect.id } + defect
        prefs.edit { putString(INCOMPLETE_DEFECTS, DefectConvertors().defectsToJson(defects)) }
    }
}
