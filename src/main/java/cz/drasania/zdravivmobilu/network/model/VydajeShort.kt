/*
 * Describes a Moshi-parsed expense summary: an optional client plus insured persons, each with
 * totals and nested doctor, pharmacy and drug maps. The parent objects just hold these maps. Every
 * property is nullable, so a missing JSON key gives null instead of a parse failure.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class VydajeShort(
    @Json(name = "klient") val klient: BaseKlient?,
    @Json(name = "pojistenec") val pojisteneci: Map<String, Pojistenec>?
) {
    data class Pojistenec(
        @Json(name = "datumRegistrace") val datumRegistrace: String?,
        @Json(name = "jmeno") val jmeno: String?,
        @Json(name = "lekari") val lekari: Lekari?,
        @Json(name = "lekarny") val lekarny: Lekarny?,
        @Json(name = "leky") val leky: Leky?,
        @Json(name = "max") @StringToDouble val max: Double?,
        @Json(name = "naklady") @StringToDouble val naklady: Double?,
        @Json(name = "nakladyRok") @StringToInt val nakladyRok: Int?,
        @Json(name = "okres") val okres: String?,
        @Json(name = "prijmeni") val prijmeni: String?,
        @Json(name = "prumer") @StringToDouble val prumer: Double?,
        @Json(name = "rc") val rc: String?
    ) {
        data class Lekari(
            @Json(name = "lekar") val lekar: Map<Int, Lekar>?
        )

        data class Lekarny(
            @Json(name = "lekarna") val lekarna: Map<Int, Lekarna>?
        ) {
            data class Lekarna(
                @Json(name = "mesto") val mesto: String?,
                @Json(name = "naklady") @StringToDouble val naklady: Double?,
                @Json(name = "nazev") val nazev: String?,
                @Json(name = "odbornostKod") val odbornostKod: String?,
                @Json(name = "odbornostNazev") val odbornostNazev: String?,
                @Json(name = "pozice") val pozice: String?,
                @Json(name = "psc") val psc: String?,
                @Json(name = "telefon") val telefon: String?,
                @Json(name = "ulice") val ulice: String?
            )
        }

        data class Leky(
            @Json(name = "lek") val lek: Map<Int, Lek>?
        ) {
            data class Lek(
                @Json(name = "naklady") @StringToDouble val naklady: Double?,
                @Json(name = "nazev") val nazev: String?,
                @Json(name = "pozice") val pozice: String?,
                @Json(name = "sukl") val sukl: String?
            )
        }
    }
}
