/*
 * Two nullable string fields that Moshi maps by their @Json names.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class ProplaceniData(
    @Json(name = "castka")
    var castka: String?,
    @Json(name = "datum")
    var datum: String?
)
