/*
 * Response holding StaticData texts and Hlaseni records, each list defaulting to empty when not
 * given.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class UpdatesResponse(
    @Json(name = "texty") val texty: List<StaticData> = emptyList(),
    @Json(name = "hlaseni") val hlaseni: List<Hlaseni> = emptyList()
)
