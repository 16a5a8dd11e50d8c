package cz.drasania.zdravivmobilu

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Singleton HTTP klient pouzivany v cele aplikaci.
 */
object NetworkClient {

    /** Klient s opakovanim pri chybe spojeni */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * Stahne HTML obsah z dane URL adresy.
     * Bezi na IO threadu.
     *
     * @param url adresa stranky k nacteni
     * @return HTML obsah stranky nebo null pri chybe
     */
    suspend fun fetchHtml(url: String): String? = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .build()

        // A thrown exception and a non-2xx status both yield null, so callers cannot tell them
        // apart.
        return@withContext try {
            // use closes the response on every path, including non-success.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body?.string()
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
