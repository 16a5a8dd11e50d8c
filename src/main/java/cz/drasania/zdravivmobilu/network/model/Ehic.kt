/*
 * Moshi-parsed EHIC response with client data and a string-keyed map whose entries may be null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Ehic(
    @Json(name = "klient")
    var baseKlient: BaseKlient?,

    @Json(name = "pojistenec")
    var pojistenec: Map<String, PojistenecEhic?>?
)
