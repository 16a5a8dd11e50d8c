/*
 * Moshi model of one transaction object whose ten properties use the same names as their JSON
 * keys. Every field is a nullable String, including dates and numeric-looking ones. None uses the
 * StringToDouble or StringToInt qualifiers, so callers must parse the values themselves.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class TransactionItem(
    @Json(name = "body") var body: String?,
    @Json(name = "castkaKCerpani") var castkaKCerpani: String?,
    @Json(name = "datumDokladu") var datumDokladu: String?,
    @Json(name = "datumExpirace") var datumExpirace: String?,
    @Json(name = "datumTransakce") var datumTransakce: String?,
    @Json(name = "formaPlneni") var formaPlneni: String?,
    @Json(name = "opravaTransakce") var opravaTransakce: String?,
    @Json(name = "popis") var popis: String?,
    @Json(name = "typTransakce") var typTransakce: String?,
    @Json(name = "zustatekBodu") var zustatekBodu: String?,
)
