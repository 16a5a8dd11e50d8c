/*
 * Holds one payment record that Moshi reads from JSON. Every field is nullable, and only
 * zuctovaciDatum is typed as Date; the rest are String.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import java.util.Date

data class Platba(
    @Json(name = "bankovniUcet") var bankovniUcet: String?,
    @Json(name = "castka") var castka: String?,
    @Json(name = "cisloDokladu") var cisloDokladu: String?,
    @Json(name = "datumSplatnosti") var datumSplatnosti: String?,
    @Json(name = "typ") var typ: String?,
    @Json(name = "zuctovaciDatum") var zuctovaciDatum: Date?
)
