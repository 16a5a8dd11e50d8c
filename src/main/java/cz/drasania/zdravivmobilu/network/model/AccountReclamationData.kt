/*
 * Moshi-mapped model holding two nullable, mutable strings from the JSON keys "id" and "typ".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountReclamationData(

    @Json(name = "id")
    var id: String?,

    @Json(name = "typ")
    var typ: String?
)
