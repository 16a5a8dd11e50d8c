/*
 * Request body for a push token, with login hashes, platform and app version; Moshi writes each
 * nullable property under its @Json key, which differs from the Kotlin name.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PushTokenReq(
    @Json(name = "app_id")
    var klicPlatby: String?,
    @Json(name = "login")
    var hashLogin: String?,
    @Json(name = "hash_1")
    var hashCookie: String?,
    @Json(name = "hash_2")
    var hashCookie2: String?,
    @Json(name = "token")
    var fcmToken: String?,
    @Json(name = "platforma")
    var platform: String?,
    @Json(name = "verze")
    var appVersion: String?
)
