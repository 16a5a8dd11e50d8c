/*
 * Response that extends BaseRes with a referencniCislo and the nested DepositChangeData.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DepositeChangeRes (

        @Json(name = "referencniCislo")
        var referencniCislo: Int?,

        @Json(name = "data")
        var data: DepositChangeData?

) : BaseRes()
