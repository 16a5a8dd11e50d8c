/*
 * Moshi fills four nullable properties whose names match their JSON keys; role is decoded as a
 * list of Int values.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class OpravneniNew(
    @Json(name = "cisloPojistence") var cisloPojistence: String?,
    @Json(name = "jmeno") var jmeno: String?,
    @Json(name = "prijmeni") var prijmeni: String?,
    @Json(name = "role") var role: List<Int>?
)
