/*
 * Moshi request body, with each property written under its @Json key.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * rc and suma are numbers, typed Long and Int, not strings.
 */
data class InsurenceRebillReq(
	@Json(name = "oduvodneni")
	var oduvodneni: String?,
	@Json(name = "prilohaData")
	var prilohaData: String?,
	@Json(name = "prilohaName")
	var prilohaName: String?,
	@Json(name = "prilohaType")
	var prilohaType: String?,
	@Json(name = "rc")
	var rc: Long?,
	@Json(name = "suma")
	var suma: Int?,
)
