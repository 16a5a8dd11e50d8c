/*
 * Parcelable result that wraps the same optional klient field as the other check response.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckSMSResponse(
        @Json(name = "klient") val klient: BaseKlient?
) : Parcelable
