/*
 * Request body carrying only correlationId, which Moshi serializes under that key.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurencePaymentToBoxReq(
    @Json(name = "correlationId")
    var correlationId: String?
)
