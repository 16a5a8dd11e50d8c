/*
 * Tests the app's background work under Robolectric: the news worker, the preventive-inspection
 * reminder worker and the vaccination alarm receiver, each judged by the notifications that the
 * shadow NotificationManager records. Before each test the process name is set so WorkManager runs
 * work, the database singleton is dropped and NewsRepository's notification manager is pointed at
 * the current application. Tests that depend on the time of day call atLocalHour, which moves the
 * default time zone; restoreZone puts the zone back after each test. Between runs the tests cancel
 * all notifications, so that later assertions see only what the next run posts.
 */
package cz.drasania.zdravivmobilu

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import cz.drasania.zdravivmobilu.background.NewsWorker
import cz.drasania.zdravivmobilu.background.PreventiveInspectionWorker
import cz.drasania.zdravivmobilu.background.VaccinationBroadcastReceiver
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveInspectionFragment
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.database.TypeConvertors
import cz.drasania.zdravivmobilu.network.repository.NewsRepository
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The default zone is captured when the test instance is created, before any atLocalHour call,
     * so restoreZone can undo the shift.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    /** As on a device, the app runs in the process named after its package (WorkManager runs work only there). */
    @Before
    fun freshDevice() {
        context.applicationInfo.processName = context.packageName
        // The app's singletons outlive Robolectric's per-test application: point them at this one.
        Db.dbInstance = null
        // The field is private and static, so it is reached by reflection and set with a null
        // receiver; if the field is renamed, this throws NoSuchFieldException and every test fails
        // in setup.
        NewsRepository::class.java.getDeclaredField("notificationManager").apply { isAccessible = true }
            .set(null, context.getSystemService(NotificationManager::class.java))
    }

    /**
     * Without this, a zone shifted by one test would leak into the tests that run after it.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** The device's clock shows this hour (the workers read the local hour). */
    private fun atLocalHour(hour: Int) {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset is the wanted hour minus the current UTC hour, folded into -12..+11 hours;
        // adding 36 keeps the left side of % positive. Example: hour 12 with UTC at 20 gives
        // (12-20+36)%24-12 = -8, so local time is 20-8 = 12. Only the hour moves; minutes stay as
        // they are.
        TimeZone.setDefault(SimpleTimeZone(((hour - utc + 36) % 24 - 12) * 3_600_000, "Test"))
    }

    private fun notifications(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Null when the notification has no title extra, so such notifications never match in shown.
     */
    private val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /**
     * Matches on either the title or the text; on failure the message lists every posted
     * notification as "title: text".
     */
    private fun shown(text: String): Notification = notifications().firstOrNull { it.title == text || it.text == text }
        ?: throw AssertionError("No notification \"$text\" among ${notifications().map { it.title + ": " + it.text }}")

    /**
     * The work is only enqueued here; the wait on AppRobot gives it time to run before the caller
     * checks notifications.
     */
    private fun runWorker(app: AppRobot, request: OneTimeWorkRequest) {
        WorkManager.getInstance(context).enqueue(request)
        app.waitForApp(2500)
    }

    @Test
    fun newsWorkerNotifiesEachNewNewsOnce() {
        // Noon, so that the worker is not held back by the night-time silence tested below.
        atLocalHour(12)
        val app = AppRobot()
        val network = context.getSystemService(ConnectivityManager::class.java)!! // the news worker waits for a validated network
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        (context as App).registerMessegeWorker() // what the dashboard does
        app.waitForApp(3000)
        val news = shown("Nové příspěvky na rok 2027")
        assertEquals("Rozšířili jsme preventivní programy.", news.text)
        // savedIntent is the Intent wrapped in the notification's PendingIntent, which carries the
        // news id and the news flag.
        val tap = shadowOf(news.contentIntent).savedIntent
        assertEquals("n1", tap.getStringExtra("id"))
        assertTrue(tap.getBooleanExtra("IS_NEWS", false))

        // Clears the first run's notification so that the next assertion sees only what the second
        // run posts.
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // A second download returns the same news, which was already notified, so nothing new may
        // appear.
        runWorker(app, OneTimeWorkRequest.from(NewsWorker::class.java))
        assertEquals(emptyList<String?>(), notifications().map { it.title })

        // join blocks until the background thread has finished hiding the news, so the next run
        // already sees it hidden.
        thread { NewsRepository.hideNews("n1") }.join() // deleted by the user: the next download neither lists nor notifies it again
        // Advances Robolectric's main-looper clock by an hour so the next download is not skipped
        // by its rate limit.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(1)) // the download's rate limit has passed
        runWorker(app, OneTimeWorkRequest.from(NewsWorker::class.java))
        assertEquals(emptyList<String?>(), notifications().map { it.title })
        var listed: List<String>? = null
        // The query runs on its own thread and its result is copied into listed; join makes it
        // visible before the assertion.
        thread { listed = Db.getDatabase(context)!!.newsDao().loadAll().map { it.id } }.join()
        assertEquals(false, "n1" in listed!!)
    }

    @Test
    fun newsWorkerStaysQuietAtNight() {
        // 23:00 local time; a run at this hour must post nothing.
        atLocalHour(23)
        runWorker(AppRobot(), OneTimeWorkRequest.from(NewsWorker::class.java))
        assertEquals(emptyList<String?>(), notifications().map { it.title })
    }

    @Test
    fun preventiveInspectionReminderOpensThePersonsInspections() {
        val app = AppRobot().returningUser()
        // returningUser has already queued the unique periodic work, so exactly one entry in state
        // ENQUEUED is expected.
        val queued = WorkManager.getInstance(context).getWorkInfosForUniqueWork("preventiveInspectionWorker").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), queued.map { it.state })

        (app.activity as MainActivity).navigationController.navigateToPreventiveInspectionFragment()
        // The inspection screen asks for the PIN, so the lock is passed before the worker runs.
        app.waitForApp(2500).passLock()
        // This request carries an input value "hour" of 8; the request in the next test carries no
        // input data.
        runWorker(app, OneTimeWorkRequest.Builder(PreventiveInspectionWorker::class.java).setInputData(workDataOf("hour" to 8)).build())
        val reminder = shown("Blíží se termín prohlídky Stomatologie (Jan Novák).")
        assertEquals("Preventivní prohlídka", reminder.title)

        // Leaves the inspection screen, so the check below proves that tapping the notification
        // opens it again.
        app.back()
        reminder.contentIntent.send()
        app.waitForApp(2500)
        assertTrue(app.screen is PreventiveInspectionFragment)
        // The screen is opened for the person named in the reminder, whose number arrives under
        // the "RC" argument.
        assertEquals("8001011238", app.screen?.arguments?.getString("RC"))
    }

    @Test
    fun preventiveInspectionReminderOnlyForDueVisitsOnceAndWhenSwitchedOn() {
        val app = AppRobot()
        // Formats a date as midnight UTC in the ISO form used by the JSON below.
        val day = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Goes back m months and one more day. Example: m = 7 gives a date seven months and a day
        // ago, just past the 6-month dentist interval.
        fun monthsAgo(m: Int) = day.format(Calendar.getInstance().apply { add(Calendar.MONTH, -m); add(Calendar.DAY_OF_YEAR, -1) }.time)
        // Builds a response with one insured person whose visits are keyed "0", "1", … in argument
        // order, then parses it with the app's own converter.
        fun res(vararg visits: Pair<String, Int>) = TypeConvertors().preventiveInspectionResFromJson(
            """{"pojistenec":{"1":{"jmeno":"Eva","prijmeni":"Malá","rc":"9051011234","prohlidky":{"prohlidka":{""" +
                visits.mapIndexed { i, (typ, m) -> """"$i":{"datum":"${monthsAgo(m)}","typ":"$typ"}""" }.joinToString(",") + "}}}}}")
        // This request has no input data, so the worker uses the device clock as it stands.
        fun run() = runWorker(app, OneTimeWorkRequest.Builder(PreventiveInspectionWorker::class.java).build())

        // dentist every 6 months: 7 months ago is due, 2 months ago is not; prostate has no interval
        ConfigUtils.setPreventiveInspectionRes(res("4" to 7, "4" to 2, "3" to 40))
        // Of the three visits, only the first is due, so exactly one reminder is expected.
        run()
        assertEquals(listOf("Blíží se termín prohlídky Stomatologie (Eva Malá)."), notifications().map { it.text })

        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // The same due visit must not be reminded a second time.
        run()
        assertEquals(emptyList<String?>(), notifications().map { it.text })

        // A single visit from 30 months ago, but reminders are switched off, so this run must post
        // nothing.
        ConfigUtils.setPreventiveInspectionRes(res("1" to 30))
        ConfigUtils.setPreventiveInspectionShow(false)
        run()
        assertEquals(emptyList<String?>(), notifications().map { it.text })
    }

    @Test
    fun vaccinationAlarmRemindsOfExpiringVaccinationsAndComesBackNextMorning() {
        val app = AppRobot()
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // The next scheduled alarm is taken to be the vaccination alarm and is fired by hand
        // below.
        val alarm = alarms.nextScheduledAlarm!! // set by App.onCreate
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // The alarm is set for 7:59 local time.
        assertEquals(listOf(7, 59), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
        // 86_400_000 ms is 24 hours, so the alarm lies in the coming day rather than in the past.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime <= System.currentTimeMillis() + 86_400_000)

        // Returns the date that is yearsAgo years back, shifted by plusDays days.
        fun given(yearsAgo: Int, plusDays: Int) = Calendar.getInstance().apply { add(Calendar.YEAR, -yearsAgo); add(Calendar.DAY_OF_YEAR, plusDays) }.time
        fun vaccination(name: String, date: Date, years: Int?, shown: Boolean = false) =
            Vaccination(nameId = 1, name = name, validityYears = years, usedVaccination = null, loginName = null, vaccinationDate = date, notificationShowed = shown)
        thread {
            // Date plus validity: Tetanus expires in 30 days and has not been notified yet;
            // tick-borne encephalitis expired 5 days ago; influenza is also due but is already
            // marked as notified; hepatitis has 0 years of validity; measles has no validity. Only
            // Tetanus may trigger a notification.
            listOf(vaccination("Tetanus", given(10, 30), 10), vaccination("Klíšťová encefalitida", given(3, -5), 3),
                vaccination("Chřipka", given(1, 30), 1, shown = true), vaccination("Žloutenka", given(0, 30), 0),
                vaccination("Spalničky", given(1, 30), null)).forEach { PublicRepository.addVaccination(it) }
        }.join()

        // Clears the scheduled alarms so that the count at the end holds only the alarm the
        // receiver sets again.
        alarms.scheduledAlarms.clear()
        // Firing the alarm's PendingIntent runs the receiver as the system would.
        alarm.operation!!.send()
        app.waitForApp(2500)
        assertEquals(listOf("Očkování Tetanus"), notifications().map { it.title })
        assertTrue(shadowOf(notifications()[0].contentIntent).savedIntent.getBooleanExtra("IS_VACCINATION", false))
        var stored: List<Vaccination> = emptyList()
        // The LiveData delivers asynchronously; the short wait below lets the value arrive in
        // stored.
        PublicRepository.loadAllVaccinations().observeForever { stored = it }
        app.waitForApp(500)
        // Influenza was stored as already notified, and Tetanus must now be marked as well; only
        // the marked names are compared.
        assertEquals(listOf("Chřipka", "Tetanus"), stored.filter { it.notificationShowed }.mapNotNull { it.name }.sorted())
        // The receiver schedules exactly one alarm for the next morning.
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
