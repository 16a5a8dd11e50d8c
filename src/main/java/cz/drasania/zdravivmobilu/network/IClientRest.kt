/*
 * Connects the app to several backends through one Retrofit interface, and gives screens a
 * one-shot observer that drives the loading UI and the failure dialogs. The companion builds each
 * backend client lazily on first use. Each client combines a base-URL string resource, an
 * OkHttpClient with one time-out for connect, read and write, optional Basic authentication, the
 * JSON logging interceptor and a shared Moshi instance. Calls return LiveData through
 * LiveDataCallAdapterFactory; registerPushToken is the one suspend call. A screen observes a
 * LiveData<Resource<T>> with observeOnceWhenFinishedWithHandle, which forwards every value,
 * detaches on the first value that is not LOADING, and then logs success or shows the matching
 * dialog.
 */
package cz.drasania.zdravivmobilu.network

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ErrorUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.CpzpJsonLogIntercepter
import cz.drasania.zdravivmobilu.logging.HEADER_FNC_ID
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.*
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.et_kutils.network.api.ApiResponse
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.*
import java.util.Date
import java.util.concurrent.TimeUnit
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import java.net.SocketTimeoutException

/**
 * Observes the resource until it leaves the loading state, toggling the loading UI
 * and showing the no-internet or error dialog when the request fails.
 */
fun <T> LiveData<Resource<T>>.observeOnceWhenFinishedWithHandle(
    context: Context, fncID: Int, showNoData: () -> Unit,
    showLoading: () -> Unit,
    hideLoading: () -> Unit,
    owner: LifecycleOwner,
    observer: Observer<Resource<T>>,
    customError: String? = null
) {
    // An anonymous object is used instead of a lambda so that `this` names the observer itself and
    // it can remove itself below.
    observe(owner, object : Observer<Resource<T>> {
        override fun onChanged(t: Resource<T>?) {
            // For example, a LOADING value shows the loader and keeps the observer attached; a
            // following SUCCESS value hides the loader, is forwarded, detaches the observer and
            // logs success.
            if(t?.status == Status.LOADING){
                showLoading()
            }else{
                // A null value also lands here: it hides the loader, is forwarded, detaches the
                // observer and matches none of the status branches, so no dialog appears.
                hideLoading()
            }
            // The caller's observer gets every value, LOADING ones included, and it gets the final
            // value before any dialog is shown or any logging happens.
            observer.onChanged(t)
            if (t?.status != Status.LOADING) {
                // Detaching only after forwarding makes sure the caller sees the final value; each
                // call handles exactly one finished result, so a later reload needs a new call.
                removeObserver(this)
            }

            if (t?.status == Status.SUCCESS) {
                // Logged with the function id the caller passed, the same id that is sent as a
                // header on the request.
                LogUtils.handleSuccessResponse(fncID)

            } else if (t?.status == Status.ERROR_CONNECTION) {
                // A connection failure shows the empty state and the no-internet dialog only,
                // without parse-error logging or the error dialog.
                showNoData()
                context?.showNoInternetDialog()
            } else
                if (t?.status == Status.ERROR || t?.status == Status.ERROR_AUTHORIZATION) {
                    // The message goes through ErrorUtils.getErrorText; a null or blank result
                    // falls back to the unknown_error text in the dialog below.
                    var errorMessage = ErrorUtils.getErrorText(t?.message)
                    val errorException = t?.exception
                    // Both ERROR and ERROR_AUTHORIZATION are logged here, with an exception that
                    // may be null.
                    LogUtils.handleParseError(errorException, fncID)
                    showNoData()

                    // A socket time-out replaces whatever text the server or the parser gave with
                    // a fixed connection-problem message.
                    if (errorException is SocketTimeoutException) {
                        errorMessage = "Vyskytl se problém s připojením na internet."
                    }
                    // customError takes precedence over everything, the time-out text included; a
                    // status outside the branches above shows no dialog at all.
                    context?.showOkDialog(
                        appContext.getString(R.string.error),
                        customError ?: if (errorMessage.isNullOrBlank()) appContext.getString(R.string.unknown_error) else errorMessage
                    )
                }


        }
    })

}

/**
 * The insurer's servers, one Retrofit interface for all of them: each companion instance binds it to
 * one base address (string resources server_*) with its own converter, time-outs and interceptors.
 * The trailing Int of some calls is the function id, sent as the header that CpzpJsonLogIntercepter
 * reads, strips and logs.
 */
interface IClientRest {

    // --- PHP server (instancePhpServer, form fields login/heslo) ---
    @POST("login.php") fun login(@Body body: RequestBody): LiveData<ApiResponse<LoginResponse>>
    /**
     * The PHP endpoints take a RequestBody that the caller builds, so this interface does not fix
     * the field names or the encoding of the request.
     */
    @POST("generovani_hesla.php") fun generatePssword(@Body body: RequestBody): LiveData<ApiResponse<GenerationResponse>>
    @POST("kontrola_rc.php") fun checkRC(@Body body: RequestBody): LiveData<ApiResponse<CheckRCResponse>>
    @POST("kontrola_kontaktu.php") fun checkPhoneNumber(@Body body: RequestBody): LiveData<ApiResponse<CheckSMSResponse>>
    @POST("kontrola_rc_dite.php") fun checkChildRC(@Body body: RequestBody): LiveData<ApiResponse<CheckRCResponse>>
    /**
     * The Int is sent as a header value and converted to its decimal string;
     * CpzpJsonLogIntercepter removes that header before the request leaves.
     */
    @POST("registrace.php") fun registrationRequest(@Body body: RegistrationRequest, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<BasicResponse>>
    @POST("registrace_dite.php") fun childRegistrationRequest(@Body body: ChildRegistrationRequest, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<BasicResponse>>
    @POST("souhlasy.php") fun registrationAgreements(@Body body: RequestBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<RegistrationAgreements>>
    @POST("souhlasy_dite.php") fun childRegistrationAgreements(@Body body: RequestBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<RegistrationAgreements>>
    @POST("souhlasy_novy_klient.php") fun newClientRegistrationAgreements(@Body body: RequestBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<NewClientRegistrationData>>
    @GET("typy_lekaru.php") fun doctorType(): LiveData<ApiResponse<DoctorQuestionRes>>
    @GET("lekarny.php") fun findPharmacy(): LiveData<ApiResponse<List<Pharmacy>>>
    @GET("pobocky.php") fun findCPZP(): LiveData<ApiResponse<List<Cpzp>>>
    @GET("pohotovosti.php") fun findEmergency(): LiveData<ApiResponse<List<Emergency>>>
    @POST("lekari_hledani.php") fun findDoctors(@Body body: RequestBody): LiveData<ApiResponse<List<Doctor>>>
    @POST("novinky.php") fun news(@Body body: RequestBody): LiveData<ApiResponse<NewsResponse>>
    @POST("zpravy.php") fun messages(@Body body: RequestBody): LiveData<ApiResponse<List<Message>>>
    /**
     * Returning ResponseBody leaves the raw payload unparsed, so the caller decodes it according
     * to the requested typ.
     */
    @GET("staticka_data.php") fun staticData(@Query("typ") type: String): LiveData<ApiResponse<ResponseBody>>
    @GET("aktualizace.php") fun updates(): LiveData<ApiResponse<List<StaticData>>>
    @POST("ucet.php") fun account(@Body body: RequestBody): LiveData<ApiResponse<Account>>
    @POST("ucet.php") fun account(): LiveData<ApiResponse<Account>>
    @POST("ucet_klienta.php") fun accountForClient(@Body body: RequestBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<AccountForClient>>
    @POST("naklady.php") fun charges(@Body body: RequestBody): LiveData<ApiResponse<Account>>
    @POST("naklady.php") fun charges(): LiveData<ApiResponse<Account>>
    @POST("naklady_rok.php") fun chargesForYear(@Body body: RequestBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<AccountForCharges>>
    @POST("prukaz.php") fun ehic(@Body body: RequestBody): LiveData<ApiResponse<Ehic>>
    @POST("prukaz.php") fun ehic(): LiveData<ApiResponse<Ehic>>
    /**
     * ScalarsConverterFactory is added before Moshi, so a String result is read as raw text only
     * through an instance built with scalars = true; elsewhere Moshi expects a JSON string
     * literal.
     */
    @POST("porovnani_vydaju.php") fun costComparision(@Body body: RequestBody): LiveData<ApiResponse<String>>
    @POST("porovnani_vydaju.php") fun costComparision(): LiveData<ApiResponse<String>>
    @POST("vydaje.php") fun costComparisionShort(@Body body: RequestBody): LiveData<ApiResponse<VydajeShort>>
    @POST("vydaje.php") fun costComparisionShort(): LiveData<ApiResponse<VydajeShort>>
    @POST("moji_lekari.php") fun doctors(@Body body: RequestBody): LiveData<ApiResponse<LekariResponse>>
    @POST("moji_lekari.php") fun doctors(): LiveData<ApiResponse<LekariResponse>>
    @POST("osvc.php") fun osvc(@Body body: RequestBody): LiveData<ApiResponse<OsvcResponse>>
    @POST("osvc.php") fun osvc(): LiveData<ApiResponse<OsvcResponse>>
    @POST("leky.php") fun drugs(@Body body: RequestBody): LiveData<ApiResponse<DrugsResponse>>
    @POST("leky.php") fun drugs(): LiveData<ApiResponse<DrugsResponse>>
    @POST("preventivni_program.php") fun preventiveProgram(@Body body: RequestBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<PreventiveProgramResponse>>
    /**
     * Same Kotlin name as the call above, but a different script; the overload the caller picks is
     * chosen by the body type.
     */
    @POST("preventivni_program_podani.php") fun preventiveProgram(@Body body: PreventiveProgramRequest, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<PreventiveProgramResponse>>
    @POST("preventivni_prohlidky.php") fun preventiveInspection(@Body body: RequestBody, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<PreventiveInspectionResponse>>
    /**
     * Sends only the function-id header, with an empty body.
     */
    @POST("preventivni_prohlidky.php") fun preventiveInspection(@Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<PreventiveInspectionResponse>>
    @POST("krokomer_registrace.php") fun stepCounterRegistration(@Body body: StepCounterRegReq, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<StepCounterRegResponse>>
    @POST("krokomer.php") fun stepCounter(@Body body: StepCounterReq, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<StepCounterRes>>
    @POST("krokomer.php") fun stepCounter(): LiveData<ApiResponse<StepCounterRes>>
    @POST("krokomer2.php") fun stepCounter2(@Body body: StepCounterReq, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<StepCounterRes>>
    @POST("krokomer2.php") fun stepCounter2(): LiveData<ApiResponse<StepCounterRes>>
    @POST("krokomer2_data.php") fun stepCounter2DataReq(@Body body: StepCounter2Req): LiveData<ApiResponse<StepCounterRes>>
    @POST("krokomer2_data.php") fun stepCounter2DataReq(): LiveData<ApiResponse<StepCounterRes>>
    /**
     * As a suspend function returning Response, it must run in a coroutine, and the caller checks
     * the status and body itself instead of observing LiveData.
     */
    @POST("push_token.php") suspend fun registerPushToken(@Body body: PushTokenReq): Response<BasicResponse>
    @POST("log.php") fun log(@Body body: RequestBody): LiveData<ApiResponse<String>>

    // --- new API (instanceNew, HTTP Basic from AuthInterceptor) ---
    @GET("user/info") fun userInfo(): LiveData<ApiResponse<UserInfoRes>>
    @POST("user/detail") fun info(@Body req: InfoReq): LiveData<ApiResponse<InfoRes>>
    @POST("insurance-card/request") fun insurenceCardReq(@Body req: InsurenceCardReq): LiveData<ApiResponse<BaseRes>>
    @POST("long-term-residence") fun lonTermResidence(@Body req: LongTermResidenceReq): LiveData<ApiResponse<BaseRes>>
    /**
     * Retrofit URL-encodes rc into the path segment; the bank-account calls below share this path
     * and differ only in HTTP method.
     */
    @GET("clients/{rc}/bank-accounts") fun bankAccountInfo(@Path("rc") rc: String): LiveData<ApiResponse<BankAccountRes>>
    @POST("clients/{rc}/bank-accounts") fun bankAccountAdd(@Path("rc") rc: String, @Body bankAccount: BankAccount): LiveData<ApiResponse<BankAccountRes>>
    @PUT("clients/{rc}/bank-accounts") fun bankAccountChange(@Path("rc") rc: String, @Body bankAccount: BankAccount): LiveData<ApiResponse<BankAccountRes>>
    /**
     * A DELETE has no body, so the account to remove travels as the query parameter cislo.
     */
    @DELETE("clients/{rc}/bank-accounts") fun bankAccountDelete(@Path("rc") rc: String, @Query("cislo") cislo: String): LiveData<ApiResponse<BankAccountRes>>
    @GET("clients/{rc}/contact") fun contactInfo(@Path("rc") rc: String): LiveData<ApiResponse<ContactInfoRes>>
    @POST("clients/{rc}/contact") fun changeContactInfo(@Path("rc") rc: String, @Body req: ContactReq): LiveData<ApiResponse<ChangeContactInfoRes>>
    @POST("clients/{rc}/doctor-question") fun doctorQuestion(@Path("rc") rc: String, @Body req: DoctorQuestionReq): LiveData<ApiResponse<AccountReclamationRes>>
    @POST("clients/{rc}/account/reclamation") fun accountReclamation(@Path("rc") rc: String, @Body req: AccountReclamationReq): LiveData<ApiResponse<AccountReclamationRes>>
    @POST("account") fun accountForClient2(@Body req: AccountReq, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<AccountForClient2>>
    @GET("clients/{rc}/insurance-state") fun insurenceState(@Path("rc") rc: String): LiveData<ApiResponse<InsurenceStateRes>>
    @GET("clients/{rc}/insurance-state/penalty") fun insurenceStateCountPenalty(@Path("rc") rc: String): LiveData<ApiResponse<InsurenceStateCountPenaltyRes>>
    @POST("clients/{rc}/insurance-state/free-debt") fun insurenceStateFreeDebt(@Path("rc") rc: String, @Body req: InsurenceStateFreeDebtReq): LiveData<ApiResponse<InsurenceStateFreeDebtRes>>
    @POST("insurance-state/rebill") fun insurenceStateRebill(@Body req: InsurenceRebillReq): LiveData<ApiResponse<InsurenceRebillRes>>
    @POST("insurance-state/return-money") fun insurenceReturnMoney(@Body req: InsurenceReturnMoneyReq): LiveData<ApiResponse<InsurenceReturnMoneyRes>>
    @POST("insurance-payment") fun insurencePaymentData(@Body req: InsurencePaymentReq): LiveData<ApiResponse<InsurencePaymentRes>>
    @POST("insurance-payment/to-box") fun sendInsurencePaymentToBox(@Body req: InsurencePaymentToBoxReq): LiveData<ApiResponse<BaseRes>>
    @POST("insurance-payment/change-payer") fun insurenceChangePayer(@Body req: InsurencePaymentChangePayerReq): LiveData<ApiResponse<InsurencePaymentChangePayerRes>>
    @POST("mails") fun boxContentList(@Body req: BoxContentReq): LiveData<ApiResponse<BoxContentRes>>
    @POST("mails/detail") fun boxContentDetail(@Body req: BoxDetailReq): LiveData<ApiResponse<BoxContentDetailRes>>
    @POST("bonus-plus/transactions") fun bonusPlusTransactions(@Body req: InfoReq): LiveData<ApiResponse<TransactionsRes>>
    @POST("bonus-plus/registration") fun bonusPlusRegistration(@Body req: InfoReq): LiveData<ApiResponse<BaseRes>>
    @POST("deposit-change") fun depositeChange(@Body req: DepositeChangeReq): LiveData<ApiResponse<DepositeChangeRes>>
    @POST("payments") fun payment(@Body req: PaymentReq): LiveData<ApiResponse<PaymentRes>>
    /**
     * Polls one payment by its numeric id in the path.
     */
    @GET("payments/{id}") fun paymentStatus(@Path("id") id: Long): LiveData<ApiResponse<PaymentStatusRes>>

    // --- registration API (getInstance(), multipart) ---
    @GET("registration/draft") fun getRegistrationDraft(@Query("hash") hash: String, @Header(HEADER_FNC_ID) fncId: Int): LiveData<ApiResponse<NewClientRegistrationDraftRes>>
    /**
     * With the scalars converter the String hash is sent as a text/plain part; the unnamed
     * MultipartBody.Part parameters carry their own names, and Retrofit leaves out any that are
     * null.
     */
    @Multipart @POST("registration/sign") fun newRegistrationSignRequest(
        @Part("hash") hash: String, @Part docFile1: MultipartBody.Part?, @Part docFile2: MultipartBody.Part?, @Part faceImage: MultipartBody.Part?,
        @Part birthFile: MultipartBody.Part?, @Part signImage: MultipartBody.Part?, @Header(HEADER_FNC_ID) fncId: Int
    ): LiveData<ApiResponse<NewClientRegistrationRes>>
    /**
     * Every text field is a nullable RequestBody, and null parts are skipped, so only the fields
     * the caller fills are sent.
     */
    @Multipart @POST("registration") fun newRegistrationRequest(
        @Part("name") name: RequestBody?, @Part("surname") surname: RequestBody?, @Part("birth_surname") birthSurname: RequestBody?,
        @Part("title_before") titleBefore: RequestBody?, @Part("rc") rc: RequestBody?, @Part("state") state: RequestBody?,
        @Part("identity_document") identityDokument: RequestBody?, @Part("email") email: RequestBody?, @Part("phone_number") phoneNumber: RequestBody?,
        @Part("new_born") newBorn: RequestBody?, @Part("mother_rc") motherRc: RequestBody?, @Part("payer_obzp") payerObzp: RequestBody?,
        @Part("payer_osvc") payerOsvc: RequestBody?, @Part("payer_state") payerState: RequestBody?, @Part("payer_employer") payerEmployer: RequestBody?,
        @Part("payer_state_code") payerStateCode: RequestBody?, @Part("street_permanent") streetPernament: RequestBody?,
        @Part("house_number_permanent") houseNumberPernament: RequestBody?, @Part("orientation_number_permanent") orientationNumberPernament: RequestBody?,
        @Part("city_permanent") cityPernament: RequestBody?, @Part("zip_permanent") zipPernament: RequestBody?, @Part("street_contact") streetContact: RequestBody?,
        @Part("house_number_contact") houseNumberContact: RequestBody?, @Part("orientation_number_contact") orientationNumberContact: RequestBody?,
        @Part("city_contact") cityContact: RequestBody?, @Part("zip_contact") zipContact: RequestBody?, @Part("parent_name") parentName: RequestBody?,
        @Part("parent_surname") parentSurname: RequestBody?, @Part("parent_rc") parentRc: RequestBody?, @Part("parent_title_before") parentTitulBefore: RequestBody?,
        @Part("parent_email") parentEmail: RequestBody?, @Part("parent_phone") parentPhone: RequestBody?, @Part("employer1_name") employer1Name: RequestBody?,
        @Part("employer1_ico") employer1Ico: RequestBody?, @Part("employer1_address") employer1Address: RequestBody?, @Part("employer2_name") employer2Name: RequestBody?,
        @Part("employer2_ico") employer2Ico: RequestBody?, @Part("employer2_address") employer2Address: RequestBody?, @Part("question") question: RequestBody?,
        @Part("curr_insurance") currInsurance: RequestBody?, @Part("osvc_branch") osvcBranch: RequestBody?, @Part("osvc_amount") osvcAmount: RequestBody?,
        @Part docFile1: MultipartBody.Part?, @Part docFile2: MultipartBody.Part?, @Part faceImage: MultipartBody.Part?, @Part birthFile: MultipartBody.Part?,
        @Part signImage: MultipartBody.Part?, @Header(HEADER_FNC_ID) fncId: Int
    ): LiveData<ApiResponse<NewClientRegistrationRes>>

    // --- drug interactions API (instanceInteractions) ---
    @GET("drugs") fun drugsForInteractions(@Query("text") text: String, @Query("count") count: Int): LiveData<ApiResponse<List<DrugForInteraction>>>
    /**
     * A List query parameter is repeated once per element, e.g. ids [3, 7] becomes ids=3&ids=7.
     */
    @GET("food") fun interactionsFood(@Query("ids") ids: List<Int>): LiveData<ApiResponse<List<DrugInteractionFood>>>
    @GET("interactions") fun drugsInteractions(@Query("ids") ids: List<Int>): LiveData<ApiResponse<List<DrugInteraction>>>
    /**
     * The id is put into the path, not the query.
     */
    @GET("description/{id}") fun interactionsDescription(@Path("id") id: Int): LiveData<ApiResponse<DrugInteractionDesc>>

    // --- web server (instanceWebServer) ---
    @GET("articles-events-discounts") fun articlesEventsDiscounts(): LiveData<ApiResponse<ArticlesEventsDiscountsRes>>

    /**
     * Each client is created once on first access by a synchronized lazy delegate, and each gets
     * its own OkHttpClient.
     */
    companion object {
        /** Web pages the app opens (ends with a slash). */
        val SERVER: String get() = appContext.getString(R.string.server_web)

        // Moshi consults adapters in the order they were added, so the custom adapters and the
        // nullSafe RFC 3339 Date adapter win over KotlinJsonAdapterFactory, which is the
        // reflective fallback for all other classes.
        val moshi: Moshi = Moshi.Builder()
            .add(StaticDataTypeAdapter()).add(StringOrIntAdapter()).add(StringToIntAdapter()).add(StringToDoubleAdapter())
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(KotlinJsonAdapterFactory())
            .build()

        // Application interceptors run in the order they were added, so with auth = true the
        // logging interceptor sees the request after the Basic and client headers were added; e.g.
        // client(30, true) allows 30 s each for connect, read and write.
        private fun client(timeoutSeconds: Long, auth: Boolean): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .apply { if (auth) addInterceptor(AuthInterceptor()) }
            .addInterceptor(CpzpJsonLogIntercepter())
            .build()

        // Retrofit asks converters in the order they were added, so with scalars = true strings
        // and primitives bypass Moshi; the base URL from the resource must end with a slash or
        // baseUrl throws.
        private fun create(baseUrlRes: Int, client: OkHttpClient, scalars: Boolean = false): IClientRest = Retrofit.Builder()
            .baseUrl(appContext.getString(baseUrlRes))
            .client(client)
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .apply { if (scalars) addConverterFactory(ScalarsConverterFactory.create()) }
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(IClientRest::class.java)

        // The JvmName avoids a JVM signature clash between this property's getter and the explicit
        // getInstancePhpServer() below.
        @get:JvmName("instancePhpServerProp")
        val instancePhpServer: IClientRest by lazy { create(R.string.server_api_php, client(30, false)) }
        // Same PHP server with a 180 s time-out, for calls expected to be slow.
        val instancePhpServerBigTimeout: IClientRest by lazy { create(R.string.server_api_php, client(180, false)) }
        // A 10 s time-out, so an unreachable server fails fast.
        val instancePhpServerUpdatesTimeout: IClientRest by lazy { create(R.string.server_api_php, client(10, false)) }
        // Same clash avoidance as above, with getInstanceNew().
        @get:JvmName("instanceNewProp")
        val instanceNew: IClientRest by lazy { create(R.string.server_api_new, client(30, true)) }
        // Private, so it is reached only through getInstance(); it combines Basic authentication,
        // a 120 s time-out for uploads and scalars for the plain-text multipart fields.
        private val instanceRegistration: IClientRest by lazy { create(R.string.server_api_registration, client(120, true), scalars = true) }
        // Same PHP server and time-out as instancePhpServer, but able to return raw text for
        // String results.
        val instanceNoJson: IClientRest by lazy { create(R.string.server_api_php, client(30, false), scalars = true) }
        val instanceInteractions: IClientRest by lazy { create(R.string.server_api_interactions, client(30, false)) }
        val instanceWebServer: IClientRest by lazy { create(R.string.server_api_web, client(30, false)) }

        // These accessors give callers a method form of the instances, whose getters were renamed
        // above.
        fun getInstancePhpServer(): IClientRest = instancePhpServer
        fun getInstanceNew(): IClientRest = instanceNew
        // Despite the generic name, this returns the registration-server instance.
        fun getInstance(): IClientRest = instanceRegistration
    }
}
