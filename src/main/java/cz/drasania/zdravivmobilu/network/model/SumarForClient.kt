/*
 * Moshi model with four nullable String fields; suma_induc and suma_kapit map to camelCase
 * properties.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class SumarForClient (

    @Json(name = "pocet") var pocet : String?,
    @Json(name = "suma") var suma : String?,
    @Json(name = "suma_induc") var sumaInduc : String?,
    @Json(name = "suma_kapit") var sumaKapit : String?

)
