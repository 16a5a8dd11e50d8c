/*
 * Moshi response model that extends BaseRes and pairs referencniCislo with a nested
 * InsurenceRebillData under the key data.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurenceRebillRes(
	@Json(name = "referencniCislo")
	var referencniCislo: Int?,
	@Json(name = "data")
	var data: InsurenceRebillData?,
) : BaseRes()
