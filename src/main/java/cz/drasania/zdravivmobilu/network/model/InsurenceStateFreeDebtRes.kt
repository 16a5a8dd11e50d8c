/*
 * Moshi-mapped object adding a referencniCislo integer and a FreeDebtData payload to BaseRes, both
 * nullable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class InsurenceStateFreeDebtRes(

    @Json(name = "referencniCislo")
    var referencniCislo: Int?,
    @Json(name = "data")
    var data: FreeDebtData?

) : BaseRes()
