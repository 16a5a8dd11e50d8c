/*
 * Moshi response pairing the klient object with a String-keyed map of pojistenec entries.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PreventiveInspectionResponse(
        @Json(name = "klient") var baseKlient: BaseKlient?,
        @Json(name = "pojistenec") var pojisteneci: Map<String, PojistenecForPreventiveInspection>?)
