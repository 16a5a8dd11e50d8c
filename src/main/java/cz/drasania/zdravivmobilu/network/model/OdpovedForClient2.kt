/*
 * Moshi maps the JSON key "vykon" onto the property vykony.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class OdpovedForClient2(
    @Json(name ="sumar")  var sumar: SumarForClient?,

    @Json(name ="vykon")  var vykony: Map<String, Vykon>? ,
)
