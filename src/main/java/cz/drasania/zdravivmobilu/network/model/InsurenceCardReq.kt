package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Request for a new insurance card sent to the given address: street, house number, orientation
 * number, town and postcode.
 */
data class InsurenceCardReq(
    @Json(name = "rc") var rc: String?,
    @Json(name = "ulice") var ulice: String?,
    @Json(name = "cisloPopisne") var cisloPopisne: String?,
    @Json(name = "cisloOrientacni") var cisloOrientacni: String?,
    @Json(name = "obec") var obec: String?,
    @Json(name = "psc") var psc: String?
)
