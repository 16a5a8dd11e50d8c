/*
 * Response with an info text and an optional map keyed by string.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DoctorQuestionRes (
        @Json(name = "info") var info: String?,
        @Json(name = "odbornosti") var odbornosti: Map<String,String>?
    )
