/*
 * Models a response whose data key holds a list of BankAccount entries.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class BankAccountRes (
    @Json(name = "data")
    var data: List<BankAccount>?
) : BaseRes()
