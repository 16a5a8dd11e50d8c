/*
 * Covers logging in through the UI and through LoginRepository directly. The UI tests pass the
 * terms and crossroad screens with loginForm, then check the dashboard or the error dialog and
 * what ConfigUtils stored. The repository test observes the returned LiveData and keeps its last
 * Resource.
 */
package cz.drasania.zdravivmobilu

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.LoginFragment
import cz.drasania.zdravivmobilu.network.model.LoginResponse
import cz.drasania.zdravivmobilu.network.repository.LoginRepository
import cz.drasania.zdravivmobilu.stubserver.StubServer
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * From a fresh launch, accepts the terms and chooses an activated insured user who knows the
     * password, which ends on the login form.
     */
    private fun loginForm(app: AppRobot): AppRobot = app.tap("SOUHLASÍM S PODMÍNKAMI")
        .tap("Jsem pojištěnec a mám aktivovaný přístup").tap("Znám své heslo")

    @Test
    fun loginFromCrossroadShowsTheClientOnTheDashboard() {
        val app = loginForm(AppRobot().launch())
        assertTrue(app.screen is LoginFragment)
        app.type("nameTextInputEditText", "novak").type("passwordTextInputEditText", "Heslo123")
        app.tap("PŘIHLÁSIT").waitForApp(3000)

        assertTrue("${app.screen} ${app.texts()}", app.screen is DashboardFragment)
        app.tap("Zrušit") // the notification permission question
        // The second person's name lies further down the dashboard lists, so every shown list is
        // scrolled to its end first.
        scrollToEnd(app)
        assertTrue(app.texts().toString(), app.appears("Jana Nováková"))
        assertEquals("novak", ConfigUtils.getLoginName())
        assertFalse(ConfigUtils.getIsFirstLaunch())
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndStaysOnTheForm() {
        val app = loginForm(AppRobot().launch())
        app.type("nameTextInputEditText", "novak").type("passwordTextInputEditText", "spatne")
        app.tap("PŘIHLÁSIT")

        assertTrue(app.texts().toString(), app.appears("Nesprávné přihlašovací jméno nebo heslo."))
        assertTrue(app.screen is LoginFragment)
        // A refused login must leave no password stored.
        assertEquals(null, ConfigUtils.getPasssword())
    }

    /** "Neznám své heslo" makes a new password, sent by SMS; from then on only it logs in. */
    @Test
    fun newPasswordBySmsReplacesTheOldOne() {
        val app = AppRobot().launch().tap("SOUHLASÍM S PODMÍNKAMI")
            .tap("Jsem pojištěnec a mám aktivovaný přístup").tap("Neznám své heslo")
        app.type("Přihlašovací jméno", "novak").type("Mobilní číslo", "777123456").tap("Vygenerovat heslo")
        assertTrue(app.texts().toString(), app.appears("Nové heslo jsme Vám poslali SMS zprávou"))
        app.tap("OK")
        // The server records the generated password, and it is read here in place of an SMS.
        val sms = StubServer.start().lastCode!!

        app.type("nameTextInputEditText", "novak").type("passwordTextInputEditText", "Heslo123").tap("PŘIHLÁSIT")
        // Once a new password is made, the old one is refused.
        assertTrue(app.texts().toString(), app.appears("Nesprávné přihlašovací jméno nebo heslo."))
        app.tap("OK")
        app.type("passwordTextInputEditText", sms).tap("PŘIHLÁSIT").waitForApp(3000)
        assertTrue("${app.screen} ${app.texts()}", app.screen is DashboardFragment)
    }

    /** Login through the repository against the stand-in server, with the form LoginFragment builds. */
    @Test
    fun loginRepositoryAnswersSuccessOrTheServersError() {
        val app = AppRobot()
        fun login(password: String): Resource<LoginResponse>? {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("login", "novak").addFormDataPart("heslo", password.md5()).build()
            return finished(app, LoginRepository.login(body))
        }
        val good = login("Heslo123")
        assertEquals(Status.SUCCESS, good?.status)
        assertEquals("1", good?.data?.baseKlient?.status)

        val wrong = login("Heslo124")
        // A wrong password still comes back as SUCCESS. The refusal is carried in baseKlient's
        // status "0" and its text.
        assertEquals(Status.SUCCESS, wrong?.status)
        assertEquals("0", wrong?.data?.baseKlient?.status)
        assertEquals("Nesprávné přihlašovací jméno nebo heslo.", wrong?.data?.baseKlient?.text)
    }

    /** Scrolls the shown lists to their last row, as a user swipes down. */
    private fun scrollToEnd(app: AppRobot) {
        // Lists the view and all its descendants depth-first.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        all(app.activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .forEach { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
        app.waitForApp(300)
    }

    /**
     * Observes without a lifecycle and keeps the latest emission. It returns null when nothing
     * arrived before waitForApp(2000) returned.
     */
    private fun <T> finished(app: AppRobot, data: LiveData<Resource<T>>): Resource<T>? {
        var last: Resource<T>? = null
        data.observeForever { last = it }
        app.waitForApp(2000)
        return last
    }
}
