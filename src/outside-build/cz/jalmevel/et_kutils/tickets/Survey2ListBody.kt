/*
 * Moshi maps the JSON surveys_list array into this nullable list.
 */
package cz.jalmevel.et_kutils.tickets

import com.squareup.moshi.Json

data class Survey2ListBody(
    @Json(name = "surveys_list")
    var list: List<Survey2>? = null
)
