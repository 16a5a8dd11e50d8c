/*
 * Moshi maps each JSON key named in a @Json annotation onto these properties, and all are
 * nullable, so a key missing from the payload leaves its property null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurenceReturnMoneyData (
    @Json(name = "ezasahId") var ezasahId: Int?,
    @Json(name = "poznamka") var poznamka: String?,
    @Json(name = "rc") var rc: String?,
    @Json(name = "ucet") var ucet: String?,
    @Json(name = "vraceniPreplatkuPenaleSuma") var vraceniPreplatkuPenaleSuma: Int?,
    @Json(name = "vraceniPreplatkuPojistnehoSuma") var vraceniPreplatkuPojistnehoSuma: Int?
)
