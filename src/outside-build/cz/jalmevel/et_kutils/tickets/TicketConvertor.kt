/*
 * Converts lists of TicketDraftLocal to and from JSON strings with Moshi. Null input gives null in
 * both directions. TicketPrefs uses it to store incomplete drafts.
 */
package cz.jalmevel.et_kutils.tickets

import android.net.Uri

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class TicketConvertor {
    /**
     * UriJsonAdapter is added so each draft's Uri list can be serialized. Every new
     * TicketConvertor builds its own Moshi instance.
     */
    var moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(UriJsonAdapter())
        .build()

    fun ticketsToJson(tickets: List<TicketDraftLocal>?): String? {
        if (tickets == null) return null
        val type = Types.newParameterizedType(
            List::class.java,
            TicketDraftLocal::class.java,
            Uri::class.java
        )
        val jsonAdapter: JsonAdapter<List<TicketDraftLocal>> =
            moshi.adapter<List<TicketDraftLocal>>(type)
        return jsonAdapter.toJson(tickets)
    }

    /**
     * The adapter type is built the same way as in ticketsToJson, so reading back matches writing.
     * Moshi returns null for the literal JSON null.
     */
    fun ticketsFromJson(json: String?): List<TicketDraftLocal>? {
        if (json == null) return null
        val type = Types.newParameterizedType(
            List::class.java,
            TicketDraftLocal::class.java,
            Uri::class.java
        )
        val jsonAdapter = moshi.adapter<List<TicketDraftLocal>>(type)
        return jsonAdapter.fromJson(json)
    }
}
