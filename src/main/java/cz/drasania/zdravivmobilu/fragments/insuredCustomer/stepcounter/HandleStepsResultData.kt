/*
 * Merges the stored monthly step history with newly read monthly totals, keyed by month number as
 * a string. It builds two maps: a full merged history for the totals shown on screen, and an
 * upload copy that leaves the stored entry for the current month unchanged. It then shows the
 * totals, hides loading and, outside demo mode, uploads.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import cz.drasania.zdravivmobilu.AllSteps
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.Steps
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import java.util.Calendar

internal fun StepCounterGoogleHealthFragment.handleStepsResultData(
    history: Map<String, HistorieKroku>,
    newData: Map<String, AllSteps>,
    demo: Boolean
) {
    val newHistory = mutableMapOf<String, HistorieKroku?>()
    newHistory.putAll(history)
    // historyToSend excludes the current month
    val historyToSend = mutableMapOf<String, HistorieKroku?>()
    historyToSend.putAll(history)

    // Calendar.MONTH is zero-based, so January becomes "1"; keys in both maps must use the same
    // unpadded format to match.
    val currentMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()

    newData.forEach {
        newHistory[it.key] = HistorieKroku(
            kroky = it.value.regularSteps.all,
            krokyRucne = it.value.userInputSteps.all
        )
        if (it.key != currentMonth) {
            historyToSend[it.key] = HistorieKroku(
                kroky = it.value.regularSteps.all,
                krokyRucne = it.value.userInputSteps.all
            )
        }
    }

    // Clean up historyToSend - months with all null values are set to null
    val iterator = historyToSend.iterator()
    while (iterator.hasNext()) {
        val entry = iterator.next()
        val value = entry.value
        // An entry where both counts are null stays in the map with a null value, so the month's
        // key is still uploaded.
        if ((value?.kroky == null) && (value?.krokyRucne == null)) {
            historyToSend[entry.key] = null
        }
    }


    // Both sums include the current month. For example, stored month "1" with 1000 steps plus a
    // new current month with 500 gives 1500.
    var regularStepsSum = 0
    for (it in newHistory.values) {
        regularStepsSum += it?.kroky ?: 0
    }
    var regularHandSum = 0
    for (it in newHistory.values) {
        regularHandSum += it?.krokyRucne ?: 0
    }

    // Adds up each read month's lastDay value. Stored history is not included.
    var last24HourSteps = 0
    for (it in newData.values) {
        last24HourSteps += it.regularSteps.lastDay
    }

    val hasLocalLogin = !ConfigUtils.loginName.isNullOrBlank() && !ConfigUtils.passsword.isNullOrBlank()
    val hasRc = !ConfigUtils.stepCounterRc.isNullOrBlank()

    // Users logged in without an RC get no local data shown.
    if (!hasLocalLogin || hasRc) {
        showData(Steps(regularStepsSum, last24HourSteps))
    } else {
        showData(null)
    }
    hideLoading()

    // The upload gets the history without current-month changes, but totals that include it.
    if (!demo) {
        this.uploadDataToServer(historyToSend, regularStepsSum, regularHandSum)
    }
}
