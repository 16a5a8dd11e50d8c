/*
 * Moshi request body for a deposit change; it uses the same keys as DepositChangeData except
 * ezasahId, but sends prohlaseniPojistence as a ProhlaseniPojistence value and rc as a Long
 * instead of strings.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ProhlaseniPojistence

data class DepositeChangeReq (
        @Json(name = "danovyZaklad")
        var danovyZaklad: Double?,

        @Json(name = "danovyZakladPredchoziRok")
        var danovyZakladPredchoziRok: Double?,

        @Json(name = "pocetMesicu")
        var pocetMesicu: Int?,

        @Json(name = "pocetMesicuPredchoziRok")
        var pocetMesicuPredchoziRok: Int?,

        @Json(name = "prohlaseniPojistence")
        var prohlaseniPojistence: ProhlaseniPojistence?,

        @Json(name = "rc")
        var rc: Long?
)
