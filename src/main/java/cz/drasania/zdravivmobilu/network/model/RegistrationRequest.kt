/*
 * Moshi-serialized request body whose JSON keys match the property names, with nested souhlasy and
 * doklady objects.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * psc and mobil are Int, so they go out as JSON numbers rather than strings, and any field left
 * null is sent as null.
 */
data class RegistrationRequest(
    @Json(name = "app_id")
    var app_id: String?,
    @Json(name = "rc")
    var rc: String?,
    @Json(name = "titul")
    var titul: String?,
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "prijmeni")
    var prijmeni: String?,
    @Json(name = "ulice")
    var ulice: String?,
    @Json(name = "cp")
    var cp: String?,
    @Json(name = "obec")
    var obec: String?,
    @Json(name = "psc")
    var psc: Int?,
    @Json(name = "mobil")
    var mobil: Int?,
    @Json(name = "mail")
    var mail: String?,
    @Json(name = "souhlasy")
    var souhlasy: Map<String, Souhlasy>?,
    @Json(name = "doklady")
    var doklady: DokladyForRegistration?,
)
