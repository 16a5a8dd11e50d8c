/*
 * Robolectric tests that walk the registration wizards and the password generator screen by
 * screen, with a StubServer standing in for the insurer's backend. Each test checks what the
 * screens say and which buttons are enabled. It then uses `received` to read back what the app
 * actually sent to the server. SMS codes are taken from the server's `lastCode`, so a test can
 * type a correct code or one chosen to differ from it. `draft` posts a registration straight to
 * the server to get a hash for the deep-link test.
 */
package cz.drasania.zdravivmobilu

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import cz.drasania.zdravivmobilu.fragments.childRegistration.ChildRegistrationFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientRegistrationWizzardTabFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.LoginFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Registration wizards (D6, D7, E1, E2) and the password generator (B5), walked as a user does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h4000dp") // a tall screen lays out the whole form
class RegistrationTest {
    /**
     * JUnit makes a new instance for each test, so `StubServer.start()` runs once per test.
     */
    private val server = StubServer.start()

    @Test
    fun insuredRegistersToTheECounter() {
        val app = AppRobot().launch()
        tap(app, "SOUHLASÍM S PODMÍNKAMI")
        tap(app, "Jsem pojištěnec a nemám aktivovaný přístup")
        tap(app, "OK")
        dismissNotificationPrompt(app)
        assertTrue(app.appears("Registrací do E-přepážky získáte přístup"))
        tap(app, "Ano")
        type(app, "Rodné číslo", "8001011238"); tap(app, "Pokračovat")
        type(app, "Mobilní číslo", "777123456"); tap(app, "Poslat kód"); tap(app, "OK")
        // The code the server last issued is typed back, so verification passes.
        type(app, "Kód", server.lastCode!!); tap(app, "Pokračovat")
        // The continue button stays disabled until the consent box is ticked.
        assertFalse(enabled(app, "POKRAČOVAT"))
        tap(app, "Souhlasím se zpracováním osobních údajů za účelem ověření"); tap(app, "POKRAČOVAT")
        for ((hint, text) in listOf("Jméno" to "Jan", "Příjmení" to "Novák", "E-mail" to "jan@posta.example", "Ulice" to "Dlouhá",
                "Číslo popisné" to "12", "Obec" to "Praha", "PSČ" to "11000")) type(app, hint, text)
        assertTrue(app.appears("Fotografie obličeje"))
        photo(app, "Fotografie přední strany"); photo(app, "Fotografie zadní strany"); photo(app, "Fotografie obličeje")
        assertFalse(enabled(app, "Ano, souhlasím"))
        tap(app, "Souhlasím se zpracováním osobních údajů za účelem evidence")
        tap(app, "Ano, souhlasím")
        assertTrue(app.appears("Žádost o registraci jsme přijali"))
        val sent = received("registrace.php")
        // `mobil` is compared as a Long, so it must arrive as a JSON number. `rc` must arrive as a
        // string.
        assertEquals("8001011238", sent["rc"]); assertEquals("Novák", sent["prijmeni"]); assertEquals(777123456L, sent["mobil"])
        // `doklady` is an object whose `doklad` list holds the three photos. They are expected
        // with types 1, 1 and 2, in that order.
        assertEquals(listOf(1L, 1L, 2L), (sent["doklady"] as Map<*, *>)["doklad"].let { it as List<*> }.map { (it as Map<*, *>)["typ"] })
    }

    @Test
    fun eCounterChecksBirthNumberAndSmsCode() {
        val app = AppRobot().launch()
        tap(app, "SOUHLASÍM S PODMÍNKAMI"); tap(app, "Jsem pojištěnec a nemám aktivovaný přístup"); tap(app, "OK")
        dismissNotificationPrompt(app)
        tap(app, "Ano")
        // An eight-digit birth number keeps "Pokračovat" disabled.
        type(app, "Rodné číslo", "12345678")
        assertFalse(enabled(app, "Pokračovat"))
        type(app, "Rodné číslo", "9001011239"); tap(app, "Pokračovat")
        assertTrue(app.appears("Pojištěnec s tímto rodným číslem u nás není evidován."))
        tap(app, "OK")
        assertTrue(app.appears("Prosím, zadejte své rodné číslo"))
        type(app, "Rodné číslo", "8001011238"); tap(app, "Pokračovat")
        type(app, "Mobilní číslo", "777123456"); tap(app, "Poslat kód"); tap(app, "OK")
        // Chooses a code that always differs from the server's: "111111" if the server issued
        // "000000", otherwise "000000".
        type(app, "Kód", if (server.lastCode == "000000") "111111" else "000000")
        assertTrue(app.appears("Ověřovací kód není správný"))
        assertFalse(enabled(app, "Pokračovat"))
    }

    @Test
    fun childPermissionIsRequested() {
        val app = AppRobot().returningUser()
        (app.activity as MainActivity).navigationController.navigateFragment(ChildRegistrationFragment.newInstance())
        app.waitForApp()
        dismissNotificationPrompt(app)
        tap(app, "Ano")
        val requests = server.received.size
        type(app, "Rodné číslo", "8001011238"); tap(app, "Pokračovat")
        assertTrue(app.appears("přidělení oprávnění na dítě je možné pouze do 18 let"))
        assertEquals(requests, server.received.size)
        tap(app, "OK")
        type(app, "Rodné číslo", "1901011234"); tap(app, "Pokračovat")
        tap(app, "Souhlasím se zpracováním osobních údajů dítěte"); tap(app, "POKRAČOVAT")
        type(app, "Jméno dítěte", "Eliška"); type(app, "Příjmení dítěte", "Nováková")
        tap(app, "Cestovní pas")
        photo(app, "Fotografie cestovního pasu"); photo(app, "Reálná fotografie obličeje")
        tap(app, "Souhlasím se zpracováním osobních údajů za účelem evidence")
        // the birth certificate is still missing: nothing can be sent yet
        assertFalse(enabled(app, "Ano, souhlasím"))
        photo(app, "Fotografie rodného listu")
        // the birth certificate goes through the photo editor: a stroke over the data, then save
        tap(app, "OK")
        assertFalse(enabled(app, "Uložit"))
        // The editor is found among the views on screen by its type.
        val editor = visible(app).first { it is cz.drasania.zdravivmobilu.view.EditImageView }
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP))
            // x is 50 + action × 40. DOWN (0) is at 50, UP (1) at 90 and MOVE (2) at 130, so the
            // stroke goes out to 130 and ends back at 90.
            editor.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 50f + action * 40f, 60f, 0))
        tap(app, "Uložit")
        tap(app, "Ano, souhlasím")
        assertTrue(app.appears("doklady byly odeslány"))
        val sent = received("registrace_dite.php")
        assertEquals("1901011234", sent["rc"]); assertEquals("novak", sent["login"]); assertEquals("Eliška", sent["jmeno"])
        // With the passport chosen, the three documents are expected with types 1, 2 and 3.
        assertEquals(listOf(1L, 2L, 3L), (sent["doklady"] as Map<*, *>)["doklad"].let { it as List<*> }.map { (it as Map<*, *>)["typ"] })
    }

    @Test
    fun newClientStartsTheInsurerChange() {
        // With no login stored, the new-client wizard opens as it would for someone not signed in.
        val app = AppRobot().returningUser(login = null)
        (app.activity as MainActivity).navigationController.navigateToNewClientRegistrationFragment()
        app.waitForApp()
        dismissNotificationPrompt(app)
        assertTrue(app.appears("Přihlášku k pojišťovně podáte v několika krocích."))
        tap(app, "Ano")
        assertTrue(app.screen is NewClientRegistrationWizzardTabFragment)
        // The empty form already shows the birth-number error before anything is typed.
        assertTrue(app.appears("Rodné číslo není validní"))
        type(app, "Rodné číslo", "8001011238"); tap(app, "POKRAČOVAT")
        assertTrue(app.appears("S tímto rodným číslem jste u nás již pojištěn."))
        tap(app, "OK")
        type(app, "Rodné číslo", "9001011239"); tap(app, "POKRAČOVAT")
        // `full` is expected as the string "1" in the kontrola_rc.php request.
        assertEquals("1", received("kontrola_rc.php")["full"])
        type(app, "Telefon", "777888999"); tap(app, "POSLAT KÓD"); tap(app, "OK")
        type(app, "Kód", server.lastCode!!); tap(app, "POKRAČOVAT")
        assertEquals("777888999", received("kontrola_kontaktu.php")["gsm"])
        // After the SMS step, the wizard's pager has moved to page index 2.
        assertEquals(2, all(app.activity.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first().currentItem)
    }

    @Test
    fun draftRegistrationOpensFromTheLink() {
        val app = AppRobot().returningUser(login = null)
        // Builds a VIEW intent for the registration link with the given hash, plus a browser
        // application id extra.
        val link = { hash: String -> Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/reg?hash=$hash")).putExtra("com.android.browser.application_id", "browser") }
        (app.activity as MainActivity).doIntent(link("neexistuje"))
        app.waitForApp()
        dismissNotificationPrompt(app)
        // A hash the server does not know ends in the generic error dialog.
        assertTrue(app.appears("Došlo k neznámé chybě"))
        tap(app, "OK")

        val hash = draft()
        (app.activity as MainActivity).doIntent(link(hash))
        app.waitForApp()
        assertTrue(app.appears("Přihlášku k pojišťovně podáte v několika krocích."))
        tap(app, "Ano")
        assertTrue(app.screen is NewClientRegistrationWizzardTabFragment)
    }

    @Test
    fun passwordIsSentBySms() {
        val app = AppRobot().launch()
        tap(app, "SOUHLASÍM S PODMÍNKAMI"); tap(app, "Jsem pojištěnec a mám aktivovaný přístup"); tap(app, "Neznám své heslo")
        type(app, "Přihlašovací jméno", "novak")
        type(app, "Mobilní číslo", "77712345")
        assertFalse(enabled(app, "Vygenerovat heslo"))
        // Spaces and dashes are dropped, leaving nine digits.
        type(app, "Mobilní číslo", "777 999-888")
        assertEquals("777999888", visible(app).filterIsInstance<EditText>().first { it.hint == "Mobilní číslo" }.text.toString())
        tap(app, "Vygenerovat heslo")
        assertTrue(app.appears("Klienta s tímto přihlašovacím jménem a telefonem jsme nenašli."))
        tap(app, "OK")
        val phone = visible(app).filterIsInstance<EditText>().first { it.hint == "Mobilní číslo" }
        phone.append("0")  // ten digits don't fit: the field is emptied and the number dropped
        assertEquals("", phone.text.toString())
        assertFalse(enabled(app, "Vygenerovat heslo"))
        type(app, "Mobilní číslo", "777123456")
        tap(app, "Vygenerovat heslo")
        assertTrue(app.appears("Nové heslo jsme Vám poslali SMS zprávou"))
        assertTrue(app.screen is LoginFragment)
        // Sending the password also stores the login name.
        assertEquals("novak", ConfigUtils.getLoginName())
        assertEquals("777123456", received("generovani_hesla.php")["mobil"])
    }

    private fun dismissNotificationPrompt(app: AppRobot) { if (app.shows("Povolit")) tap(app, "Zrušit") }

    @Suppress("UNCHECKED_CAST")
    private fun received(path: String): Map<String, Any?> = server.received.last { it["path"].toString().endsWith("/$path") }
        .let { r -> (r["json"] as Map<String, Any?>).ifEmpty { r["fields"] as Map<String, Any?> } }

    /** A registration saved earlier (as the insurer's web does before mailing the link): its hash. */
    private fun draft(): String {
        val c = java.net.URL(server.baseUrl() + "api/reg/registration").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The form body is written in UTF-8, so "Dvořák" goes out as multi-byte characters.
        c.outputStream.use { it.write("name=Petr&surname=Dvořák&rc=9001011239&email=petr@posta.example".toByteArray()) }
        val body = c.inputStream.readBytes().toString(Charsets.UTF_8)
        // Takes the first `"hash":"…"` value made of lowercase hex digits. The call fails at `!!`
        // if the reply has none.
        return Regex("\"hash\":\"([0-9a-f]+)\"").find(body)!!.groupValues[1]
    }
}
