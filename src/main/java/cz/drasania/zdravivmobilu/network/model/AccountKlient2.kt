/*
 * Same properties as AccountKlient, but opravneni is decoded from a JSON array into a list.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountKlient2 (
    @Json(name = "heslo") var heslo: String?,
    @Json(name = "login") var login: String?,
    @Json(name = "opravneni") var opravneni: List<Opravneni>?,
    @Json(name = "status") var status: String?,
    @Json(name = "text") var text: String?
)
