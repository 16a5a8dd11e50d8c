/*
 * Same shape as InsurenceReturnMoneyRes, except that its nullable data payload is read as
 * PenaltyData.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurenceStateCountPenaltyRes (
    @Json(name = "referencniCislo") var referencniCislo: Int?,
    @Json(name = "data") var data: PenaltyData?
) : BaseRes()
