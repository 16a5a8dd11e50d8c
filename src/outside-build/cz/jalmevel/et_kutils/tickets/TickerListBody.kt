/*
 * Carries ticket and ticket category lists parsed from JSON and lets Android pass them between
 * components through a Parcel. writeToParcel and createFromParcel must stay in step. Each list is
 * written as a presence flag (0 for null, 1 otherwise), then its size, then each element. Tickets
 * come first and categories second.
 */
package cz.jalmevel.et_kutils.tickets

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class TickerListBody (
    @Json(name = "tickets_list")
    var ticketsList: List<Ticket>?,

    @Json(name = "ticket_categories_list")
    var ticketCategoriesList: List<TicketCategory>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only the 0 flag, so it reads back as null rather than empty; an empty
        // list writes 1 then 0.
        if (ticketsList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ticketsList!!.size)
            for (value in ticketsList!!) {
                value.writeToParcel(dest, flags)
            }
        }

        if (ticketCategoriesList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ticketCategoriesList!!.size)
            for (value in ticketCategoriesList!!) {
                value.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<TickerListBody> {
        override fun createFromParcel(parcel: Parcel): TickerListBody {
            var ticketsList: MutableList<Ticket>? = null
            val t: Int = parcel.readInt()
            if (t != 0) {
                val size: Int = parcel.readInt()
                ticketsList = mutableListOf()
                // For example, ints 1, 2 followed by two tickets yield a two-element list; every
                // ticket must be consumed before the category flag is read.
                for (i1 in 0 until size) {
                    ticketsList.add(Ticket.createFromParcel(parcel))
                }
            }

            var categoriesList: MutableList<TicketCategory>? = null
            val c: Int = parcel.readInt()
            if (c != 0) {
                val size: Int = parcel.readInt()
                categoriesList = mutableListOf()
                for (i1 in 0 until size) {
                    categoriesList.add(TicketCategory.CREATOR.createFromParcel(parcel))
                }
            }
            return TickerListBody(ticketsList, categoriesList)
        }

        override fun newArray(size: Int): Array<TickerListBody?> {
            return arrayOfNulls(size)
        }
    }
}
