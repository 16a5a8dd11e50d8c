/*
 * Moshi model pairing the list-based AccountKlient2 with an OdpovedForClient2; both properties are
 * nullable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountForClient2(
    @Json(name = "klient") var accountKlient: AccountKlient2?,
    @Json(name = "odpoved") var odpovedForClient: OdpovedForClient2?
)
