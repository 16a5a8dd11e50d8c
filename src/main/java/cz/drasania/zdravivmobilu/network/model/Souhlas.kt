/*
 * Read-only record of three nullable values that Moshi decodes and Android can parcel.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Souhlas(
    @Json(name = "typ") val typ: String?,
    @Json(name = "id") val id: Int?,
    @Json(name = "text") val text: String?
) : Parcelable
