/*
 * Moshi model whose three nullable fields keep the JSON values as raw strings.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class SumarForCharges (
    @Json(name = "pocet") var pocet : String?,
    @Json(name = "kc_spoluucast_suma") var kc_spoluucast_suma : String?,
    @Json(name = "kc_zapoct_suma") var kc_zapoct_suma : String?
)
