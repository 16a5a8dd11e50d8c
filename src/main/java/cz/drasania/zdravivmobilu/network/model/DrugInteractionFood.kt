/*
 * Maps one food interaction record from JSON, and each @Json name must match the server's key
 * letter for letter.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DrugInteractionFood(
    @Json(name = "Assesment")
    var assesment: String,
    @Json(name = "DrugId")
    var drugId: Int,
    @Json(name = "FoodAtc")
    var foodAtc: String,
    @Json(name = "Id")
    var id: Int
)
