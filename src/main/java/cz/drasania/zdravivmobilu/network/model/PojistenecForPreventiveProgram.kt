/*
 * Moshi-mapped insured person record holding name, requests, programs and rc, all nullable and
 * mutable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForPreventiveProgram(
    @Json(name = "jmeno") var jmeno: String?,
    @Json(name = "pozadavky") var pozadavky: Pozadavky?,
    @Json(name = "programy") var programy: Programy?,
    @Json(name = "rc") var rc: String?
)
