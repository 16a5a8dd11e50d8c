/*
 * Decides whether fingerprint login can be offered by checking SDK level, sensor, enrolled
 * fingerprints and permission in turn.
 */
package cz.drasania.zdravivmobilu

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.core.app.ActivityCompat

class BiometricUtils {

    companion object {

        fun isAllOk(context: Context): Boolean {
            // The checks short-circuit, so below API 23 (M), FingerprintManager is never queried.
            return isSdkVersionSupported() && isHardwareSupported(context) && isFingerprintAvailable(context) && isPermissionGranted(
                context
            )
        }

        fun isSdkVersionSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        fun isHardwareSupported(context: Context): Boolean {
            // A missing FingerprintManager service counts as unsupported rather than failing.
            return context.getSystemService(FingerprintManager::class.java)?.isHardwareDetected
                ?: false
        }

        fun isFingerprintAvailable(context: Context): Boolean {
            return context.getSystemService(FingerprintManager::class.java)
                ?.hasEnrolledFingerprints() ?: false
        }

        fun isPermissionGranted(context: Context): Boolean {
            return ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.USE_FINGERPRINT
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
