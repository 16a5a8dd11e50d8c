package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Data class pro odpoved po vygenerovani hesla
 */
data class GenerationResponse(
    @Json(name = "klient")
    var baseKlient: BaseKlient?
)
