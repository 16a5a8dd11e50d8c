/*
 * Decoded registration data that is also Parcelable, so it can travel in an Android Bundle or
 * Intent.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * klient and oznameni are fixed, while the souhlasy map may be reassigned.
 */
@Parcelize
data class RegistrationAgreements(
    @Json(name = "klient") val klient: BaseKlient?,
    @Json(name = "oznameni") val oznameni: String?,
    @Json(name = "souhlasy") var souhlasy: Map<String, Souhlasy>?,
) : Parcelable
