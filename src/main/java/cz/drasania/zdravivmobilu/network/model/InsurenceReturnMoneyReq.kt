/*
 * Request body that Moshi writes to JSON under the key names given in the @Json annotations.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * rc, both sums, ucet and poznamka may be null, while the two Int fields must always be set. The
 * sums are Double here but Int in InsurenceReturnMoneyData.
 */
data class InsurenceReturnMoneyReq(
    @Json(name = "rc") var rc: Long?,
    @Json(name = "vraceniPreplatkuPojistneho") var vraceniPreplatkuPojistneho: Int,
    @Json(name = "vraceniPreplatkuPojistnehoSuma") var vraceniPreplatkuPojistnehoSuma: Double?,
    @Json(name = "vraceniPreplatkuPenale") var vraceniPreplatkuPenale: Int,
    @Json(name = "vraceniPreplatkuPenaleSuma") var vraceniPreplatkuPenaleSuma: Double?,
    @Json(name = "ucet") var ucet: String?,
    @Json(name = "poznamka") var poznamka: String?
)
