/*
 * Reimbursement overview: name, requests, programs, drawdown and rc, with pozadavky and cerpani
 * sharing the Pozadavky type.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Proplaceni(
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "pozadavky")
    var pozadavky: Pozadavky?,
    @Json(name = "programy")
    var programy: Programy?,
    @Json(name = "cerpani")
    var cerpani: Pozadavky?,
    @Json(name = "rc")
    var rc: String?
)
