package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Every field is nullable. With Moshi's default settings, a null field is left out of the written
 * JSON instead of being sent as null.
 */
data class PushTokenReq(
    @Json(name = "app_id")
    var app_id: String?,
    @Json(name = "login")
    var login: String?,
    @Json(name = "hash_1")
    var hash_1: String?,
    @Json(name = "hash_2")
    var hash_2: String?,
    @Json(name = "token")
    var token: String?,
    @Json(name = "platforma")
    var platforma: String?,
    @Json(name = "verze")
    var verze: String?
)
