/*
 * Holds a registration draft reply parsed by Moshi: an optional data payload and status text.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class NewClientRegistrationDraftRes(
    @Json(name = "data") var data: RegistrationDraftData?,
    @Json(name = "status") var status: String?,
) {}
