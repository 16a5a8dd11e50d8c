/*
 * Holds one drug-drug interaction description parsed by Moshi, with each property bound through
 * @Json to a capitalised JSON key such as Atc1Code.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Assessment, severity and documentation quality are integers, and the two ATC codes and the
 * remaining text fields are plain strings.
 */
data class DrugInteractionDesc(
    @Json(name = "Assessment")
    var assessment: Int,
    @Json(name = "Atc1Code")
    var atc1Code: String,
    @Json(name = "Atc2Code")
    var atc2Code: String,
    @Json(name = "Comment")
    var comment: String,
    @Json(name = "Consequence")
    var consequence: String,
    @Json(name = "DocumentationQuality")
    var documentationQuality: Int,
    @Json(name = "Literature")
    var literature: String,
    @Json(name = "MechanismOfInteraction")
    var mechanismOfInteraction: String,
    @Json(name = "Severity")
    var severity: Int,
    @Json(name = "SpecialMeasures")
    var specialMeasures: String
)
