/*
 * Moshi decodes one JSON object into nullable strings and a nested Platby value, with chybovyKod
 * and chybovaZprava as sibling fields.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Osvc(
    @Json(name = "dluznePenale") var dluznePenale: String?,
    @Json(name = "dluznePojistne") var dluznePojistne: String?,
    @Json(name = "jmeno") var jmeno: String?,
    @Json(name = "platby") var platby: Platby?,
    @Json(name = "prijmeni") var prijmeni: String?,
    @Json(name = "rc") var rc: String?,
    @Json(name = "vypocteno") var vypocteno: String?,
    @Json(name = "chybovyKod") var chybovyKod: String?,
    @Json(name = "chybovaZprava") var chybovaZprava: String?
)
