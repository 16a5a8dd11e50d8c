/*
 * Moshi response model carrying a nullable reference number and a nullable data payload, extending
 * BaseRes.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurenceStateRes(
        @Json(name = "referencniCislo")
        var referencniCislo: Int?,
        @Json(name = "data")
        var data: InsurenceStateData?
) : BaseRes()
