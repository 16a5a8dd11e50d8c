/*
 * Moshi model wrapping a list of registration documents under JSON key "doklad".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DokladyForRegistration(
        @Json(name = "doklad") var doklady: List<DokladForRegistration>?
)
