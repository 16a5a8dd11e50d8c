/*
 * Room entity, keyed by id, for one news item that Moshi parses from JSON; the last three fields
 * have no @Json name and keep local user state.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import java.util.Date

/**
 * dateCreate defaults to the moment the object is constructed, not to any server value.
 */
@Entity
data class News(
        @PrimaryKey @Json(name = "id") var id: String,
        @Json(name = "nadpis") var nadpis: String?,
        @Json(name = "zkracene") var zkracene: String?,
        @Json(name = "obsah") var obsah: String?,
        @Json(name = "platnost") var dateTo: Date?,
        @Json(name = "html") var html: String?,
        @Json(name = "typ") var typ: Int?,
        @Json(name = "upresneni") var upresneni: String?,

        //User data
        var dateCreate: Date = Date(),
        var isReaded: Boolean = false,
        var isHidden: Boolean = false
)
