/*
 * Login request body that wraps a TicketUser under the JSON key "user".
 */
package cz.jalmevel.et_kutils.tickets

import com.squareup.moshi.Json

data class TicketProfiLoginReq(
    @Json(name = "user")
    var user: TicketUser?
)
