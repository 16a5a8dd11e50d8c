package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Steps of one month in the step-counter history: counted steps and steps the user entered by hand;
 * null where the month has not been read yet.
 */
data class HistorieKroku(
    @Json(name = "kroky") var kroky: Int?,
    @Json(name = "krokyRucne") var krokyRucne: Int?
)
