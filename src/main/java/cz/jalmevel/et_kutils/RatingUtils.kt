package cz.jalmevel.et_kutils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.preference.PreferenceManager
import cz.jalmevel.et_kutils.DateUtils.Companion.addXdays
import cz.jalmevel.et_kutils.DateUtils.Companion.isBefore
import java.util.Date

@Suppress("unused")
class RatingUtils {

  companion object {
    /**
     * The preferences are opened on the first read of prefs, so appContext must already be set
     * before any method here is called.
     */
    private val prefsDelegate = lazy { PreferenceManager.getDefaultSharedPreferences(appContext) }
    val prefs: SharedPreferences by prefsDelegate

    /**
     * Decides whether the rating dialog should be shown, based on the number of app runs
     * and the time elapsed since the first run.
     *
     * @param afterDays  How many days must have passed since the first run
     * @param afterRuns  How many app runs are needed
     * @param and        true if both conditions must be met, false if either one is enough
     */

    fun shouldShowDialog(afterDays: Int, afterRuns: Int, and: Boolean): Boolean {

      // Once setShowAgain(false) has been stored, this returns false whatever the run count or
      // dates. It returns true if the flag was never stored.
      if (!getShowAgain()) {
        return false // use preference as a breaker
      }

      val runs = getRuns()
      var firstRun = getFirstRun()
      // If addRun() has never stored a first run, the current time is used instead.
      if (firstRun == null) {
        firstRun = Date()
      }

      // Logic based on whether AND or OR
      return if (and) {
        //AND logic, so all critera must be met
        (runs >= afterRuns && isBefore(firstRun, Date(), afterDays))
      } else {
        //OR logic, so any of the criteria must be met
        (runs >= afterRuns || isBefore(firstRun, Date(), afterDays))
      }
    }

    //utility method
    fun addRun() {
      val editor = prefs.edit()
      // apply() writes to disk in the background, but the in-memory value changes at once, so
      // getRuns() called right after already sees the new count.
      editor.putInt("runs", getRuns() + 1)
      editor.apply()
      // Only the first call stores a first-run time. Later calls keep the stored value.
      saveFirstRun()
    }

    //utility method
    fun getRuns(): Int {
      return prefs.getInt("runs", 0)
    }

    /**
     * Sets the preference for whether to show the dialog ever again.
     *
     * @param show whether to show the rating reminder
     */
    //utility method
    fun setShowAgain(show: Boolean) {
      val editor = prefs.edit()
      editor.putBoolean("showRateDialogAgain", show)
      editor.apply()
    }

    //utility method, not public
    private fun getShowAgain(): Boolean {
      return prefs.getBoolean("showRateDialogAgain", true)
    }

    //utility method, not public
    private fun saveFirstRun() {
      if (getFirstRun() == null) {
        val editor = prefs.edit()
        // The stored value is the current time passed through addXdays with -4, not the current
        // time itself.
        editor.putLong("firstRun", addXdays(Date(), -4).time)
        editor.apply()
      }
    }

    //utility method
    fun getFirstRun(): Date? {
      // -1 marks "never stored", so a stored value of exactly -1 ms would also read back as null.
      val ms = prefs.getLong("firstRun", -1)
      if (ms == -1L) {
        return null
      }
      return Date(ms)
    }

    /**
     * Opens the store page of [packageName], falling back to the Play Store web page
     * when no market app can handle it.
     */

    fun rateAppOnStore(packageName: String = appContext.packageName) {
      val goToMarket = Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=$packageName"))
      goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
        Intent.FLAG_ACTIVITY_NEW_TASK or
        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET or
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

      try {
        appContext.startActivity(goToMarket)
      } catch (e: ActivityNotFoundException) {
        appContext.startActivity(Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      }
    }
  }
}
