/*
 * Parsed response holding the sumar and vykon maps, each keyed by string, with charge-specific
 * value types.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class OdpovedForCharges(
        @Json(name = "sumar") var sumare: Map<String, SumarForCharges>?,
        @Json(name = "vykon") var vykony: Map<String, VykonForCharges>?
)
