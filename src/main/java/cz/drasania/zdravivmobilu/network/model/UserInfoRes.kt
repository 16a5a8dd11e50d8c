/*
 * Moshi reads a JSON user response into this BaseRes subclass using the @Json keys, and every
 * field is nullable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class UserInfoRes(
    @Json(name = "username")
    var username: String?,
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "prijmeni")
    var prijmeni: String?,
    @Json(name = "opravneni")
    var opravneni: List<OpravneniNew>?
) : BaseRes()
