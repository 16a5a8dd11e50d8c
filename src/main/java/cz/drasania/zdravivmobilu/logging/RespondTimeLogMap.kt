package cz.drasania.zdravivmobilu.logging

import java.util.HashMap

/**
 * Helper objekt, do ktereho se vklada cas requestu
 */
object RespondTimeLogMap : HashMap<Int?, Long?>() {

    /**
     * Reads and removes the entry, so a second pick for the same id returns null.
     */
    fun pick(fncId: Int): Long? {
        val time = get(fncId)
        remove(fncId)
        return time
    }
}
