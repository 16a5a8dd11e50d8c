/*
 * Reports whether the app lacks every location permission. It checks the fine and coarse grants
 * against the supplied context, which defaults to the application context.
 */
package cz.drasania.zdravivmobilu

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import cz.jalmevel.et_kutils.getAppContext

class PermissionUtils {

    companion object {
        /**
         * Check gps permission
         */
        fun isLocationDisabled(
            context: Context = getAppContext(),
        ): Boolean {

            val permissionCheckFineLocation = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            val permissionCheckCoarseLocation = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

            // True only when both checks fail; holding just coarse location, for example, returns
            // false.
            return permissionCheckFineLocation != PackageManager.PERMISSION_GRANTED
                    && permissionCheckCoarseLocation != PackageManager.PERMISSION_GRANTED
        }
    }
}
