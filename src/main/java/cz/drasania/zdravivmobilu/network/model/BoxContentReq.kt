/*
 * Paging request for box content, with every field sent as a string.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class BoxContentReq (
    @Json(name = "number") var number : String = "1"
) {
    /**
     * Properties declared in the body are left out of the generated equals, hashCode, copy and
     * toString.
     */
    @Json(name = "size") var size: String = "10"
    @Json(name = "type") var type: String = "all"
}
