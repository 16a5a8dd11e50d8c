/*
 * Reads step data for each keyed request through the fragment, merges it with stored monthly
 * history, shows the totals and uploads them. Loading runs on Dispatchers.IO and fills the
 * caller's newData map; merging, display and upload then run on Dispatchers.Main. The merge builds
 * one map with every month for the totals and one without the current month's fresh data for the
 * upload.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import com.google.android.gms.fitness.request.DataReadRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics

import cz.drasania.zdravivmobilu.AllSteps
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.Steps
import cz.drasania.zdravivmobilu.network.model.HistorieKroku

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class LoadDataFromGoogleCloudBlock(private val requests: List<Pair<String, DataReadRequest>>, private val newData: MutableMap<String, AllSteps?>, private val fragment: StepCounter2Fragment, val history: Map<String, HistorieKroku?>, private val demo: Boolean) : suspend (CoroutineScope) -> Unit {
    override
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                // Each async is awaited immediately, so the requests run one after another.
                for (index in 0 until requests.size) {
                    async {
                        newData.put(requests[index].first, fragment.loadDataForRequeste(requests[index].second, fragment.requireContext()))
                    }.await()
                }

                withContext(Dispatchers.Main) {
                    val steks = mutableMapOf<String, HistorieKroku?>()
                    val steksFuture = mutableMapOf<String, HistorieKroku?>()
                    val datum = Date()

                    steks.putAll(history)

                    steksFuture.putAll(history)

                    // Calendar.MONTH counts from 0, so March yields 2 + 1 = "3", which is compared
                    // with the newData keys below.
                    val currentMonth = ((Calendar.getInstance()?.get(Calendar.MONTH) ?: 0) + 1).toString()

                    newData.forEach {
                        steks.put(it.key, HistorieKroku(it.value?.regularSteps?.all, it.value?.userInputSteps?.all))
                        // For the current month, steksFuture keeps the history value, if any,
                        // instead of fresh data.
                        if (it.key != currentMonth) {
                            steksFuture.put(it.key, HistorieKroku(it.value?.regularSteps?.all, it.value?.userInputSteps?.all))
                        }
                    }

                    // Months without any recorded steps are sent as null
                    steksFuture.forEach {
                        if (it.value?.kroky == null && it.value?.krokyRucne == null) {
                            steksFuture.put(it.key, null)
                        }
                    }

                    // Null entries count as 0; for example, months with 1200 and null steps sum to
                    // 1200.
                    val kroky = steks.values.fold(0) { acc, o -> acc + (o?.kroky ?: 0) }
                    val krokyRucne = steks.values.fold(0) { acc, o -> acc + (o?.krokyRucne ?: 0) }

                    var lastDay = newData.values.sumBy { it?.regularSteps?.lastDay ?: 0 }

                    // Steps are shown when the login name or password is blank or the step counter
                    // RC is set; otherwise null is shown.
                    if (ConfigUtils.getLoginName().isNullOrBlank() || ConfigUtils.getPasssword().isNullOrBlank() || !ConfigUtils.getStepCounterRc().isNullOrBlank()) {
                        fragment.showData(Steps(kroky, lastDay))
                    } else {
                        fragment.showData(null)
                    }
                    fragment.hideLoading()

                    if (!demo) {
                        fragment.uploadDataToServer(steksFuture, kroky, krokyRucne)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is recorded and swallowed, so hideLoading and the upload are skipped if
            // it happens before them.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
