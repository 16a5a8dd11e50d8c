/*
 * Moshi-mapped data class for the JSON keys jmeno, prijmeni, rc and a nested Lekari object; every
 * property is nullable and mutable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForLekari(@Json(name = "jmeno") var jmeno: String?,
                               @Json(name = "lekari") var lekari: Lekari?, @Json(name = "prijmeni") var prijmeni: String?,
                               @Json(name = "rc") var rc: String?)
