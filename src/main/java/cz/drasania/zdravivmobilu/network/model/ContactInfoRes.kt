/*
 * Wraps a Contact under the JSON key data, extending BaseRes.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class ContactInfoRes (
        @Json(name = "data") var data: Contact?
) : BaseRes()
