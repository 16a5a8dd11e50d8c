/*
 * Response carrying a nullable reference number and an InsurenceReturnMoneyData payload, with the
 * fields it shares coming from BaseRes.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurenceReturnMoneyRes(
    @Json(name = "referencniCislo") var referencniCislo : Int?,
    @Json(name = "data") var data : InsurenceReturnMoneyData?
) : BaseRes()
