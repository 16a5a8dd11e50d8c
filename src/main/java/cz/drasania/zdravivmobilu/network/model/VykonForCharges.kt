/*
 * Carries one charged service item that Moshi decodes, with @Json mapping keys such as
 * kc_spoluucast; every field is a nullable string.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class VykonForCharges(
        @Json(name = "icz") var icz: String?,
        @Json(name = "nazev") var nazev: String?,
        @Json(name = "datum") var datum: String?,
        @Json(name = "popis") var popis: String?,
        @Json(name = "pocet") var pocet: String?,
        @Json(name = "kc_spoluucast") var kc_spoluucast: String?,
        @Json(name = "kc_zapoct") var kc_zapoct: String?,
        @Json(name = "kod") var kod: String?
)
