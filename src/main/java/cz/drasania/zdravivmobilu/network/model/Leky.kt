/*
 * Moshi model holding the "lek" JSON object as a string-keyed Lek map.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Leky(
        @Json(name = "lek") var lek: MutableMap<String, Lek>?
)
