/*
 * Step upload body: login data, step counts and a history map that Moshi writes as a JSON object
 * keyed by its String keys.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * os falls back to "android" only when a caller leaves it out.
 */
data class StepCounterReq(
    @Json(name = "login")
    var login: String?,

    @Json(name = "heslo")
    var heslo: String?,

    @Json(name = "app_id")
    var app_id: String?,

    @Json(name = "rc")
    var rc: String?,

    @Json(name = "kroky")
    var kroky: Int?,

    @Json(name = "kroky_rucne")
    var kroky_rucne: Int?,

    @Json(name = "os")
    var os: String? = "android",

    @Json(name = "historie")
    var historie: Map<String,HistorieKroku>?
)
