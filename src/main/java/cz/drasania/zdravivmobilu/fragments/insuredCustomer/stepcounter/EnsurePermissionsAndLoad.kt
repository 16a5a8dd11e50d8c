/*
 * Checks the Health Connect permissions and, on the main thread, either loads the known data or
 * shows the missing-permission state.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import androidx.health.connect.client.HealthConnectClient
import cz.drasania.zdravivmobilu.StepCounterGoogleHealthUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StepCounterGoogleHealthFragment.ensurePermissionsAndLoad(client: HealthConnectClient) {
    val hasPermission = StepCounterGoogleHealthUtils.hasAllPermissions(client)
    println("HC_PERM hasPermissions = $hasPermission")
    if (hasPermission) {
        // The early return keeps the missing-permission state from also being shown.
        withContext(Dispatchers.Main) { loadKnownData() }
        return
    }

    withContext(Dispatchers.Main) { showPermissionMissingState() }
}
