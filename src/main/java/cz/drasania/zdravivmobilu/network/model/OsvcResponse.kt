/*
 * Moshi-mapped response that pairs a client record with Osvc entries keyed by string.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class OsvcResponse(
    @Json(name = "klient") var klient: BaseKlient?,
    @Json(name = "osvc") var osvc: Map<String, Osvc>?
)
