/*
 * Moshi-parsed response with nullable client data and a string-keyed map of insured persons.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DrugsResponse(

    @Json(name = "klient")
    var klient: BaseKlient?,

    @Json(name = "pojistenec")
    var pojisteneci: Map<String, PojistenecForDrugs>?

)
