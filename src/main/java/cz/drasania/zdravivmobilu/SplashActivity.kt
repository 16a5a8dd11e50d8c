/*
 * Splash screen that decides when the app starts and, alongside that, syncs step counts. When a
 * step-counter value is configured, it gets a Google account with step-read access, signing in
 * silently again if the account has expired. It then asks the server for the stored step history
 * and reads monthly totals from Google Fit. It merges the two sets and uploads them. Separately,
 * it waits for the static-data update check, starts downloading the flagged HTML pages in the
 * background, then opens MainActivity and finishes.
 */
package cz.drasania.zdravivmobilu

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest

import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.HistorieKroku
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.network.repository.StaticDataRepository
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

import java.util.Calendar
import java.util.Date

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {

    /**
     * Read access to raw and aggregated step deltas. The same options go to getAccountForExtension
     * and to the sign-in extension, so either path yields an account holding these scopes.
     */
    val fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the splash layout draw under the system bars without the layout shifting.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        setContentView(R.layout.activity_splash)

        // The account argument is ignored. It only marks that a usable account exists. The step
        // history is fetched and merged only if the server request succeeds and login name,
        // password and step-counter value are all non-null.
        val funcLoadStepData = { _ : GoogleSignInAccount ->
            observeForeverOnceWhenFinished(InsuredCustomerRepository.stepCounterDataRequest()) {
                if (it.status == Status.SUCCESS) {
                    if (ConfigUtils.getLoginName() != null && ConfigUtils.getPasssword() != null && ConfigUtils.getStepCounterRc() != null) {
                        loadDataFromGoogleCloud(it?.data?.udaje?.historie,
                                it?.data?.baseKlient?.datumRegistrace,
                                it?.data?.baseKlient?.krokyOd,
                                it?.data?.baseKlient?.krokyDo)
                    }
                }
            }
        }

        // Step sync is skipped entirely when the step-counter value is null or blank.
        if (!ConfigUtils.getStepCounterRc().isNullOrBlank()) {
            val account = GoogleSignIn.getAccountForExtension(this, fitnessOptions)
            // An expired account triggers a silent sign-in with the fitness extension. If that
            // sign-in fails, no step data is loaded on this start.
            if(account.isExpired) {
                val signInOptions =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestProfile()
                                .addExtension(fitnessOptions)
                                .build()
                val client = GoogleSignIn.getClient(getAppContext(), signInOptions)
                client.silentSignIn().addOnCompleteListener {
                    if(it.isSuccessful) {
                        val account = it.result
                        funcLoadStepData(account!!)
                    }
                }
            } else {
                funcLoadStepData(account)
            }
        }

        // Any status other than LOADING, including an error, downloads whatever items came back
        // and opens MainActivity. When data is null, an empty list is used, so the app always
        // moves on.
        observeOnceWhenFinished(StaticDataRepository.loadUpdates(null, true), this) {
            when {
                (it?.status != Status.LOADING) -> {
                    startStaticDataDownload(it?.data ?: emptyList())
                    openMainActivity()
                }
            }
        }
    }

    private fun openMainActivity() {
        // init activity with updated data
        val mainActivity = Intent(this, MainActivity::class.java)
        // Extras and the data URI of the launching intent are passed on, so links that open the
        // app reach MainActivity.
        intent?.apply {
            extras?.apply {
                mainActivity.putExtras(this)
            }
        }

        // set data for forwarded activity
        mainActivity.data = getIntent()?.data

        startActivity(mainActivity)
        // Finishing removes the splash from the back stack.
        finish()
    }

    private fun startStaticDataDownload(data: List<StaticData>) {
        // The items are copied with copy(), so setting needUpdate to false happens on the copies,
        // not on the list handed over by the observer.
        val copyData = data.map { it.copy() }

        doAsync {
            copyData.forEach {
                println("XXXX need update ${it.needUpdate}")
                if (it.needUpdate == true) {
                    // The page address is the item url with ".html" appended. On a null result,
                    // nothing is written and the database row is left as it was.
                    val result = NetworkClient.fetchHtml("${it.url}.html")
                    if (result != null) {
                        FileUtils.writeHtmlFile(it.type, result)
                        it.needUpdate = false
                        // The row is stored only after the file is written, now with needUpdate
                        // false.
                        Db.getDatabase(getAppContext())?.staticDataDao()?.insert(it)
                    }
                }
            }
        }
    }

    /**
     * Merges server history with Google values per month key. Example in March: history
     * {"1":(100,5)} and new {"1":(150,0),"3":(20,0)} give totals 170 and 0, and an upload map
     * {"1":(150,0)}.
     */
    private fun prepareStepCounterUpload(history: Map<String, HistorieKroku?>, newData: Map<String, AllSteps>): Triple<Map<String, HistorieKroku?>, Int, Int> {
        val allMap = mutableMapOf<String, HistorieKroku?>()
        val mapWithoutActualMonth = mutableMapOf<String, HistorieKroku?>()
        allMap.putAll(history)
        mapWithoutActualMonth.putAll(history)
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. March becomes "3", which is
        // compared against the string keys.
        val actualMonthIndex = (Calendar.getInstance()?.get(Calendar.MONTH) ?: 0) + 1
        val newMonthWithoutActual = actualMonthIndex.toString()

        // create map for send to server
        newData.forEach {
            // values are from google
            val dataItem = HistorieKroku(it.value.regularSteps.all, it.value.userInputSteps.all)
            // put data to map for approvement
            allMap[it.key] = dataItem
            // prepare map without current month
            if (it.key != newMonthWithoutActual) {
                mapWithoutActualMonth[it.key] = dataItem
            }
        }

        // set null values for months without kroky
        mapWithoutActualMonth.forEach {
            // A month with both counts null is sent as an explicit null entry.
            if (it.value?.kroky == null && it.value?.krokyRucne == null) {
                mapWithoutActualMonth[it.key] = null
            }
        }


        // Totals are taken from allMap, so they include the current month; null counts add 0.
        var allSteps = 0
        // count all kroky
        allMap.values.forEach {
            allSteps += it?.kroky ?: 0
        }
        var allUserSteps = 0
        // count all user kroky
        allMap.values.forEach {
            allUserSteps += it?.krokyRucne ?: 0
        }

        return kotlin.Triple(mapWithoutActualMonth, allSteps, allUserSteps)
    }

    fun loadDataFromGoogleCloud(his: Map<String, HistorieKroku>?, regDate: Date?, startDate: Date?, endDate: Date?) {


        if (his != null) {
            val newMap = mutableMapOf<String, AllSteps?>()
            // Each pair holds a month key and the Fit read request for that month.
            val processes = StepCounterUtils.getReadRequests(his, regDate, startDate, endDate)
            // GlobalScope is not tied to the activity, so the sync keeps running after finish().
            GlobalScope.launch {
                val start = Date()
                withContext(Dispatchers.IO) {
                    (0 until processes.size).forEach {  index ->
                        async {
                            newMap[processes[index].first] = loadDataForRequeste(processes[index].second)
                        }.await()
                    }
                    // Same merge as prepareStepCounterUpload. A failed read stores null, which
                    // becomes HistorieKroku(null, null) and therefore a null month in the upload
                    // map.
                    withContext(Dispatchers.Main) {
                        val end = Date()
                        val allMap = mutableMapOf<String, HistorieKroku?>()
                        val mapWithoutActualMonth = mutableMapOf<String, HistorieKroku?>()
                        allMap.putAll(his)
                        mapWithoutActualMonth.putAll(his)
                        val actualMonthIndex = (Calendar.getInstance()?.get(Calendar.MONTH) ?: 0) + 1
                        val newMonthWithoutActual = actualMonthIndex.toString()

                        // create map for send to server
                        newMap.forEach {
                            // values are from google; put data to map for approvement
                            allMap[it.key] = HistorieKroku(it.value?.regularSteps?.all, it.value?.userInputSteps?.all)
                            // prepare map without current month
                            if (it.key != newMonthWithoutActual) {
                                mapWithoutActualMonth[it.key] = HistorieKroku(it.value?.regularSteps?.all, it.value?.userInputSteps?.all)
                            }
                        }

                        // set null values for months without kroky
                        mapWithoutActualMonth.forEach {
                            if (it.value?.kroky == null && it.value?.krokyRucne == null) {
                                mapWithoutActualMonth[it.key] = null
                            }
                        }


                        var allSteps = 0
                        // count all kroky
                        allMap.values.forEach {
                            allSteps += it?.kroky ?: 0
                        }
                        var allUserSteps = 0
                        // count all user kroky
                        allMap.values.forEach {
                            allUserSteps += it?.krokyRucne ?: 0
                        }
                        uploadDataToServer(mapWithoutActualMonth, allSteps, allUserSteps)
                    }
                }
            }
        }
    }

    fun uploadDataToServer(newMapWithoutActualMonth: MutableMap<String, HistorieKroku?>, allSteps: Int, allStepsUser: Int) {
        // When stepCounter2 returns null, nothing is observed. Otherwise the result is observed
        // until it finishes, with an empty handler.
        val result = InsuredCustomerRepository.stepCounter2(newMapWithoutActualMonth, allSteps, allStepsUser)
        if (result != null) {
            observeForeverOnceWhenFinished(result) {
            }
        }
    }

    /**
     * The coroutine resumes from the read listener, or with null if setup fails; a failed read
     * resumes with null.
     */
    suspend fun loadDataForRequeste(requeste: DataReadRequest) = suspendCoroutine<AllSteps?> {
        try {
            val account = GoogleSignIn.getLastSignedInAccount(this)

            // A recording subscription for step deltas is made before every read, and its result
            // is not awaited. A missing account throws here and ends in the catch.
            Fitness.getRecordingClient(this, account!!)
                    .subscribe(DataType.TYPE_STEP_COUNT_DELTA)

            Fitness.getHistoryClient(this, account)
                    .readData(requeste)
                    .addOnCompleteListener { task ->
                        var steps: AllSteps? = null
                        if(task.isSuccessful) {
                            // Only a successful task is parsed; otherwise steps stays null.
                            steps = StepCounterUtils.getStepsFromResponse(task.result)
                        }
                        println("XXXX steps ${steps?.regularSteps}")

                        it.resume(steps)
                    }
        } catch (e: Exception) {
            it.resume(null)
        }
    }
}
