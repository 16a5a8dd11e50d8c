/*
 * Moshi model for a payment response, binding each property to the JSON key named in its @Json
 * annotation.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Every property is nullable, so an absent key decodes to null.
 */
data class InsurencePaymentRes(
	@Json(name = "jmeno")
	var jmeno: String?,
	@Json(name = "prijmeni")
	var prijmeni: String?,
	@Json(name = "rodneCislo")
	var rodneCislo: String?,
	@Json(name = "schrankaPolozkaId")
	var schrankaPolozkaId: String?,
	@Json(name = "kategorie")
	var kategorie: List<Kategorie>?,
	@Json(name = "items")
	var items: List<InsurencePaymentItem>?,
	@Json(name = "correlationId")
	var correlationId: String?
) : BaseRes()
