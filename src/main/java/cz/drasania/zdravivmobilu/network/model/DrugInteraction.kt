/*
 * Moshi model pairing DrugId1 and DrugId2 with an Assesment string under its own Id.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DrugInteraction(
        @Json(name = "Assesment") var assesment : String,
        @Json(name = "DrugId1") var drugId1 : Int,
        @Json(name = "DrugId2") var drugId2 : Int,
        @Json(name = "Id") var id : Int
)
