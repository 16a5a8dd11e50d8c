package cz.jalmevel.et_kutils.defects

/**
 * A reported defect: what (title, desc, category, photo), where (address, lat/lng or a map
 * position mapId), when (time, formatted) and who (email). editable is false once it was sent and
 * is only shown, with the comments the office added.
 */
data class Defect(
    var id: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var desc: String? = null,
    var category: String? = null,
    var email: String? = null,
    var time: String? = null,
    var address: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var mapId: String? = null,
    var imagePath: String? = null,
    var thumbnailPath: String? = null,
    var editable: Boolean = true,
    var comments: List<Comment>? = null
) {
    /** The description, under the name the defect screen uses. */
    var description: String?
        get() = desc
        set(value) { desc = value }

    /** A comment on a sent defect: its date as text and the text. */
    data class Comment(var dateText: String? = null, var text: String? = null)

    /** Ready to send: title, description, category, a photo and a place are filled in. */
    fun isAllSet(): Boolean = !title.isNullOrBlank() && !desc.isNullOrBlank() && !category.isNullOrBlank() &&
            !imagePath.isNullOrBlank() && (lat != null || !address.isNullOrBlank())
}
