/*
 * Holds the fields that Moshi writes into the JSON body of a preventive program request, with each
 * nullable, mutable property mapped to its own fixed JSON key.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PreventiveProgramRequest(
    @Json(name = "login")      var login: String?,
    @Json(name = "jmeno")      var jmeno: String?,
    @Json(name = "heslo")      var heslo: String?,
    @Json(name = "rc")         var rc: String?,
    @Json(name = "sha")        var sha: String?,
    @Json(name = "predcisli")  var predcisli: String?,
    @Json(name = "ucet")       var ucet: String?,
    @Json(name = "banka")      var banka: String?,
    @Json(name = "pocet_kroku") var pocet_kroku: Int?,
    @Json(name = "program")    var program: ProgramForRequest?
)
