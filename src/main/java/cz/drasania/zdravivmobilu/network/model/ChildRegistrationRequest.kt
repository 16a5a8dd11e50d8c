/*
 * Carries the child registration body, with a souhlasy map keyed by string and a
 * DokladyForRegistration.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Every property is nullable, so the request can be built with any field left null.
 */
data class ChildRegistrationRequest (
        @Json(name = "login") var login: String?,
        @Json(name = "heslo") var heslo: String?,
        @Json(name = "app_id") var app_id: String?,
        @Json(name = "rc") var rc: String?,
        @Json(name = "jmeno") var jmeno: String?,
        @Json(name = "prijmeni") var prijmeni: String?,
        @Json(name = "souhlasy") var souhlasy: MutableMap<String, Souhlasy>?,
        @Json(name = "doklady") var doklady: DokladyForRegistration?
)
