/*
 * Carries nullable jmeno, prijmeni and rc strings and a Leky value, read from JSON by Moshi.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForDrugs(@Json(name = "jmeno") var jmeno: String?, @Json(name = "leky") var leky: Leky?, @Json(name = "prijmeni") var prijmeni: String?, @Json(name = "rc") var rc: String?)
