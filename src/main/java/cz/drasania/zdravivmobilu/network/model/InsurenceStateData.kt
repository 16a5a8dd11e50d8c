/*
 * Moshi maps this object to and from JSON, with each @Json name matching its property, so renaming
 * a property leaves the wire key unchanged. Every property is nullable, so a key missing from the
 * JSON yields null rather than an error.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import java.util.Date

/**
 * Moshi has no built-in Date adapter, so the Date fields decode only if one is registered.
 * kodChyby, typed Any?, receives whatever JSON value arrives, such as a string, number, map or
 * null.
 */
data class InsurenceStateData(

    @Json(name = "correlationId")
    var correlationId: String?,
    @Json(name = "createdAt")
    var createdAt: String?,
    @Json(name = "datumVypoctu")
    var datumVypoctu: Date?,
    @Json(name = "dluznePenale")
    var dluznePenale: Double?,
    @Json(name = "dluznePojistne")
    var dluznePojistne: Double?,
    @Json(name = "eklientId")
    var eklientId: Int?,
    @Json(name = "evidovanoKontrolniObdobi")
    var evidovanoKontrolniObdobi: Boolean?,
    @Json(name = "exekuce")
    var exekuce: Boolean?,
    @Json(name = "idPlatce")
    var idPlatce: String?,
    @Json(name = "insolvence")
    var insolvence: Boolean?,
    @Json(name = "kodChyby")
    var kodChyby: Any?,
    @Json(name = "typPlatce")
    var typPlatce: String?,
    @Json(name = "uzivatelskyPopisChyby")
    var uzivatelskyPopisChyby: String?,
    @Json(name = "placenePojistneCastka")
    var placenePojistneCastka: Double?,
    @Json(name = "placenePojistneDatum")
    var placenePojistneDatum: Date?,
    @Json(name = "placenePenaleCastka")
    var placenePenaleCastka: Double?,
    @Json(name = "placenePenaleDatum")
    var placenePenaleDatum: Date?

)
