package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import java.util.Date

data class AccountReq(
    @Json(name = "pojRc") var pojRc: String?,

    /**
     * Počátek časového intervalu.
     */
    @Json(name = "datumOd") var datuomOd: Date?,

    /**
     * Konec časového intervalu.
     */
    @Json(name = "datumDo") var datuomDo: Date?,

    /**
     * Řazení výsledků, výchozí hodnota 1.
     */
    @Json(name = "razeni") var razeni: Int = 1
)
