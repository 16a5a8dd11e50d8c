/*
 * Holds contact details mapped from JSON: email, two phone fields and two AdresaContactInfo
 * addresses.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * All five fields are nullable, so any may be null.
 */
data class Contact(
        @Json(name = "email") var email: String?,
        @Json(name = "kontaktniAdresa") var kontaktniAdresa: AdresaContactInfo?,
        @Json(name = "mobil") var mobil: String?,
        @Json(name = "telefon") var telefon: String?,
        @Json(name = "trvalaAdresa") var trvalaAdresa: AdresaContactInfo?
)
