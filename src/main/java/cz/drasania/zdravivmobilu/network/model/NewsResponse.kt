/*
 * Parsed news payload holding header strings, a NewsType and News items keyed by string.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class NewsResponse(
        @Json(name = "titulek") var titulek: String?,
        @Json(name = "subtitulek") var subtitulek: String?,
        @Json(name = "typ") var typ: NewsType?,
        @Json(name = "zpravy") var news: Map<String,News>?
)
