package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Trieda pre odpoved na prihlasenie pouzivatela
 */
data class LoginResponse(
    @Json(name = "klient") var baseKlient: BaseKlient?
)
