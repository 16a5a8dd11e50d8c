/*
 * Holds fields decoded from JSON by Moshi; every property is nullable and mutable, so missing
 * values stay null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Data (
    @Json(name = "adresa")
    var adresa: Adresa?,
    @Json(name = "datumNarozeni")
    var datumNarozeni: String?,
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "prijmeni")
    var prijmeni: String?,
    @Json(name = "rc")
    var rc: String?
)
