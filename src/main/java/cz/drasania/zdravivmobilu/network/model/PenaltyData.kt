/*
 * Pairs two identifiers read from JSON by Moshi; either may be null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PenaltyData(
    @Json(name = "schrankaPolId") var schrankaPolId: String?,
    @Json(name = "ezasahId") var ezasahId: Long?
)
