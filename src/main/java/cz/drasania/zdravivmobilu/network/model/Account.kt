/*
 * Moshi model holding one nullable AccountKlient under the JSON key "klient".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Account (
    @Json(name = "klient") var accountKlient: AccountKlient?
)
