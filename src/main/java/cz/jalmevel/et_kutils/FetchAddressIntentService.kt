package cz.jalmevel.et_kutils

import android.app.IntentService
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import java.util.Locale

/**
 * Turns the Location passed as LOCATION_DATA_EXTRA into an address line and sends it to the
 * ResultReceiver passed as RECEIVER under RESULT_DATA_KEY: result code 0 with the address, 1 with
 * the reason when none is found.
 */
class FetchAddressIntentService : IntentService("FetchAddressIntentService") {

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        val receiver = intent?.getParcelableExtra<ResultReceiver>(RECEIVER) ?: return
        val location = intent.getParcelableExtra<Location>(LOCATION_DATA_EXTRA)
        val result = try {
            location?.let { Geocoder(this, Locale.getDefault()).getFromLocation(it.latitude, it.longitude, 1) }?.firstOrNull()
                ?.let { a -> (0..a.maxAddressLineIndex).joinToString(", ") { a.getAddressLine(it) } }
        } catch (e: Exception) {
            null
        }
        receiver.send(if (result != null) 0 else 1, Bundle().apply { putString(RESULT_DATA_KEY, result ?: "No address found") })
    }

    companion object {
        const val RECEIVER = "cz.jalmevel.cityguide.locationaddress.RECEIVER"
        const val LOCATION_DATA_EXTRA = "cz.jalmevel.cityguide.locationaddress.LOCATION_DATA_EXTRA"
        const val RESULT_DATA_KEY = "cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY"
    }
}
