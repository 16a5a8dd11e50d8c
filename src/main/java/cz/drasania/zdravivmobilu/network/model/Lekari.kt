/*
 * Moshi model holding the "lekar" JSON object as a string-keyed Lekar map.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Lekari(
        @Json(name = "lekar") var lekar: MutableMap<String, Lekar>?
)
