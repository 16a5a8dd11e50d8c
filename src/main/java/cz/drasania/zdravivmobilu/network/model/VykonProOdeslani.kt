/*
 * Builds the outgoing JSON for one Vykon plus rc. Each initializer copies and renames a field once
 * at construction, so later edits to vykon are not reflected. @Transient keeps vykon and rc
 * themselves out of the output.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.toString

import kotlin.jvm.Transient

class VykonProOdeslani(@Transient val vykon: Vykon? = null, @Transient val rc: String? = null) {

    @Json(name = "cena")
    var cena: String? = vykon?.kcPece

    // Date is converted from d.M.yyyy to yyyy-MM-dd for sending
    @Json(name = "date")
    var date: String? = vykon?.datum
            ?.toDate(FormatterUtils.FMT_D_M_YYYY_NO_SPACE)
            ?.toString(FormatterUtils.FMT_YYYY_MM_DD)

    @Json(name = "icz")
    var icz: String? = vykon?.icz

    @Json(name = "id")
    var id: String? = vykon?.idzdroj

    /**
     * Name takes popis, while psz below takes nazev.
     */
    @Json(name = "name")
    var name: String? = vykon?.popis

    @Json(name = "pocet")
    var pocet: String? = vykon?.pocet

    @Json(name = "pojrc")
    var pojrc: String? = rc

    @Json(name = "psz")
    var psz: String? = vykon?.nazev

    @Json(name = "typ")
    var typ: String? = vykon?.typ
}
