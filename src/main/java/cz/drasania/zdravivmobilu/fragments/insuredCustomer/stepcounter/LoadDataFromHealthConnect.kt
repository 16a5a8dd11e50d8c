/*
 * Reads monthly step counts for the given ranges from Health Connect and passes them, with the
 * stored history, to handleStepsResult. Any exception from the read or from that handling is
 * recorded to Crashlytics. The failure UI then runs on the main thread: it hides loading, shows an
 * error dialog and clears the shown data.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import androidx.health.connect.client.HealthConnectClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.drasania.zdravivmobilu.MonthlyStepsRange
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.StepCounterGoogleHealthUtils
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import cz.jalmevel.et_kutils.showOkDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StepCounterGoogleHealthFragment.loadDataFromHealthConnect(
    client: HealthConnectClient,
    ranges: List<MonthlyStepsRange>,
    historyMap: Map<String, HistorieKroku>,
    demo: Boolean
) {
    try {
        val result = StepCounterGoogleHealthUtils.readStepsForRanges(client, ranges)
        handleStepsResult(historyMap, result, demo)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        withContext(Dispatchers.Main) {
            hideLoading()
            // context is null once the fragment is detached; then the dialog is skipped, but
            // showData(null) still runs.
            context?.let {
                it.showOkDialog(getString(R.string.error), "Nepodařilo se načíst data z Google Health. Zkuste to znovu.")
            }
            showData(null)
        }
    }
}
