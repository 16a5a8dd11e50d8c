/*
 * Moshi maps each JSON key named in @Json onto a nullable, mutable property of this reply.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PreventiveProgramResponse(
    @Json(name = "klient")        var baseKlient: BaseKlient?,
    @Json(name = "oznameni")      var oznameni: String? = null,
    @Json(name = "proplaceni")    var proplaceni: Proplaceni?,
    @Json(name = "text_novy_pozadavek") var textNovyPozadavek: String?
)
