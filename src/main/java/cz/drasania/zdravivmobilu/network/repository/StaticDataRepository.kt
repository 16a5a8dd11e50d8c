/*
 * Keeps the app's static content records in sync with the server and exposes them from the local
 * database. loadUpdates runs a NetworkBoundResource that reads the Room table, optionally fetches
 * the update list, and stores only the entries that are new or whose HTML file is missing. The
 * remaining methods either read the stored records as LiveData, falling back to AbsentLiveData
 * when no database is available, or fetch one item's raw body without storing it. The object holds
 * one shared RateLimiter that is reset on a failed fetch.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.util.RateLimiter
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.ResponseBody
import java.util.concurrent.TimeUnit

object StaticDataRepository {

    /**
     * Rate limiter keyed by owner; reset when a fetch fails.
     */
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    /**
     * Loads newest available static data updates
     */
    fun loadUpdates(owner: String? = "all", shouldFetch: Boolean = true): RefreshableLiveData<Resource<List<StaticData>>> {
        return object : NetworkBoundResource<List<StaticData>, List<StaticData>>() {
            /**
             * Filters incoming items against every stored record of the same type. For example, if
             * the stored lastModified is 1000 and the incoming one is 2000, the item is saved. If
             * the incoming value is also 1000 and the HTML file exists, it is skipped. If the HTML
             * file is missing, it is saved even though it is not newer.
             */
            override fun saveCallResult(items: List<StaticData>) {
                // Without a database the whole batch is dropped silently.
                val db = Db.getDatabase(getAppContext(this))?:return
                var save = false
                val newRecords = ArrayList<StaticData>()
                for(item in items){
                    // The flag is reset for each item, so a skip decision never carries over to
                    // the next one. Items of type NONE are never saved.
                    save = item.type != StaticDataType.NONE
                    // The flag is set on every incoming item, including those that end up skipped.
                    item.needUpdate = true
                    // The full table is reloaded for each incoming item, so the cost grows with
                    // the number of items times the number of stored rows.
                    db.staticDataDao().loadAll().forEach {
                        if(it.type == item.type){
                            val html = FileUtils.loadHtmlFile(item.type!!)
                            // Skip records that are not newer and already have their HTML file
                            if (it.lastModified.time >= item.lastModified.time && !html.isNullOrEmpty())
                                save = false
                        }
                    }
                    if(save)
                        newRecords.add(item)
                }
                // Only the filtered items are inserted. When nothing qualifies, an empty array is
                // passed.
                db.staticDataDao().insert(*newRecords.toTypedArray())
            }

            /**
             * Ignores the cached data and returns the caller's flag. Passing false makes the
             * resource emit only what is already in the database.
             */
            override fun shouldFetch(data: List<StaticData>?): Boolean {
                return shouldFetch
            }

            override fun loadFromDb(): LiveData<List<StaticData>> {
                return Db.getDatabase(getAppContext(this))?.staticDataDao()?.loadAllAsLiveData()
                    ?:AbsentLiveData.create()
            }

            /**
             * A null owner is mapped to the same "all" key as the default parameter.
             */
            override fun onFetchFailed() {
                repoListRateLimit.reset(owner ?: "all")
            }

            /**
             * Uses the updates-specific client instance rather than instancePhpServer.
             */
            override fun createCall(): LiveData<ApiResponse<List<StaticData>>> {
                return IClientRest.instancePhpServerUpdatesTimeout.updates()
            }
        }.asRefreshableLiveData()
    }

    /**
     * Returns every stored record as LiveData. It falls back to AbsentLiveData when getDatabase
     * returns null.
     */
    fun loadallStaticDataDb() = Db.getDatabase(getAppContext(this@StaticDataRepository))?.staticDataDao()?.loadAllAsLiveData()
        ?:AbsentLiveData.create()

    /**
     * Same fallback as loadallStaticDataDb, but limited to records of the given type through
     * loadOnlyDataAsLiveData.
     */
    fun loadStaticDataDb(type: StaticDataType) = Db.getDatabase(getAppContext(this@StaticDataRepository))?.staticDataDao()?.loadOnlyDataAsLiveData(type)
        ?:AbsentLiveData.create()

    /**
     * Downloads the raw body for the type's str key. The result is only emitted and is never
     * written to the database here.
     */
    fun loadStaticData(type: StaticDataType): LiveData<Resource<ResponseBody>> {
        return object : NetworkOnlyResource<ResponseBody>(){
            override fun createCall(): LiveData<ApiResponse<ResponseBody>> {
                return IClientRest.instancePhpServer.staticData(type.str)
            }

        }.asLiveData()
    }
}
