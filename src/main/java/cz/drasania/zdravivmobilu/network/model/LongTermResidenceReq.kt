/*
 * Moshi model carrying the nullable strings pojRc and datumOd under same-named JSON keys.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class LongTermResidenceReq(
    @Json(name = "pojRc") var pojRc: String?,
    @Json(name = "datumOd") var datumOd: String?
)
