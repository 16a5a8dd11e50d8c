/*
 * Moshi-mapped page of box content with paging counters and the detail entries of that page.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class BoxContentRes(
        @Json(name = "size") var size: Int?,
        @Json(name = "actualSize") var actualSize: String?,
        @Json(name = "number") var number: Int?,
        @Json(name = "totalArchive") var totalArchive: Int?,
        @Json(name = "totalElements") var totalElements: Int?,
        @Json(name = "totalPages") var totalPages: Int?,
        @Json(name = "totalRead") var totalRead: Int?,
        @Json(name = "totalUnread") var totalUnread : Int?,
        @Json(name = "type") var type: String?,
        var content: List<BoxContentDetail>
)
    : BaseRes()
