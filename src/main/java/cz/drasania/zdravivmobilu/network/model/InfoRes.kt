package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Detail of one insured person (name, birth number, address) under the "data" key; may be null.
 */
data class InfoRes(@Json(name = "data") var data: Data?) : BaseRes()
