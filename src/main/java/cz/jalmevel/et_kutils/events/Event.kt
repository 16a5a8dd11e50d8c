package cz.jalmevel.et_kutils.events

import cz.jalmevel.et_kutils.ValidatorUtil
import java.util.Date

/**
 * An event a user proposes: what (title, description, category, photos), when (dateFrom..dateTo),
 * where (place with lat/lng, placeNote) and contacts (url, email, phone).
 */
data class Event(
    var title: String? = null,
    var description: String? = null,
    var category: String? = null,
    var images: MutableList<String> = mutableListOf(),
    var dateFrom: Date? = null,
    var dateTo: Date? = null,
    var place: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var placeNote: String? = null,
    var url: String? = null,
    var email: String? = null,
    var phone: String? = null
) {
    /** Ready to send: title, description, category, start and place given, email empty or valid. */
    val isAllSet: Boolean
        get() = !title.isNullOrBlank() && !description.isNullOrBlank() && !category.isNullOrBlank() && dateFrom != null &&
                !place.isNullOrBlank() && (email.isNullOrBlank() || ValidatorUtil.isEmailValid(email!!))
}
