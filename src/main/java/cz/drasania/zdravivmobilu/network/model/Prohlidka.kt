/*
 * Inspection record with a Moshi-generated adapter. The name and showed properties lack @Json and
 * map by property name.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Prohlidka(
    @Json(name = "datum")
    var datum: Date?,
    @Json(name = "typ")
    val typ: ProhlidkaType?,
    @Json(name = "rc")
    var rc: String?,
    var name: String?,
    var showed: Boolean = false
)
