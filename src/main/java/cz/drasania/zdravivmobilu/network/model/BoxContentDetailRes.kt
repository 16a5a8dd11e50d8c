/*
 * Moshi-mapped response that adds an optional token and one required content detail to the BaseRes
 * fields.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class BoxContentDetailRes(
        @Json(name = "token")  var token: String?,
        @Json(name = "content") var content: BoxContentDetail
) : BaseRes()
