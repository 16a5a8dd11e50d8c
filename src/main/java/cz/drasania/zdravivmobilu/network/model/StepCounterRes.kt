/*
 * Step response that pairs the client record under "klient" with the udaje payload; either one may
 * be null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class StepCounterRes(
    @Json(name = "klient")
    var baseKlient: StepCounterClient?,

    @Json(name = "udaje")
    var udaje: Udaje?
)
