/*
 * Moshi model with VykonProOdeslani items, Priloha attachments and string fields, under JSON names
 * matching the property names.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountReclamationReq (
    @Json(name = "data") var data: List<VykonProOdeslani>?,
    @Json(name = "detail") var detail: String?,
    @Json(name = "pojRc") var pojRc: String?,
    @Json(name = "prijeti") var prijeti: String?,
    @Json(name = "prilohy") var prilohy: List<Priloha?>?,
    @Json(name = "telefon") var telefon: String?,
    @Json(name = "typ") var typ: String? = null
)
