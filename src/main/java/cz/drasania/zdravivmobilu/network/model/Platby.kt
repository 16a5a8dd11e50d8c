/*
 * Wraps the platba JSON object, where each key maps to one Platba.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Platby(
    @Json(name = "platba")
    var platba: Map<String, Platba>?
)
