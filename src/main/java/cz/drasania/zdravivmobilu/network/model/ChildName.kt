/*
 * Describes one given name that Moshi maps from JSON through the annotations and Room stores in a
 * table keyed on id.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * Only isFavorite has a default value, false, and every other property must be supplied.
 */
@Entity
data class ChildName(
        @PrimaryKey @Json(name = "id") var id: Int,
        @Json(name = "date") var date: String,
        @Json(name = "name") var name: String,
        @Json(name = "inCalendar") var inCalendar: Boolean,
        @Json(name = "isBoy") var isBoy: Boolean,
        @Json(name = "popularity") var popularity: Int,
        @Json(name = "rank") var rank: Int,
        @Json(name = "isFavorite") var isFavorite: Boolean = false
)
