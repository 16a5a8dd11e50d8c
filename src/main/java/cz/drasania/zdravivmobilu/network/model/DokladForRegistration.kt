package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Doklad nastaveny fotkou pro registraci
 */
data class DokladForRegistration(
        @Json(name = "id") var id: Int?,
        @Json(name = "typ") var typ: Int?,
        @Json(name = "data") var data: String?
)
