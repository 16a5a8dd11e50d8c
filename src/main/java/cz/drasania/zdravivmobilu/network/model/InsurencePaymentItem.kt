/*
 * Moshi maps this group, which wraps a nullable list of InsurencePaymentDetail entries together
 * with an optional order number and regOd/regDo strings.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurencePaymentItem(
    @Json(name = "items")
    var items: List<InsurencePaymentDetail>?,
    @Json(name = "order")
    var order: Int?,
    @Json(name = "regDo")
    var regDo: String?,
    @Json(name = "regOd")
    var regOd: String?
)
