/*
 * Moshi-mapped object holding one nullable Date under the datumOd key.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import java.util.Date

data class InsurenceStateFreeDebtReq(

    @Json(name = "datumOd")
    var datumOd: Date?

)
