package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Datova sada o bezdluznosti
 */
data class FreeDebtData(
    @Json(name = "datumOd")
    var datumOd: String?,
    @Json(name = "eklientId")
    var eklientId: Any?,
    @Json(name = "ezasahId")
    var ezasahId: Int?,
    @Json(name = "ezprac")
    var ezprac: Ezprac?,
    @Json(name = "now")
    var now: String?,
    @Json(name = "pojRc")
    var pojRc: Any?,
    @Json(name = "rc")
    var rc: Any?
)
