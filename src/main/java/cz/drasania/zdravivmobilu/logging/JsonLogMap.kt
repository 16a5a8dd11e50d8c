package cz.drasania.zdravivmobilu.logging

import java.util.HashMap

/**
 * Helper objekt, do ktereho se vklada json z poslednich requestu kvuli pripadnym chybam parseru
 */
object JsonLogMap : HashMap<Int, String?>() {

    /**
     * Reads and removes the entry, so a second pick for the same id returns null.
     */
    fun pick(fncId: Int):String? {
        val json = get(fncId)
        remove(fncId)
        return json
    }
}
