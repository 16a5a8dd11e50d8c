/*
 * Moshi model for a client object whose properties are all nullable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountKlient (
    @Json(name = "heslo") var heslo: String?,
    @Json(name = "login") var login: String?,
    @Json(name = "opravneni") var opravneni: Map<String, Opravneni>?,
    @Json(name = "status") var status: String?,
    @Json(name = "text") var text: String?
)
