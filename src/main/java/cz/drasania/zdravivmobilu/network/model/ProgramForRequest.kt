/*
 * Request body pairing a program id with its document list.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class ProgramForRequest(
    @Json(name = "id")
    var id: String?,
    @Json(name = "doklad")
    var doklad: List<DokladForRequest>?
)
