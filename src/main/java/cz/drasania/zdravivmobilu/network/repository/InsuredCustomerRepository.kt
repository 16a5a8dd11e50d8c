/*
 * Groups the app's server requests and local-database access for insured-customer data behind
 * LiveData<Resource> results, as a singleton object. Most network methods wrap a
 * NetworkOnlyResource whose createCall reads the login and password from ConfigUtils. When both
 * are set they go into a multipart form or request object, otherwise a parameterless overload of
 * the same endpoint is called. The EHIC and step-counter methods use NetworkBoundResource instead,
 * caching replies in ehicDao or in ConfigUtils.stepCounterRes. The remaining methods read and
 * write Lek and MedicalReport rows directly through Db DAOs, yielding an absent LiveData or doing
 * nothing when no database is available.
 */
package cz.drasania.zdravivmobilu.network.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.logging.FNC_ID_ACCOUNT_FOR_CLIENT
import cz.drasania.zdravivmobilu.logging.FNC_ID_CHARGES_FOR_YEAR
import cz.drasania.zdravivmobilu.logging.FNC_ID_PREVENTIVE_PROGRAM
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Account
import cz.drasania.zdravivmobilu.network.model.AccountForCharges
import cz.drasania.zdravivmobilu.network.model.AccountForClient
import cz.drasania.zdravivmobilu.network.model.AccountForClient2
import cz.drasania.zdravivmobilu.network.model.AccountReclamationReq
import cz.drasania.zdravivmobilu.network.model.AccountReclamationRes
import cz.drasania.zdravivmobilu.network.model.AccountReq
import cz.drasania.zdravivmobilu.network.model.DrugsResponse
import cz.drasania.zdravivmobilu.network.model.Ehic
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.LekariResponse
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.MedicalReportWithNames
import cz.drasania.zdravivmobilu.network.model.OsvcResponse
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.model.PreventiveInspectionResponse
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramRequest
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramResponse
import cz.drasania.zdravivmobilu.network.model.StepCounter2Req
import cz.drasania.zdravivmobilu.network.model.StepCounterRegReq
import cz.drasania.zdravivmobilu.network.model.StepCounterRegResponse
import cz.drasania.zdravivmobilu.network.model.StepCounterReq
import cz.drasania.zdravivmobilu.network.model.StepCounterRes
import cz.drasania.zdravivmobilu.network.model.VydajeShort
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.util.RateLimiter
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

object InsuredCustomerRepository {
    /**
     * Per-key limiter with a 60-minute window, keyed by the owner string each bound resource
     * receives (default "all"); the bound resources below only reset their entry on a failed
     * fetch, and their shouldFetch answers true regardless.
     */
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    /**
     * Sends the stored credentials as the form fields "login" and "heslo" when both are present,
     * otherwise calls the parameterless account endpoint.
     */
    fun account(): LiveData<Resource<Account>> {
        return object : NetworkOnlyResource<Account>() {
            override fun createCall(): LiveData<ApiResponse<Account>> {
                // Both values must be set for the form variant; if either is missing the request
                // goes out carrying no credentials at all.
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.account(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.account()
            }
        }.asLiveData()
    }

    /**
     * Passes rc and the reclamation object to the instanceNew client unchanged; unlike most
     * methods here, no stored credentials are added.
     */
    fun accountReclamation(
            rc: String,
            accountReclamationReq: AccountReclamationReq
    ): LiveData<Resource<AccountReclamationRes>> {
        return object : NetworkOnlyResource<AccountReclamationRes>() {
            override fun createCall(): LiveData<ApiResponse<AccountReclamationRes>> {
                return IClientRest.instanceNew.accountReclamation(rc, accountReclamationReq)
            }
        }.asLiveData()
    }

    /**
     * Wraps rc and the date range into AccountReq for the instanceNew client, tagged with
     * FNC_ID_ACCOUNT_FOR_CLIENT; a null from or to is handed to AccountReq as is.
     */
    fun accountForKlient2(
            rc: String,
            from: Date?,
            to: Date?
    ): LiveData<Resource<AccountForClient2>> {
        return object : NetworkOnlyResource<AccountForClient2>() {
            override fun createCall(): LiveData<ApiResponse<AccountForClient2>> {
                return IClientRest.instanceNew.accountForClient2(AccountReq(rc, from, to), FNC_ID_ACCOUNT_FOR_CLIENT)
            }
        }.asLiveData()
    }

    /**
     * Builds one multipart form: credentials first when present, then opr and both dates rendered
     * with FormatterUtils.requestFormat, and passes an int flag alongside the body.
     */
    fun accountForKlient(
            opr: String,
            from: Date,
            to: Date
    ): LiveData<Resource<AccountForClient>> {
        return object : NetworkOnlyResource<AccountForClient>() {
            override fun createCall(): LiveData<ApiResponse<AccountForClient>> {
                val req = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                // The flag ends up 1 when credentials were added and -1 otherwise; both branches
                // assign it, so the initial 1 is always replaced.
                var type = 1
                if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    req.addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                    type = 1
                } else type = -1
                // These fields are added on both paths, so an anonymous request still carries opr
                // and the date range.
                req.addFormDataPart("opr", opr)
                        .addFormDataPart("od", FormatterUtils.requestFormat.format(from))
                        .addFormDataPart("do", FormatterUtils.requestFormat.format(to))
                return IClientRest.instancePhpServer.accountForClient(req.build(), type)
            }
        }.asLiveData()
    }

    /**
     * One-shot EHIC fetch that leaves the ehicDao table untouched; ehic2 and ehicCleanAndDownload
     * are the variants that store the reply.
     */
    fun ehic(): LiveData<Resource<Ehic>> {
        return object : NetworkOnlyResource<Ehic>() {
            override fun createCall(): LiveData<ApiResponse<Ehic>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.ehic(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.ehic()
            }
        }.asLiveData()
    }

    /**
     * Same credential-or-anonymous pattern as account() and the same Account result type, but
     * aimed at the charges endpoint.
     */
    fun charges(): LiveData<Resource<Account>> {
        return object : NetworkOnlyResource<Account>() {
            override fun createCall(): LiveData<ApiResponse<Account>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.charges(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.charges()
            }
        }.asLiveData()
    }

    /**
     * Like accountForKlient, but the period is a single year string sent as "rok", and the flag is
     * FNC_ID_CHARGES_FOR_YEAR with credentials and -1 without.
     */
    fun chargesForYear(opr: String, year: String): LiveData<Resource<AccountForCharges>> {
        return object : NetworkOnlyResource<AccountForCharges>() {
            override fun createCall(): LiveData<ApiResponse<AccountForCharges>> {
                val req = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                val type: Int
                if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    req.addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                    type = FNC_ID_CHARGES_FOR_YEAR
                } else type = -1
                req.addFormDataPart("opr", opr)
                        .addFormDataPart("rok", year)
                return IClientRest.instancePhpServer.chargesForYear(req.build(), type)
            }
        }.asLiveData()
    }

    /**
     * Cached EHIC list: observers get rows from ehicDao, and a successful reply replaces the
     * table. ctx is used only to show an error dialog when the server reports a failing status;
     * with a null ctx the error is dropped silently and the previous rows stay.
     */
    fun ehic2(
            owner: String = "all",
            ctx: Context?
    ): RefreshableLiveData<Resource<List<PojistenecEhic>>> {
        return object : NetworkBoundResource<List<PojistenecEhic>, Ehic>() {
            /**
             * Returning true unconditionally means cached rows never suppress the network request.
             */
            override fun shouldFetch(data: List<PojistenecEhic>?): Boolean = true

            override fun loadFromDb(): LiveData<List<PojistenecEhic>> {
                // When Db.getDatabase returns null or has no DAO, AbsentLiveData.create() stands
                // in so callers still receive an observable.
                return Db.getDatabase(appContext)?.ehicDao()?.loadAllLiveData() ?: AbsentLiveData.create()
            }

            /**
             * A failed fetch clears the limiter entry for owner but leaves the stored rows in
             * place, unlike ehicCleanAndDownload.
             */
            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
            }

            override fun createCall(): LiveData<ApiResponse<Ehic>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.ehic(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.ehic()
            }

            /**
             * A null database here drops the reply without any error being shown.
             */
            override fun saveCallResult(ehic: Ehic) {
                val db = Db.getDatabase(appContext)
                if (db != null) {
                    // Any status other than the string "1", including a missing baseKlient, counts
                    // as an error; the return skips the table update, so older rows remain
                    // visible.
                    if (ehic.baseKlient?.status != "1") {
                        // The error dialog has to be shown on the main thread
                        CoroutineScope(Dispatchers.Main).launch {
                            // The lambda parameter shadows ctx; when no context was passed the
                            // launched coroutine does nothing.
                            ctx?.let { ctx ->
                                ctx.showOkDialog(
                                        appContext.getString(R.string.error),
                                        ehic.baseKlient?.text
                                                ?: appContext.getString(R.string.unknown_error)
                                )
                            }
                        }
                        return
                    }
                    // Only the map's values are stored, so each key is copied into its value's
                    // mapValue first. Example: {"A" -> p1, "B" -> null} sets p1.mapValue = "A";
                    // the null entry is skipped by ?. here and by filterNotNull below, so only p1
                    // is inserted.
                    ehic.pojistenec?.forEach { k -> k.value?.mapValue = k.key }
                    ehic.pojistenec?.values?.let {
                        // deleteAll runs only when pojistenec is non-null, so a reply without that
                        // map keeps the old rows, while an empty map leaves the table empty.
                        db.ehicDao().deleteAll()
                        db.ehicDao().insert(
                                *it.filterNotNull().toTypedArray()
                        )
                    }
                }
            }
        }.asRefreshableLiveData()
    }

    /**
     * Variant of ehic2 that never keeps old rows: the table is cleared on a failed fetch and on
     * every saved reply, and refilled only when status is "1". No dialog is shown, so an error
     * surfaces only as an empty list.
     */
    fun ehicCleanAndDownload(
            owner: String = "all"
    ): RefreshableLiveData<Resource<List<PojistenecEhic>>> {
        return object : NetworkBoundResource<List<PojistenecEhic>, Ehic>() {
            override fun shouldFetch(data: List<PojistenecEhic>?): Boolean = true

            override fun loadFromDb(): LiveData<List<PojistenecEhic>> {
                return Db.getDatabase(appContext)?.ehicDao()?.loadAllLiveData() ?: AbsentLiveData.create()
            }

            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
                // The delete is handed to doAsync rather than run inline, while the limiter reset
                // above happens immediately.
                doAsync {
                    Db.getDatabase(appContext)?.ehicDao()?.deleteAll()
                }
            }

            override fun createCall(): LiveData<ApiResponse<Ehic>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.ehic(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.ehic()
            }

            override fun saveCallResult(ehic: Ehic) {
                val db = Db.getDatabase(appContext)
                if (db != null) {
                    // Cleared before the status check, so an error reply empties the table instead
                    // of preserving the earlier data.
                    db.ehicDao().deleteAll()
                    if (ehic.baseKlient?.status == "1") {
                        // Same key-to-mapValue copy and null filtering as in ehic2.
                        ehic.pojistenec?.forEach { k -> k.value?.mapValue = k.key }
                        ehic.pojistenec?.values?.let {
                            db.ehicDao().insert(
                                    *it.filterNotNull().toTypedArray()
                            )
                        }
                    }
                }
            }
        }.asRefreshableLiveData()
    }

    /**
     * Uses instanceNoJson and yields the body as a String rather than a parsed model;
     * costComparisonNew is the parsed VydajeShort counterpart on instancePhpServer.
     */
    fun costComparison(): LiveData<Resource<String>> {
        return object : NetworkOnlyResource<String>() {
            override fun createCall(): LiveData<ApiResponse<String>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instanceNoJson.costComparision(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instanceNoJson.costComparision()
            }
        }.asLiveData()
    }

    fun costComparisonNew(): LiveData<Resource<VydajeShort>> {
        return object : NetworkOnlyResource<VydajeShort>() {
            override fun createCall(): LiveData<ApiResponse<VydajeShort>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.costComparisionShort(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.costComparisionShort()
            }
        }.asLiveData()
    }

    /**
     * Same credential-or-anonymous pattern, returning LekariResponse from the doctors endpoint.
     */
    fun doctors(): LiveData<Resource<LekariResponse>> {
        return object : NetworkOnlyResource<LekariResponse>() {
            override fun createCall(): LiveData<ApiResponse<LekariResponse>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.doctors(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.doctors()
            }
        }.asLiveData()
    }

    /**
     * Same pattern for the osvc endpoint.
     */
    fun osvc(): LiveData<Resource<OsvcResponse>> {
        return object : NetworkOnlyResource<OsvcResponse>() {
            override fun createCall(): LiveData<ApiResponse<OsvcResponse>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.osvc(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.osvc()
            }
        }.asLiveData()
    }

    /**
     * Fetches drugs from the server only; locally stored Lek rows are handled by the methods below
     * and are not updated from this reply.
     */
    fun drugs(): LiveData<Resource<DrugsResponse>> {
        return object : NetworkOnlyResource<DrugsResponse>() {
            override fun createCall(): LiveData<ApiResponse<DrugsResponse>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.drugs(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("login", ConfigUtils.loginName!!)
                            .addFormDataPart("heslo", ConfigUtils.passsword!!)
                            .build())
                } else IClientRest.instancePhpServer.drugs()
            }
        }.asLiveData()
    }

    /**
     * Lek rows filtered by rc via loadAllForRcLiveData; an absent LiveData is returned when no
     * database is available.
     */
    fun drugFromDb(rc: String): LiveData<List<Lek>> {
        return Db.getDatabase(appContext)?.drugsDao()?.loadAllForRcLiveData(rc) ?: AbsentLiveData.create()
    }

    fun drugFromDb(): LiveData<List<Lek>> {
        return Db.getDatabase(appContext)?.drugsDao()?.loadAllLiveData() ?: AbsentLiveData.create()
    }

    /**
     * Writes go straight to the DAO on the calling thread and do nothing when Db.getDatabase
     * returns null; the same holds for deleteDrug, deleteMedicalReport and addMedicalReport.
     */
    fun addDrug(drug: Lek) {
        Db.getDatabase(appContext)?.drugsDao()?.insert(drug)
    }

    fun deleteDrug(drug: Lek) {
        Db.getDatabase(appContext)?.drugsDao()?.delete(drug)
    }

    fun deleteMedicalReport(medicalReport: MedicalReport) {
        Db.getDatabase(appContext)?.medicalReportDao()?.delete(medicalReport)
    }

    fun loadMedicalReportForName(nameId: Int): LiveData<List<MedicalReport>> {
        return Db.getDatabase(appContext)?.medicalReportDao()?.loadAllForNameLiveData(nameId)
                ?: AbsentLiveData.create()
    }

    fun loadMedicalAllReport(): LiveData<List<MedicalReport>> {
        return Db.getDatabase(appContext)?.medicalReportDao()?.loadAllLiveData() ?: AbsentLiveData.create()
    }

    fun loadMedicalReportWithNamesReport(): LiveData<List<MedicalReportWithNames>> {
        return Db.getDatabase(appContext)?.medicalReportDao()?.loadMedicalReportWithNamesLiveData() ?: AbsentLiveData.create()
    }

    /**
     * id is nullable and passed to the DAO unchanged, so the DAO query decides what a null id
     * matches.
     */
    fun loadMedicalReportForId(id: Int?): LiveData<MedicalReport?> {
        return Db.getDatabase(appContext)?.medicalReportDao()?.loadMedicalReportForId(
                id
        ) ?: AbsentLiveData.create()
    }

    fun addMedicalReport(medicalReport: MedicalReport) {
        Db.getDatabase(appContext)?.medicalReportDao()?.insert(medicalReport)
    }

    /**
     * Both bodies carry rc, "predej" = "1" and "html" = "1"; only the authenticated one adds login
     * and heslo, and the call is tagged with FNC_ID_PREVENTIVE_PROGRAM either way.
     */
    fun preventiveProgram(
            rc: String
    ): LiveData<Resource<PreventiveProgramResponse>> {
        return object : NetworkOnlyResource<PreventiveProgramResponse>() {
            override fun createCall(): LiveData<ApiResponse<PreventiveProgramResponse>> {
                val body = if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("rc", rc)
                            .addFormDataPart("login", ConfigUtils.loginName ?: "")
                            .addFormDataPart("heslo", ConfigUtils.passsword ?: "")
                            .addFormDataPart("predej", "1")
                            .addFormDataPart("html", "1")
                            .build()
                } else {
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("rc", rc)
                            .addFormDataPart("predej", "1")
                            .addFormDataPart("html", "1")
                            .build()
                }
                return IClientRest.instancePhpServer.preventiveProgram(body, FNC_ID_PREVENTIVE_PROGRAM)
            }
        }.asLiveData()
    }

    /**
     * Sends the caller-built PreventiveProgramRequest instead of a form, with a literal 10 as the
     * second argument; no credentials from ConfigUtils are added here.
     */
    fun preventiveProgramRequest(
            podaniRequest: PreventiveProgramRequest
    ): LiveData<Resource<PreventiveProgramResponse>> {
        return object : NetworkOnlyResource<PreventiveProgramResponse>() {
            override fun createCall(): LiveData<ApiResponse<PreventiveProgramResponse>> {
                return IClientRest.instancePhpServer.preventiveProgram(podaniRequest, 10)
            }
        }.asLiveData()
    }

    /**
     * Goes through instancePhpServerBigTimeout rather than instancePhpServer; the form and the
     * anonymous overload both pass the same 10.
     */
    fun preventiveInpectionRequest(): LiveData<Resource<PreventiveInspectionResponse>> {
        return object : NetworkOnlyResource<PreventiveInspectionResponse>() {
            override fun createCall(): LiveData<ApiResponse<PreventiveInspectionResponse>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServerBigTimeout.preventiveInspection(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("login", ConfigUtils.loginName!!)
                                    .addFormDataPart("heslo", ConfigUtils.passsword!!)
                                    .build(), 10)
                } else IClientRest.instancePhpServerBigTimeout.preventiveInspection(10)
            }
        }.asLiveData()
    }

    /**
     * Registration requires credentials: without them createCall returns AbsentLiveData.create()
     * and no request is made. The request combines login, password, ConfigUtils.applicationId, the
     * given rc, the currently stored stepCounterRc and the again flag.
     */
    fun stepCounterRegistrationRequest(
            rc: String, again: Boolean = false
    ): LiveData<Resource<StepCounterRegResponse>> {
        return object : NetworkOnlyResource<StepCounterRegResponse>() {
            override fun createCall(): LiveData<ApiResponse<StepCounterRegResponse>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null) {
                    IClientRest.instancePhpServer.stepCounterRegistration(
                            StepCounterRegReq(
                                    ConfigUtils.loginName!!, ConfigUtils.passsword!!,
                                    ConfigUtils.applicationId, rc, ConfigUtils.stepCounterRc, again
                            ), 10)
                } else AbsentLiveData.create()
            }
        }.asLiveData()
    }

    /**
     * Reports step totals and keeps the server reply in ConfigUtils.stepCounterRes rather than in
     * the database; loadFromDb republishes that stored object to observers.
     */
    fun stepCounter(
            steps: Int, stepsUserInput: Int, owner: String = "all"
    ): RefreshableLiveData<Resource<StepCounterRes>> {
        return object : NetworkBoundResource<StepCounterRes, StepCounterRes>() {
            override fun shouldFetch(data: StepCounterRes?): Boolean = true

            override fun loadFromDb(): LiveData<StepCounterRes> {
                // A fresh MutableLiveData holding the currently stored reply; LiveData only
                // accepts assignment to value on the main thread, so loadFromDb has to run there.
                val liveData = MutableLiveData<StepCounterRes>()
                liveData.value = ConfigUtils.stepCounterRes
                return liveData
            }

            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
            }

            override fun createCall(): LiveData<ApiResponse<StepCounterRes>> {
                // The totals are recorded as last sent before the credential check, so they are
                // stored even when the anonymous overload is called or the request fails.
                ConfigUtils.setLastSendedStepCounterSteps(steps, stepsUserInput)
                // Unlike the account-style methods this also requires stepCounterRc; historie is
                // explicitly null, so only the two totals are sent.
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null && ConfigUtils.stepCounterRc != null) {
                    IClientRest.instancePhpServer.stepCounter(
                            StepCounterReq(
                                    ConfigUtils.loginName, ConfigUtils.passsword,
                                    ConfigUtils.applicationId,
                                    ConfigUtils.stepCounterRc,
                                    steps,
                                    stepsUserInput, historie = null
                            ), 10)
                } else IClientRest.instancePhpServer.stepCounter()
            }

            override fun saveCallResult(stepCounterRes: StepCounterRes) {
                // The registration date is overwritten only when the reply carries one; a missing
                // date keeps the previously stored value.
                stepCounterRes.baseKlient?.datumRegistrace?.let {
                    ConfigUtils.stepCounterRegistrationDate = it
                }
                // Credentials are not kept in the cached response
                stepCounterRes.baseKlient?.heslo = null
                stepCounterRes.baseKlient?.login = null
                // The stripped reply becomes what loadFromDb hands out on the next stepCounter
                // call.
                ConfigUtils.stepCounterRes = stepCounterRes
            }
        }.asRefreshableLiveData()
    }

    /**
     * Sends step history together with totals in a single fetch with no local caching; the totals
     * default to 0 and are recorded as last sent before the credential check, as in stepCounter.
     */
    fun stepCounter2(
            data: Map<String, HistorieKroku?>,
            allSteps: Int = 0, allUserSteps: Int = 0
    ): LiveData<Resource<StepCounterRes>> {
        return object : NetworkOnlyResource<StepCounterRes>() {
            override fun createCall(): LiveData<ApiResponse<StepCounterRes>> {
                ConfigUtils.setLastSendedStepCounterSteps(allSteps, allUserSteps)
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null && ConfigUtils.stepCounterRc != null) {
                    // Null history entries are dropped before sending: {"k1" -> h1, "k2" -> null}
                    // becomes {"k1" -> h1}, and an all-null map is sent as an empty one.
                    IClientRest.instancePhpServer.stepCounter2(
                            StepCounterReq(
                                    ConfigUtils.loginName, ConfigUtils.passsword,
                                    ConfigUtils.applicationId,
                                    ConfigUtils.stepCounterRc,
                                    allSteps, allUserSteps, historie = data.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
                            ), 10)
                } else IClientRest.instancePhpServer.stepCounter2()
            }
        }.asLiveData()
    }

    /**
     * Uses the same three-part check (login, password, stepCounterRc) but sends no step figures
     * and stores nothing from the reply.
     */
    fun stepCounterDataRequest(): LiveData<Resource<StepCounterRes>> {
        return object : NetworkOnlyResource<StepCounterRes>() {
            override fun createCall(): LiveData<ApiResponse<StepCounterRes>> {
                return if (ConfigUtils.loginName != null && ConfigUtils.passsword != null && ConfigUtils.stepCounterRc != null) {
                    IClientRest.instancePhpServer.stepCounter2DataReq(
                            StepCounter2Req(
                                    ConfigUtils.loginName, ConfigUtils.passsword,
                                    ConfigUtils.applicationId,
                                    ConfigUtils.stepCounterRc
                            ))
                } else IClientRest.instancePhpServer.stepCounter2DataReq()
            }
        }.asLiveData()
    }
}
