/*
 * Moshi model for a JSON object with entity, id and label, each nullable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Reference(
    @Json(name = "entity")
    var entity: String?,
    @Json(name = "id")
    var id: Int?,
    @Json(name = "label")
    var label: String?
)
