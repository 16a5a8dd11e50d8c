package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Request body naming the insured person by birth number (user detail, Bonus Plus calls).
 */
data class InfoReq(@Json(name = "rc") var rc: String?)
