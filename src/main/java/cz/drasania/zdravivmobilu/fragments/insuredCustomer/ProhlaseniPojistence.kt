/*
 * Lists the three declarations an insured person can choose, each carrying its full text for
 * display. The Moshi @Json names set the JSON string each constant is written as and read from.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import com.squareup.moshi.Json

enum class ProhlaseniPojistence(val text: String) {
    @Json(name = "bez_zamestnani")
    BEZ_ZAMESTNANI("Nejsem souběžně se samostatnou výdělečnou činností zaměstnán"),

    @Json(name = "soubezne_zamestatnan")
    SOUBEZNE_ZAMESTNAN("Jsem souběžně se samostatnou výdělečnou činností zaměstnán a samostatná výdělečná činnost je hlavním zdrojem příjmů"),

    @Json(name = "pojistenec_statu")
    POJISTENEC_STATU("Patřím do kategorie, za kterou je plátcem pojistného zdravotního pojištění i stát podle § 7 odst. 1 zákona č. 48/1997 Sb., o veřejném zdravotním pojištění a o změně a doplnění některých souvisejících zákonů, ve znění pozdějších předpisů.")
}
