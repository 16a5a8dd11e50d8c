/*
 * Mutable Moshi model with six nullable fields; datum is a java.util.Date, which Moshi decodes
 * only through an added Date adapter.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import java.util.Date

data class Pozadavek(@Json(name = "id") var id: String?,
                     @Json(name = "nazev") var nazev: String?,
                     @Json(name = "datum") var datum: Date?,
                     @Json(name = "stav") var stav: String?,
                     @Json(name = "text") var text: String?,
                     @Json(name = "castka") var castka: String?)
