/*
 * Holds a payment status reply that Moshi builds from JSON, one property per key named in its
 * @Json annotation, with state read as PaymentState instead of raw text.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Every property is nullable, so a key missing from the reply becomes null instead of failing the
 * parse.
 */
data class PaymentStatusRes(
    @Json(name = "amount") var amount: Int?,
    @Json(name = "currency") var currency: String?,
    @Json(name = "eklientId") var eklientId: Int?,
    @Json(name = "gateway") var gateway: String?,
    @Json(name = "gatewayId") var gatewayId: String?,
    @Json(name = "idvs") var idvs: Long?,
    @Json(name = "paymentCallback") var paymentCallback: String?,
    @Json(name = "paymentChannel") var paymentChannel: String?,
    @Json(name = "paymentDate") var paymentDate: String?,
    @Json(name = "portal") var portal: String?,
    @Json(name = "productName") var productName: String?,
    @Json(name = "state") var state: PaymentState?,
    @Json(name = "subState") var subState: String?,
    @Json(name = "timeCreated") var timeCreated: String?,
    @Json(name = "userId") var userId: String?,
    @Json(name = "userType") var userType: String?
)
