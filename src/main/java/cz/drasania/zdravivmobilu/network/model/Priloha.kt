/*
 * Carries two nullable strings, nazevSouboru and data, under matching JSON keys.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Priloha(
    @Json(name = "nazevSouboru") var nazevSouboru: String?,
    @Json(name = "data")         var data: String?
)
