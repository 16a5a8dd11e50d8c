/*
 * Moshi maps this entry, which holds kodPlatce, nazevPlatce, kodPohledavky, typPohledavky, pohOd
 * and pohDo as nullable strings with no parsing or validation.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * InsurencePaymentItem nests a list of these entries under its items key.
 */
data class InsurencePaymentDetail(
    @Json(name = "kodPlatce")
    var kodPlatce: String?,
    @Json(name = "kodPohledavky")
    var kodPohledavky: String?,
    @Json(name = "nazevPlatce")
    var nazevPlatce: String?,
    @Json(name = "pohDo")
    var pohDo: String?,
    @Json(name = "pohOd")
    var pohOd: String?,
    @Json(name = "typPohledavky")
    var typPohledavky: String?
)
