/*
 * Moshi model pairing an AccountKlient under "klient" with an OdpovedForCharges under "odpoved";
 * either may be null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountForCharges(
    @Json(name = "klient") var accountKlient: AccountKlient?,
    @Json(name = "odpoved") var odpovedForClient: OdpovedForCharges?
)
