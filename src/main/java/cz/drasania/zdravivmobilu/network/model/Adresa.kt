/*
 * Moshi model of a postal address with every field nullable; cisloPopisne is an Int here, unlike
 * the String in AdresaContactInfo.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Adresa(
    @Json(name = "cisloOrientacni") var cisloOrientacni: String?,
    @Json(name = "cisloPopisne") var cisloPopisne: Int?,
    @Json(name = "obec") var obec: String?,
    @Json(name = "psc") var psc: String?,
    @Json(name = "ulice") var ulice: String?
)
