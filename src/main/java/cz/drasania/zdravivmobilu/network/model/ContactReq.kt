/*
 * Request body with the same contact keys as Contact, minus trvalaAdresa.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * All four fields are nullable.
 */
data class ContactReq(
        @Json(name = "email") var email: String?,
        @Json(name = "kontaktniAdresa") var kontaktniAdresa: AdresaContactInfo?,
        @Json(name = "mobil") var mobil: String?,
        @Json(name = "telefon") var telefon: String?
)
