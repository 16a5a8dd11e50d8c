/*
 * Response carrying an optional BaseKlient under key klient. @Parcelize generates the Parcelable
 * code, so BaseKlient must itself be parcelable.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckRCResponse(
        @Json(name = "klient") val klient: BaseKlient?
) : Parcelable
