/*
 * Publishes the device location as LiveData, each value tagged with a LocationType. When
 * observation becomes active, the cached last known fix is emitted as LAST, then periodic fixes
 * from the fused provider are emitted as REGULAR. Updates are removed when no observer is active,
 * so requests run only while observed. If PermissionUtils.isLocationDisabled returns true, nothing
 * is requested at all.
 */
package cz.drasania.zdravivmobilu

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData(val context: Context) : LiveData<Pair<LocationType, Location>>() {

    private val locationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(context) }

    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult ?: return
            val location = locationResult.lastLocation ?: return
            // setValue needs the main thread. Callbacks arrive on the looper of the thread that
            // called onActive, which is the main thread.
            setValue(LocationType.REGULAR to location)
        }
    }

    // onActive() is called each time this LiveData object has one active observer.
    @SuppressLint("MissingPermission")
    override fun onActive() {
        super.onActive()
        if (PermissionUtils.isLocationDisabled(context)) return

        locationProviderClient.lastLocation.addOnSuccessListener {
            // lastLocation is null when the provider has no cached fix, so nothing is emitted in
            // that case.
            if (it != null) {
                setValue(LocationType.LAST to it)
            }
        }

        locationProviderClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.myLooper())
    }

    private fun createLocationRequest() = LocationRequest().apply {
        // A fix is requested every 5 seconds but accepted as often as every 2 seconds.
        interval = 5000L
        fastestInterval = 2000L
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    override fun onInactive() {
        // The same callback instance must be passed here that was registered in onActive, or
        // updates continue.
        locationProviderClient.removeLocationUpdates(locationCallback)
    }
}
