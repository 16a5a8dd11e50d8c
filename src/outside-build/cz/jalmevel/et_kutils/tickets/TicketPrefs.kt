/*
 * Persists ticket data in two SharedPreferences stores. The default store holds incomplete ticket
 * drafts as one JSON string. The "ticket_profi" store holds list filters: a date filter flag, the
 * from and to times in milliseconds, an only-my-tickets id and one checked-id set per filter
 * group. Setters write to these keys, and the LiveData getters wrap the same keys so observers see
 * the stored values. Ticket categories have their own JSON helpers.
 */
package cz.jalmevel.et_kutils.tickets

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.core.content.edit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import cz.jalmevel.et_kutils.SharedPreferenceBooleanLiveData
import cz.jalmevel.et_kutils.SharedPreferenceCalendarLiveData
import cz.jalmevel.et_kutils.SharedPreferenceLiveData
import cz.jalmevel.et_kutils.SharedPreferenceStringLiveData
import cz.jalmevel.et_kutils.SharedPreferenceStringSetLiveData
import cz.jalmevel.et_kutils.appContext

import java.io.IOException
import java.util.Calendar

class TicketPrefs {
    companion object {
        /**
         * Lazy, so appContext is read only on first access and not when the companion is loaded.
         */
        val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(appContext) }

        val prefsProfi : SharedPreferences by lazy { appContext.getSharedPreferences("ticket_profi", Context.MODE_PRIVATE) }

        private const val INCOMPLETE_TICKETS = "INCOMPLETE_TICKETS"
        private const val LAST_CAT = "LAST_CAT"
        private const val DEFECT_THUMBNAIL_PREFIX = "TICKET_THUMBNAIL_"

        /**
         * This Moshi has no Uri adapter and serves only the category helpers. Drafts go through
         * TicketConvertor.
         */
        private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        fun ticketCategoryListToJson(list: List<TicketCategory>?): String? {
            list ?: return null
            val type = Types.newParameterizedType(List::class.java, TicketCategory::class.java)
            val jsonAdapter: JsonAdapter<List<TicketCategory>> = moshi.adapter<List<TicketCategory>>(type)
            return jsonAdapter.toJson(list)
        }

        @Throws(IOException::class)
        fun ticketCategoryListFromJson(json: String?): List<TicketCategory>? {
            json ?: return null
            val type = Types.newParameterizedType(List::class.java, TicketCategory::class.java)
            val jsonAdapter = moshi.adapter<List<TicketCategory>>(type)
            return jsonAdapter.fromJson(json)
        }

        /**
         * Upserts by id. If the stored list is [a, b] and the new ticket has b's id, it replaces b
         * at index 1, giving [a, new]. A new id is appended instead. isNew becomes true only when
         * a replacement happened, and that skips the append.
         */
        fun addUnCompleteTicket(ticket: TicketDraftLocal) {
            val unCompleteTickets = getInCompleteTickets() ?: mutableListOf()
            var isNew = false
            (unCompleteTickets as? ArrayList<TicketDraftLocal>)?.let {  mutableList ->
                val oldTicket = mutableList.firstOrNull { it.id == ticket.id }

                oldTicket?.let {
                    val index = mutableList.indexOf(oldTicket)
                    mutableList[index] = ticket
                    isNew = true
                }
            }

            if (!isNew) (unCompleteTickets as ArrayList<TicketDraftLocal>).add(ticket)

            // The whole list is written back, replacing the previous JSON.
            setInCompleteDefects(unCompleteTickets)
        }


        fun getInCompleteTickets(): List<TicketDraftLocal>? {
            // A missing key gives null here, and the converter then returns null rather than an
            // empty list.
            val json = prefs.getString(INCOMPLETE_TICKETS, null)
            return TicketConvertor().ticketsFromJson(json)
        }

        fun setInCompleteDefects(defects: List<TicketDraftLocal>) {
            val json = TicketConvertor().ticketsToJson(defects)
            // The androidx edit extension applies the change asynchronously by default.
            prefs.edit {
                putString(INCOMPLETE_TICKETS, json)
            }
        }

        fun getUnCompleteTicketLiveData(): SharedPreferenceLiveData<List<TicketDraftLocal>> = SharedPreferenceTicketListLiveData(
            prefs,
            INCOMPLETE_TICKETS,
            listOf()
        )

        fun setDateFilter(enabled: Boolean) {
            prefsProfi.edit {
                putBoolean(DATE_FILTER, enabled)
            }
        }

        fun setCalendarFrom(cal: Calendar?) {
            prefsProfi.edit {
                // A null calendar is stored as -1.
                putLong(DATE_FILTER_FROM, cal?.timeInMillis ?: -1)
            }
        }

        fun setCalendarTo(cal: Calendar?) {
            prefsProfi.edit {
                putLong(DATE_FILTER_TO, cal?.timeInMillis ?: -1)
            }
        }

        fun getDateFilterLiveData(): SharedPreferenceLiveData<Boolean> = SharedPreferenceBooleanLiveData(prefsProfi, DATE_FILTER, false)
        fun getCalendarFromLiveData(): SharedPreferenceLiveData<Calendar?> = SharedPreferenceCalendarLiveData(prefsProfi, DATE_FILTER_FROM, null)
        fun getCalendarToLiveData(): SharedPreferenceLiveData<Calendar?> = SharedPreferenceCalendarLiveData(prefsProfi, DATE_FILTER_TO, null)

        fun setOnlyMyTickets(id: String?) {
            prefsProfi.edit {
                // Passing a null id to putString removes the key, so the LiveData falls back to
                // its default "".
                putString(ONLY_MY_TICKETS, id)
            }
        }

        fun getOnlyMyTicketsLiveData(): SharedPreferenceLiveData<String> = SharedPreferenceStringLiveData(prefsProfi, ONLY_MY_TICKETS, "")

        /**
         * The key is the group name appended to the prefix. For example, group "status" gives
         * "FILTERS_TICKET_PROFI_status". The set is copied because the set returned by
         * getStringSet must not be modified.
         */
        fun getCheckedFilter(groupName: String): MutableSet<String> =
            prefsProfi.getStringSet(FILTERS_TICKET_PROFI + "_$groupName", setOf())?.toMutableSet()!!

        fun addCheckedFilter(groupName: String, ids: List<String>) {
            val checked = getCheckedFilter(groupName)
            // Ids that are already checked are not duplicated, because the value is a set.
            checked.addAll(ids)
            prefsProfi.edit {
                putStringSet(FILTERS_TICKET_PROFI + "_$groupName", checked)
            }
        }

        fun removeCheckedFilter(groupName: String, ids: List<String>) {
            val checked = getCheckedFilter(groupName)
            // Ids that are not in the set are ignored. The set is written back either way.
            checked.removeAll(ids)
            prefsProfi.edit {
                putStringSet(FILTERS_TICKET_PROFI + "_$groupName", checked)
            }
        }

        fun getCheckedFilterLiveData(groupName: String): SharedPreferenceLiveData<Set<String>> = SharedPreferenceStringSetLiveData(
            prefsProfi,
            FILTERS_TICKET_PROFI +"_$groupName",
            setOf()
        )

        fun deleteInCompleteTicketById(id: String) {
            // An empty or missing store is treated as an empty list, so deleting an unknown id
            // rewrites an empty or unchanged list.
            val tickets = getInCompleteTickets()?.toMutableList() ?: mutableListOf()
            tickets.removeAll { it.id == id }
            setInCompleteDefects(tickets)
        }

        /**
         * These keys, together with those at the top, name every stored entry. Changing a value
         * orphans any data already saved under the old key.
         */
        private const val FILTERS_TICKET_PROFI = "FILTERS_TICKET_PROFI"
        private const val DATE_FILTER = "DATE_FILTER"
        private const val DATE_FILTER_FROM = "DATE_FILTER_FROM"
        private const val DATE_FILTER_TO = "DATE_FILTER_TO"
        private const val ONLY_MY_TICKETS = "ONLY_MY_TICKETS"
    }
}
