/*
 * Response wrapper with an optional ticket body under "body"; it extends BaseError.
 */
package cz.jalmevel.et_kutils.tickets

import com.squareup.moshi.Json

data class TicketRes(
    @Json(name = "body")
    var body: TicketBody?
): BaseError()
