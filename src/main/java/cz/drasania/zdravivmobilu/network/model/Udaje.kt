/*
 * Moshi model whose snake_case JSON keys map to camelCase properties. The proplaceni_data and
 * historie values arrive as JSON objects keyed by strings.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * All properties are nullable. evidovaneKroky stays a String while the other scalars are Int?.
 */
data class Udaje (
        @Json(name = "evidovane_kroky")
        var evidovaneKroky: String?,
        @Json(name = "maximalni_castka")
        var maximalniCastka: Int?,
        @Json(name = "maximalni_limit")
        var maximalniLimit: Int?,
        @Json(name = "milnik")
        var milnik: Int?,
        @Json(name = "proplaceni_data")
        var proplaceniData: Map<String, ProplaceniData>?,
        @Json(name = "proplaceno")
        var proplaceno: Int?,
	    @Json(name = "historie")
		var historie: Map<String, HistorieKroku>?
)
