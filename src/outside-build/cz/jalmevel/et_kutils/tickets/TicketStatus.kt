/*
 * Maps the numeric ticket status codes 1 to 3 to enum constants. Each constant supplies a color
 * resource resolved through appContext, a Czech label and an asset icon path.
 */
package cz.jalmevel.et_kutils.tickets

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

enum class TicketStatus(val status: Int?){
    OPEN(1),
    PENDING(2),
    CLOSED(3);

    /**
     * The color is resolved at call time, so it needs appContext to be available.
     */
    fun getColor(): Int? =
        when(this) {
            OPEN -> appContext.getETColor(R.color.open)
            PENDING -> appContext.getETColor(R.color.pending)
            CLOSED -> appContext.getETColor(R.color.closed)
    }

    fun getText(): String? =
        when(this) {
            OPEN -> "Otevřeno"
            PENDING -> "Přiděleno"
            CLOSED -> "Vyřešeno"
        }

    fun geIcon(): String? =
        when(this) {
            OPEN -> "assets://otevreny"
            PENDING -> "assets://prideleny"
            CLOSED -> "assets://vyreseno"
        }


    companion object {
        /**
         * Linear scan over all constants comparing status. For example, 2 returns PENDING, and an
         * unknown code such as 4 returns null.
         */
        fun getStateBytId(id: Int): TicketStatus? {
            values().forEach {
                if (it.status == id) return it
            }
            return null
        }
    }
}
