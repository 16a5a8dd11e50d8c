package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Common base of the server's response bodies; also the type of answers whose body the app does not
 * read beyond the server's result [code] and [message] (requests that only need to succeed).
 */
open class BaseRes(@Json(name = "code") var code: Int? = null, @Json(name = "message") var message: String? = null)
