/*
 * Keeps a local database of news in step with the server and posts a system notification for each
 * newly arrived item. loadNews builds a NetworkBoundResource. The database supplies the observed
 * list, and the server is queried through IClientRest when shouldFetch allows it. saveCallResult
 * then stores the response, compares it with the rows held before and posts notifications. The
 * object's init gets the NotificationManager and makes sure the default channel exists before
 * anything is posted; the remaining methods read, hide or wipe stored news directly through the
 * DAO.
 */
package cz.drasania.zdravivmobilu.network.repository

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.News
import cz.drasania.zdravivmobilu.network.model.NewsResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.util.RateLimiter
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.Date
import java.util.concurrent.TimeUnit

object NewsRepository {

    /**
     * Keyed by the owner string passed to loadNews, so different owners are rate-limited
     * independently.
     */
    private val repoListRateLimit = RateLimiter<String>(0, TimeUnit.MINUTES)
    private var notificationManager: NotificationManager? = null

    /**
     * Runs on first access to the object, so the channel is set up before saveCallResult can post
     * to it.
     */
    init {
        notificationManager = getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager?.apply {
            createNotificationChannel(this)
        }
    }

    const val DEFAULT_CHANNEL_ID = "default_channel"
    const val DEFAULT_CHANNEL_NAME = "Default"


    /**
     * The default form body is built anew on each call that omits it, so it picks up the current
     * login, application id and hash from ConfigUtils; a null login is sent as an empty field.
     * Passing shouldFetch = false makes the resource serve database content only.
     */
    fun loadNews(messagesBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("login", ConfigUtils.getLoginName() ?: "")
            .addFormDataPart("uzivatel", ConfigUtils.getApplicationId())
            .addFormDataPart("privat", ConfigUtils.getHashLoginAndPasswd())
            .build(),
                 owner: String = "all", shouldFetch: Boolean = true): RefreshableLiveData<Resource<List<News>>> {
        return object : NetworkBoundResource<List<News>, NewsResponse>() {
            override fun saveCallResult(response: NewsResponse) {
                // Without a database the whole response is dropped, including the ConfigUtils
                // copy, and no notifications are sent.
                val db = Db.getDatabase(getAppContext()) ?: return

                // This snapshot must be read before the insert below, otherwise every incoming
                // item would already be found and none would be notified.
                val oldNews = db.newsDao().loadAllWithHidden()

                ConfigUtils.setNews(response)

                response.news?.let { news ->
                    db.newsDao().insert(*news.values.toTypedArray())
                    val date = Date()
                    news.values.forEachIndexed { i, new ->
                        // Notify only about news not stored yet and valid until at least one day after their end date
                        if (oldNews.find { it.id == new.id } == null && (new.dateTo?.time?.plus(86_400_000)
                                ?: Long.MAX_VALUE) >= date.time) {
                            val notificationIntent = Intent(getAppContext(), MainActivity::class.java)
                            notificationIntent.putExtra("id", new.id)
                            notificationIntent.putExtra("IS_NEWS", true)
                            // CLEAR_TOP together with SINGLE_TOP lets an already running
                            // MainActivity receive the id and IS_NEWS extras instead of stacking a
                            // new instance.
                            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                            // Request code and notification id are both i + 500, so items in one
                            // batch get distinct ids (index 2 gives 502); a later batch reuses the
                            // same ids, replacing notifications still shown, and
                            // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending
                            // intent.
                            val contentIntent = PendingIntent.getActivity(getAppContext(), i + 500, notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                            val notification = NotificationCompat.Builder(getAppContext(), DEFAULT_CHANNEL_ID)
                                    .setContentTitle(new.nadpis ?: "")
                                    .setContentText(new.zkracene)
                                    .setAutoCancel(true)
                                    .setStyle(NotificationCompat.BigTextStyle().bigText(new.zkracene))
                                    .setSmallIcon(R.drawable.ic_notif_cpzp)
                                    .setContentIntent(contentIntent)
                                    .build()

                            notificationManager?.notify(i + 500, notification)
                        }
                    }
                }
            }

            override fun shouldFetch(data: List<News>?): Boolean {
                // A fetch needs the caller's shouldFetch flag to be true, and then either no
                // cached data or the limiter allowing another fetch for owner.
                return (data == null || repoListRateLimit.shouldFetch(owner)) && shouldFetch
            }

            override fun loadFromDb(): LiveData<List<News>> {
                // With no database, observers get AbsentLiveData rather than a null LiveData.
                return Db.getDatabase(getAppContext())?.newsDao()?.loadAllAsLiveData() ?: AbsentLiveData.create()
            }

            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
            }

            override fun createCall(): LiveData<ApiResponse<NewsResponse>> {
                val headers = HashMap<String, String?>()
                headers["uzivatel"] = ConfigUtils.getApplicationId()
                headers["privat"] = ConfigUtils.getHashLoginAndPasswd()
                return IClientRest.instancePhpServer.news(messagesBody)
            }
        }.asRefreshableLiveData()
    }

    /**
     * Reads one stored item straight from the database, with no network call; it yields
     * AbsentLiveData when the database is unavailable.
     */
    fun loadNews(id: String): LiveData<News> {
        return Db.getDatabase(getAppContext())?.newsDao()?.loadNews(id) ?: AbsentLiveData.create()
    }

    /**
     * Silently does nothing when the database is unavailable; the same holds for deleteAllNews.
     */
    fun hideNews(id: String) {
        Db.getDatabase(getAppContext())?.newsDao()?.hide(id)
    }

    fun deleteAllNews() {
        Db.getDatabase(getAppContext())?.newsDao()?.deleteAll()
    }

    fun createNotificationChannel(notificationManager: NotificationManager) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // An existing channel is left unchanged, so repeated calls, such as the one from init,
            // create it only once.
            if (notificationManager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {

                val notificationChannel = NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, importance)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }
}
