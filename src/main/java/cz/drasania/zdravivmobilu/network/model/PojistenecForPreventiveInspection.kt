/*
 * Read-only Moshi model holding jmeno, prijmeni, rc and a nested prohlidky wrapper.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForPreventiveInspection(@Json(name = "jmeno") val jmeno: String?,
                                             @Json(name = "prijmeni") val prijmeni: String?,
                                             @Json(name = "prohlidky") val prohlidky: Prohlidky?,
                                             @Json(name = "rc") val rc: String?) {

    /**
     * Wraps the prohlidka object as a map keyed by Int, so its JSON keys must parse as integers.
     */
    data class Prohlidky(
            @Json(name = "prohlidka") val prohlidky: Map<Int, Prohlidka>?
    )
}
