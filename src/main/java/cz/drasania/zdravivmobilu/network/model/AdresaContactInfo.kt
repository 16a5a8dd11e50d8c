/*
 * Moshi model of a contact address; beside Adresa's fields it also has castObce and kodZeme, and
 * it keeps every field, cisloPopisne included, as a nullable String.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AdresaContactInfo(
    @Json(name = "castObce") var castObce: String?,
    @Json(name = "cisloOrientacni") var cisloOrientacni: String?,
    @Json(name = "cisloPopisne") var cisloPopisne: String?,
    @Json(name = "kodZeme") var kodZeme: String?,
    @Json(name = "obec") var obec: String?,
    @Json(name = "psc") var psc: String?,
    @Json(name = "ulice") var ulice: String?
)
