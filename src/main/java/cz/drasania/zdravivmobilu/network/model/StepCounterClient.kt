/*
 * Client record that Moshi maps to and from JSON by the @Json keys; both the registration and step
 * responses carry it under "klient".
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Parcelize builds the Parcel code from these constructor properties, Date fields included, so the
 * record can travel in a Bundle.
 */
@Parcelize
data class StepCounterClient(
    @Json(name = "heslo")
    var heslo: String?,

    @Json(name = "login")
    var login: String?,

    @Json(name = "status")
    var status: String?,

    @Json(name = "text")
    var text: String?,

    @Json(name = "oznameni")
    var oznameni: String?,

    @Json(name = "datum_registrace") var datumRegistrace: Date?,
    @Json(name = "kroky_od") var krokyOd: Date?,
    @Json(name = "kroky_do") var krokyDo: Date?,
    @Json(name = "ukonceno") var ukonceno: Int?

) : Parcelable
