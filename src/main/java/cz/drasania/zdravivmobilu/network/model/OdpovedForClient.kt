/*
 * Same shape as OdpovedForCharges, but its maps hold SumarForClient and Vykon values.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class OdpovedForClient(
        @Json(name = "sumar") var sumare: Map<String, SumarForClient>?,
        @Json(name = "vykon") var vykony: Map<String, Vykon>?
)
