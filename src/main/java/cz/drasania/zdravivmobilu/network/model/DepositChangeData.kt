/*
 * Moshi JSON model of a deposit change record, read from DepositeChangeRes.data; each @Json name
 * fixes the wire key, and every field is nullable, so a key missing from the JSON leaves that
 * field null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DepositChangeData (

        @Json(name = "danovyZaklad")
        var danovyZaklad: Double?,

        @Json(name = "danovyZakladPredchoziRok")
        var danovyZakladPredchoziRok: Double?,

        @Json(name = "ezasahId")
        var ezasahId: Int?,

        @Json(name = "pocetMesicu")
        var pocetMesicu: Int?,

        @Json(name = "pocetMesicuPredchoziRok")
        var pocetMesicuPredchoziRok: Int?,

        @Json(name = "prohlaseniPojistence")
        var prohlaseniPojistence: String?,

        @Json(name = "rc")
        var rc: String?

)
