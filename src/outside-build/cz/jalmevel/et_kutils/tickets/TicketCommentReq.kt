/*
 * Moshi serializes these fields under snake_case JSON names for a ticket comment request; close
 * starts as false and every other field starts as null.
 */
package cz.jalmevel.et_kutils.tickets

import com.squareup.moshi.Json

class TicketCommentReq {

    @Json(name = "user_id")
    var userId: String? = null

    @Json(name = "public")
    var public: Boolean? = null

    @Json(name = "text")
    var text: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "images")
    var images: List<Image>? = null

    @Json(name = "close")
    var close: Boolean? = false
}
