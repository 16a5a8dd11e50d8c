/*
 * Moshi-mapped reply to a payment request, with the gateway id, idvs and the URL to open for
 * paying.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PaymentRes(
    @Json(name = "gatewayId") var gatewayId: String?,
    @Json(name = "idvs") var idvs: Long?,
    @Json(name = "paymentCallback") var paymentCallback: String?,
    @Json(name = "paymentUrl") var paymentUrl: String?
)
