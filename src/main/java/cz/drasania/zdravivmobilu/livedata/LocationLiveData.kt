/*
 * Publishes the device location as LiveData, fed by the fused location provider. When the LiveData
 * becomes active and either fine or coarse location permission is granted, onActive first posts
 * the provider's cached last location, if there is one. It then calls startRequest, which
 * subscribes locationCallback so that each new fix overwrites value. stopRequest unsubscribes that
 * same callback object, and getLastKnownLocation reads back the latest value.
 */
package cz.drasania.zdravivmobilu.livedata

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData(val context : Context) : LiveData<Location?>() {

    /**
     * Created on first use, so no provider client exists until location is actually requested.
     */
    private val locationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }
    private val locationCallback: LocationCallback =
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // LiveData's value setter must run on the main thread, and these callbacks arrive
                // on the looper passed in startRequest.
                value = locationResult?.lastLocation
            }
        }

    override fun onActive() {
        super.onActive()
        Log.i("XXX", "onActive()")
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The cached fix can be null when none is known, so a null result keeps the current value
        // instead of clearing it.
        locationProviderClient.lastLocation.addOnSuccessListener {
            if (it != null) {
                value = it
            }
        }
        startRequest()
    }

    fun stopRequest(){
        locationProviderClient.removeLocationUpdates(locationCallback)
    }

    fun startRequest() {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        locationProviderClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.myLooper())
    }


    fun getLastKnownLocation(): Location? = value

    /**
     * Asks for updates about every 5000 ms, never faster than every 2000 ms, at high accuracy.
     */
    private fun createLocationRequest() : LocationRequest = LocationRequest().apply {
        interval = 5_000
        fastestInterval = 2_000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
}
