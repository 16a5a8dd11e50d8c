/*
 * Message record read from JSON; id and type go through the @StringOrInt adapter, so either may
 * arrive as a string or a number.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import java.util.Date

data class Hlaseni(
    @Json(name = "id") @StringOrInt val id: Int,
    @Json(name = "type") @StringOrInt val type: Int,
    @Json(name = "popis") val popis: String,
    @Json(name = "lastModified") val lastModified: Date,
    @Json(name = "obsah") val obsah: String
)
