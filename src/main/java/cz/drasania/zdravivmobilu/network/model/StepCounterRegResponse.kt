/*
 * Registration response whose only field is the client object read from the "klient" key.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class StepCounterRegResponse(
    @Json(name = "klient")
    var baseKlient: StepCounterClient?
)
