/*
 * Holds one parsed server response. Moshi maps each JSON key named in a @Json annotation onto the
 * property of the same name, and turns the nested transakceList array into TransactionItem
 * objects, while the base fields come from BaseRes.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Every property is declared nullable, so a JSON null is accepted anywhere. Only cerpanoLetos,
 * expiraceDoMesice and schrankaPolozkaId are Int?; the other scalar values are kept as strings.
 */
data class TransactionsRes(
    @Json(name = "aktualniStav")
    var aktualniStav: String?,
    @Json(name = "cerpanaCastka")
    var cerpanaCastka: String?,
    @Json(name = "cerpaneBody")
    var cerpaneBody: String?,
    @Json(name = "cerpanoLetos")
    var cerpanoLetos: Int?,
    @Json(name = "expiraceDoMesice")
    var expiraceDoMesice: Int?,
    @Json(name = "expirovaneBody")
    var expirovaneBody: String?,
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "pojistenecId")
    var pojistenecId: String?,
    @Json(name = "posledniCerpani")
    var posledniCerpani: String?,
    @Json(name = "prijmeni")
    var prijmeni: String?,
    @Json(name = "pripsaneBody")
    var pripsaneBody: String?,
    @Json(name = "rc")
    var rc: String?,
    @Json(name = "schrankaPolozkaId")
    var schrankaPolozkaId: Int?,
    @Json(name = "ukonceneBody")
    var ukonceneBody: String?,
    @Json(name = "transakceList")
    var transakceList: List<TransactionItem>?
) : BaseRes()
