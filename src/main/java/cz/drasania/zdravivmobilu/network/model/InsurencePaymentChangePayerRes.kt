/*
 * Moshi maps this response, which adds a non-null integer referencniCislo to whatever BaseRes
 * supplies.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurencePaymentChangePayerRes(
    @Json(name = "referencniCislo")
    var referencniCislo: Int
) : BaseRes()
