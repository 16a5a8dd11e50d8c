/*
 * Wraps a nullable survey list body in a response extending BaseError.
 */
package cz.jalmevel.et_kutils.tickets

import com.squareup.moshi.Json

data class Survey2ListRes(
    @Json(name = "body")
    var body: Survey2ListBody?
) : BaseError()
