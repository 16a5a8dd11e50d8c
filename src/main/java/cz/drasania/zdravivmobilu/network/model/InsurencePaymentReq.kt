/*
 * Moshi maps this request body, whose only field is the nullable pojRc string, sent under the key
 * of the same name.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurencePaymentReq(
    @Json(name = "pojRc")
    var pojRc: String?
)
