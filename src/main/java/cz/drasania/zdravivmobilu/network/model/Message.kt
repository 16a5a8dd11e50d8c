/*
 * Describes one message both as a Room table row keyed by id and as a JSON object read by Moshi,
 * where the platnost field fills dateTo.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import java.util.Date

/**
 * dateCreate and isReaded carry no JSON names and default to the construction time and unread.
 */
@Entity
data class Message(
    @PrimaryKey @Json(name = "id")  var id: String,
    @Json(name = "nadpis")  var nadpis: String? ,
    @Json(name = "zkracene")  var zkracene: String?,
    @Json(name = "obsah")  var obsah: String?,
    @Json(name = "platnost")  var dateTo: Date?,
    @Json(name = "html")  var html: String?,
    @Json(name = "typ")  var typ: Int?,
    @Json(name = "upresneni")  var upresneni: String?,
    var dateCreate: Date = Date(),
    var isReaded: Boolean = false
)
