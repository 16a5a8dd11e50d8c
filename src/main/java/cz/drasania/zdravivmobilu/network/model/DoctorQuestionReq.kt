/*
 * Request body for a doctor question: detail, pojRc and prijeti may be null, while typ, odbornost
 * and odbornostNazev are required.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DoctorQuestionReq (
    @Json(name = "detail") var detail: String?,
    @Json(name = "pojRc") var pojRc:String?,
    @Json(name = "prijeti") var prijeti:String?,
    @Json(name = "typ") var typ : String,
    @Json(name = "odbornost") var odbornost : String,
    @Json(name = "odbornostNazev") var odbornostNazev : String
)
