/*
 * Moshi model reading "klient" as BaseKlient and "pojistenec" as a string-keyed
 * PojistenecForLekari map.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class LekariResponse(
    @Json(name = "klient") var klient: BaseKlient?,
    @Json(name = "pojistenec") var pojisteneci: MutableMap<String, PojistenecForLekari>?
)
