package cz.jalmevel.et_kutils.model

/**
 * One survey question: its name, an explanatory comment and the choices offered.
 */
data class Element(
    var name: String? = null,
    var commentText: String? = null,
    var choices: List<String>? = null
)
