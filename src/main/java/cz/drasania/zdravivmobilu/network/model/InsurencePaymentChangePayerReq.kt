/*
 * Moshi maps this request body, with each property bound to its JSON key by @Json; every field,
 * including the list of Priloha entries, may be null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Properties are var, so callers can fill or change them after construction.
 */
data class InsurencePaymentChangePayerReq(
    @Json(name = "kategorie")
    var kategorie: String?,
    @Json(name = "obdobi_do")
    var obdobiDo: String?,
    @Json(name = "obdobi_od")
    var obdobiOd: String?,
    @Json(name = "poznamka")
    var poznamka: String?,
    @Json(name = "rodneCislo")
    var rodneCislo: String?,
    @Json(name = "priloha")
    var priloha: List<Priloha>?
)
