/*
 * Serves the client's messages through NetworkBoundResource: loadFromDb feeds observers from the
 * Message table, shouldFetch decides whether to ask the PHP server, createCall builds the form
 * request, and saveCallResult stores the result and posts notifications. The rate limiter is
 * shared by every loadMessages call, so a non-empty table is served without fetching inside the
 * limit window unless forceRefresh is set; a failed fetch resets it so the next call retries.
 * loadMessage and deleteMessage work on the table directly.
 */
package cz.drasania.zdravivmobilu.network.repository

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Message
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.util.RateLimiter
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.MultipartBody
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The client's messages: loaded from the PHP server for the logged-in client and kept in the Message
 * table; a message not stored before gets a notification that opens its detail.
 */
object MessagesRepository {

    private const val RATE_KEY = "messages"
    /**
     * Ten minutes per key; only RATE_KEY is ever used, so all callers share one window.
     */
    private val repoListRateLimit = RateLimiter<String>(10, TimeUnit.MINUTES)

    /**
     * source names who asked (for the log); forceRefresh fetches even within the rate limit.
     */
    fun loadMessages(source: String = "all", forceRefresh: Boolean = false): RefreshableLiveData<Resource<List<Message>?>> {
        return object : NetworkBoundResource<List<Message>?, List<Message>>() {
            override fun saveCallResult(item: List<Message>) {
                val db = Db.getDatabase(getAppContext()) ?: return
                // Read before the insert, since afterwards every fetched id would already be
                // present and nothing would be announced.
                val oldMessages = db.messagesDao().loadAll()
                db.messagesDao().insert(*item.toTypedArray())
                // Without a NotificationManager the messages are still stored, just not announced.
                val notificationManager = getAppContext().getSystemService(NotificationManager::class.java) ?: return
                createNotificationChannel(notificationManager)
                val date = Date()
                item.forEachIndexed { i, message ->
                    // Only messages not stored yet and still valid are announced.
                    if (oldMessages.none { it.id == message.id } && (message.dateTo?.time ?: Long.MAX_VALUE) >= date.time) {
                        val intent = Intent(getAppContext(), MainActivity::class.java)
                            .putExtra("id", message.id).putExtra("IS_MESSAGE", true)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // Request code and notification id are both i + 700, so each message in
                        // one batch gets its own id; the third fetched message uses 702.
                        val contentIntent = PendingIntent.getActivity(getAppContext(), i + 700, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        val notification = NotificationCompat.Builder(getAppContext(), NewsRepository.DEFAULT_CHANNEL_ID)
                            .setContentTitle(message.nadpis ?: "")
                            .setContentText(message.zkracene)
                            .setAutoCancel(true)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(message.zkracene))
                            .setSmallIcon(R.drawable.ic_notif_cpzp)
                            .setContentIntent(contentIntent)
                            .build()
                        notificationManager.notify(i + 700, notification)
                    }
                }
            }

            override fun shouldFetch(data: List<Message>?): Boolean =
                forceRefresh || data.isNullOrEmpty() || repoListRateLimit.shouldFetch(RATE_KEY)

            @Suppress("UNCHECKED_CAST")
            override fun loadFromDb(): LiveData<List<Message>?> =
                Db.getDatabase(getAppContext())?.messagesDao()?.loadAllAsLiveData() as LiveData<List<Message>?>? ?: AbsentLiveData.create()

            override fun onFetchFailed() {
                repoListRateLimit.reset(RATE_KEY)
            }

            override fun createCall(): LiveData<ApiResponse<List<Message>>> {
                Timber.d("MESSAGES: load, source=$source, forceRefresh=$forceRefresh")
                // Login name, application id and hash go as multipart form fields; a missing login
                // name is sent as an empty string.
                return IClientRest.instancePhpServer.messages(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("login", ConfigUtils.getLoginName() ?: "")
                    .addFormDataPart("uzivatel", ConfigUtils.getApplicationId())
                    .addFormDataPart("privat", ConfigUtils.getHashLoginAndPasswd())
                    .build())
            }
        }.asRefreshableLiveData()
    }

    fun loadMessage(id: String): LiveData<Message> {
        // Returns AbsentLiveData when the database is unavailable, so callers never get a null
        // LiveData.
        return Db.getDatabase(getAppContext())?.messagesDao()?.loadMessage(id) ?: AbsentLiveData.create()
    }

    /** Runs on the caller's thread (off the main one). */
    fun deleteMessage(id: String) {
        Db.getDatabase(getAppContext())?.messagesDao()?.delete(id)
    }

    /**
     * Delegates to NewsRepository, which owns the channel whose id the notification builder above
     * uses.
     */
    fun createNotificationChannel(notificationManager: NotificationManager) {
        NewsRepository.createNotificationChannel(notificationManager)
    }
}
