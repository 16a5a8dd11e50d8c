/*
 * Moshi model of one reclamation record: three nullable Long identifiers read from same-named JSON
 * keys.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountReclamationResData(
    @Json(name = "akceId") var akceId: Long?,
    @Json(name = "eklientId") var eklientId: Long?,
    @Json(name = "zasahId") var zasahId: Long?
)
