package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Doklad nastaveny fotkou pro uploadovani fotek
 */
data class DokladForRequest(
        @Json(name = "id") var id: String?,
        @Json(name = "pripona") var pripona: String?,
        @Json(name = "data") var data: String?
)
