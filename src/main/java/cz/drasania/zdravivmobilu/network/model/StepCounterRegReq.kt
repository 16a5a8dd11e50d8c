/*
 * Registration request body written by Moshi under the @Json keys; unlike StepCounterReq it sends
 * old_rc and zmena_app instead of step counts.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class StepCounterRegReq(
    @Json(name = "login")
    var login: String?,

    @Json(name = "heslo")
    var heslo: String?,

    @Json(name = "app_id")
    var app_id: String?,

    @Json(name = "rc")
    var rc: String?,

    @Json(name = "old_rc")
    var old_rc: String?,

    @Json(name = "zmena_app")
    var zmena_app: Boolean?
)
