/*
 * Maps the JSON keys 701 and 901, which are not valid Kotlin names, onto x-prefixed properties.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Odbornosti(
        @Json(name = "701") var x701: String?,
        @Json(name = "901") var x901: String?
)
