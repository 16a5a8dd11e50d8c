package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Data class s telem pozadavku na vygenerovani hesla
 */
data class GeneratePasswordBody(
    @Json(name = "login")
    var login: String,
    @Json(name = "mobil")
    var mobil: Int
)
