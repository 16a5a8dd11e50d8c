/*
 * Moshi-mapped model with four nullable string fields, serialized under the keys login, heslo,
 * app_id and rc.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class StepCounter2Req(
    @Json(name = "login") var login: String?,
    @Json(name = "heslo") var heslo: String?,
    @Json(name = "app_id") var app_id: String?,
    @Json(name = "rc") var rc: String?
)
