/*
 * Moshi maps the JSON keys opr_hodnota, opr_jmeno and opr_typ onto nullable camelCase properties.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Opravneni(
    @Json(name = "opr_hodnota") var oprHodnota: String?,
    @Json(name = "opr_jmeno") var oprJmeno: String?,
    @Json(name = "opr_typ") var oprTyp: String?
)
