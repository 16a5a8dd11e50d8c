/*
 * Nested data object of InsurenceRebillRes; Moshi reads ezasahId as a nullable Int.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurenceRebillData(
	@Json(name = "ezasahId")
	var ezasahId: Int?
)
