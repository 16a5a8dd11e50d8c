/*
 * Serves public data to the app from three sources: pharmacy, Cpzp, emergency and doctor lists
 * from the PHP server; vaccination and child-name records from the local database; and an
 * articles, events and discounts bundle cached in ConfigUtils. The server lists go through
 * NetworkOnlyResource, whose asLiveData turns the ApiResponse from createCall into a Resource. The
 * bundle uses NetworkBoundResource: loadFromDb reads the cache, shouldFetch checks its age, and
 * saveCallResult writes a timestamp that the next shouldFetch reads. Database methods reach the
 * DAOs through Db.getDatabase.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.ArticlesEventsDiscountsRes
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

import java.util.Date

import okhttp3.MultipartBody

/**
 * Holds no state of its own; all cached or stored data lives in Db and ConfigUtils, so every
 * method can be called from anywhere in any order.
 */
internal object PublicRepository {

    fun findPharmacy(): LiveData<Resource<List<Pharmacy>>> {
        // Nothing here keeps the result, so each call to this method issues a fresh server
        // request.
        return object : NetworkOnlyResource<List<Pharmacy>>() {
            override fun createCall(): LiveData<ApiResponse<List<Pharmacy>>> {
                return IClientRest.instancePhpServer.findPharmacy()
            }
        }.asLiveData()
    }

    fun findCpzp(): LiveData<Resource<List<Cpzp>>> {
        return object : NetworkOnlyResource<List<Cpzp>>() {
            override fun createCall(): LiveData<ApiResponse<List<Cpzp>>> {
                return IClientRest.instancePhpServer.findCPZP()
            }
        }.asLiveData()
    }

    fun findEmergency(): LiveData<Resource<List<Emergency>>> {
        return object : NetworkOnlyResource<List<Emergency>>() {
            override fun createCall(): LiveData<ApiResponse<List<Emergency>>> {
                return IClientRest.instancePhpServer.findEmergency()
            }
        }.asLiveData()
    }

    fun findDoctors(num: String): LiveData<Resource<List<Doctor>>> {
        return object : NetworkOnlyResource<List<Doctor>>() {
            override fun createCall(): LiveData<ApiResponse<List<Doctor>>> {
                // The request is sent as a multipart form with two fixed coordinate strings under
                // prava and leva and the caller's num under odbornost.
                val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("prava", "48.3882933,19.1193003")
                        .addFormDataPart("leva", "51.2809789,11.5910478")
                        .addFormDataPart("odbornost", num)
                        .build()
                return IClientRest.instancePhpServer.findDoctors(body)
            }
        }.asLiveData()
    }

    fun deleteVaccination(vaccination: Vaccination) {
        // If Db.getDatabase returns null, the safe-call chain skips the DAO call and the delete
        // does nothing.
        appContext.let { ctx -> Db.getDatabase(ctx)?.vaccinatiomDao()?.delete(vaccination) }
    }

    fun loadVaccinationForName(nameId: Int): LiveData<List<Vaccination>> {
        // A null database yields AbsentLiveData.create() instead of null, so callers can always
        // observe the result.
        return appContext.let { ctx -> Db.getDatabase(ctx)?.vaccinatiomDao()?.loadAllForNameLiveData(nameId) } ?: AbsentLiveData.create()
    }

    fun loadAllVaccinations(): LiveData<List<Vaccination>> {
        return appContext.let { ctx -> Db.getDatabase(ctx)?.vaccinatiomDao()?.loadAllLiveData() }
                ?: AbsentLiveData.create()
    }

    /**
     * The id is passed to the DAO as given, including null.
     */
    fun loadVaccinationForId(id: Int?): LiveData<Vaccination?> {
        return appContext.let { ctx -> Db.getDatabase(ctx)?.vaccinatiomDao()?.loadVaccinationReportForId(id) }
                ?: AbsentLiveData.create()
    }

    fun addVaccination(vaccination: Vaccination) {
        appContext.let { ctx -> Db.getDatabase(ctx)?.vaccinatiomDao()?.insert(vaccination) }
    }

    fun updateVaccination(vaccination: Vaccination) {
        appContext.let { ctx -> Db.getDatabase(ctx)?.vaccinatiomDao()?.update(vaccination) }
    }

    /**
     * Overload that deletes by key instead of by entity.
     */
    fun deleteVaccination(id: Int) {
        appContext.let { ctx -> Db.getDatabase(ctx)?.vaccinatiomDao()?.delete(id) }
    }

    fun loadAllNames(): LiveData<List<ChildName>> {
        return appContext.let { ctx -> Db.getDatabase(ctx)?.childNameDao()?.loadAllLiveData() }
                ?: AbsentLiveData.create()
    }

    fun updateName(childName: ChildName) {
        appContext.let { ctx -> Db.getDatabase(ctx)?.childNameDao()?.update(childName) }
    }

    fun loadArticlesEventsDiscounts(owner: String = "all", shouldFetch: Boolean = true): RefreshableLiveData<Resource<ArticlesEventsDiscountsRes>> {
        return object : NetworkBoundResource<ArticlesEventsDiscountsRes, ArticlesEventsDiscountsRes>() {

            /**
             * Wraps the current cached value in a new MutableLiveData whose value is set at once,
             * so observers get it right away.
             */
            override fun loadFromDb(): LiveData<ArticlesEventsDiscountsRes> = MutableLiveData<ArticlesEventsDiscountsRes>().apply { value = ConfigUtils?.getArticlesEventsDiscountsRes() }

            // fetch again only when the last successful call is missing or older than one day
            override fun shouldFetch(data: ArticlesEventsDiscountsRes?): Boolean = ConfigUtils.articlesEventsDiscountsLastSucessfullCallMiliss == null || ConfigUtils.articlesEventsDiscountsLastSucessfullCallMiliss!! < (Date().time - 1000 * 60 * 60 * 24)

            override fun createCall(): LiveData<ApiResponse<ArticlesEventsDiscountsRes>> =  IClientRest.instanceWebServer.articlesEventsDiscounts()

            override fun saveCallResult(res: ArticlesEventsDiscountsRes) {
                // The timestamp stored here is what shouldFetch compares with now minus 86,400,000
                // ms (1000·60·60·24). A result saved at time T is served from cache until T plus
                // one day.
                ConfigUtils.setArticlesEventsDiscountsLastSucessfullCall()
                // The response stored here is what loadFromDb returns on later calls.
                ConfigUtils.setArticlesEventsDiscountsRes(res)
            }

            /**
             * A failed fetch leaves both the cached response and the timestamp unchanged, so the
             * next call's shouldFetch still sees the old stamp and tries the server again.
             */
            override fun onFetchFailed() {
                // TODO: zpracovani chyby
            }
        }.asRefreshableLiveData()
    }
}
