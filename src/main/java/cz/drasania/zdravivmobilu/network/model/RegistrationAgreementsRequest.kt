/*
 * Request body with one field, serialized by Moshi under the key predej.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class RegistrationAgreementsRequest(
    @Json(name = "predej")
    var predej: Int?,
)
