package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Data class s priznakem ezprac
 */
data class Ezprac(
    @Json(name = "present")
    var present: Boolean?
)
