/*
 * Response that adds an optional Contact, read from key data, to the BaseRes fields.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class ChangeContactInfoRes(
        @Json(name = "data") var data: Contact?
) : BaseRes()
