/*
 * Request that sends a single identifier, which Moshi writes under the key id.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class BoxDetailReq(@Json(name = "id") var number: String)
