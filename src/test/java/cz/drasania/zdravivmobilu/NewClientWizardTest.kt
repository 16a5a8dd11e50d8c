/*
 * Drives the new-client registration wizard under Robolectric the way a user would, finding views
 * by their visible text or hint, then checks the fields the server recorded for the submission.
 * The three tests cover an adult changing insurer, a minor who needs a guardian, and a newborn
 * registered on the mother's birth number. Every step goes through the top-level helpers: visible
 * gathers on-screen views, clickable climbs to the control that takes the tap, and tap and type
 * act and then wait. settle runs the clock and redraws so the pager can scroll. The server
 * instance serves the verification codes and keeps the requests that received reads.
 */
package cz.drasania.zdravivmobilu

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientGeneralDataFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientPersonalInformationFragment
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientRegistrationWizzardTabFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import cz.drasania.zdravivmobilu.view.EditImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** E1: a new client's application to the insurer (change of insurer), walked through the wizard as a user does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h4000dp") // a tall screen lays out the whole form
class NewClientWizardTest {
    private val server = StubServer.start()

    @Test
    fun newClientSendsTheApplicationWithDocuments() {
        val app = start()
        type(app, "Rodné číslo", "9001011239"); tap(app, "POKRAČOVAT")
        verify(app, "Telefon", "777888999")
        verify(app, "Email", "jan@posta.example")
        // personal data: Next stays off until the required fields are filled
        assertTrue(app.appears("Vyplňte prosím následující údaje:"))
        assertFalse(enabled(app, "Pokračovat"))
        for ((hint, text) in listOf("Jméno" to "Jan", "Příjmení" to "Dvořák", "Státní příslušnost" to "CZ", "Ulice" to "Dlouhá",
                "Číslo popisné" to "12", "Obec" to "Praha", "PSČ" to "11000")) type(app, hint, text)
        tap(app, "Chci zadat kontaktní adresu")
        // nth = 1 because the permanent-address fields with the same hints come first in the
        // visible list once the contact-address box is ticked.
        for ((hint, text) in listOf("Ulice" to "Krátká", "Číslo popisné" to "3", "Obec" to "Brno", "PSČ" to "60200")) type(app, hint, text, nth = 1)
        // Ticking both payers is what the summary shows as "OSVC, Zaměstnanec" and the request
        // carries as payer_osvc and payer_employer set to true.
        tap(app, "OSVČ"); tap(app, "Zaměstnavatel")
        tap(app, "Pokračovat")
        // employer
        type(app, "Název", "Stavby s.r.o."); type(app, "IČ + org. jednotka", "12345678"); type(app, "Adresa", "Praha 1")
        tap(app, "Pokračovat")
        // general information: reason of change, current insurer, branch, OSVČ advance
        assertFalse(enabled(app, "Pokračovat"))
        // Spinner positions are zero-based, so 1 is the second entry; position 2 of the current
        // insurer is expected to read "Vojenská zdravotní pojišťovna" on the summary and be sent
        // as curr_insurance 201.
        pick(app, "Důvod změny zdravotní pojišťovny", 1)
        pick(app, "Dosavadní zdravotní pojišťovna", 2)
        pick(app, "Pobočka, kterou budete navštěvovat", 1)
        type(app, "OSVČ - Výše zálohy", "2500")
        tap(app, "Pokračovat")
        // summary
        for (text in listOf("Dvořák", "Dlouhá 12", "Praha, 11000", "Krátká 3", "Brno, 60200", "OSVC, Zaměstnanec", "Stavby s.r.o.", "Vojenská zdravotní pojišťovna", "2500 Kč"))
            assertTrue(text, onScreen(app, text))
        tap(app, "Pokračovat")
        // signature, drawn on its own screen
        tap(app, "PODEPSAT SE")
        tap(app, "OK")
        val pad = visible(app).first { it is EditImageView }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            // x is 50 + action × 40 with the MotionEvent constants DOWN = 0, UP = 1 and MOVE = 2,
            // so the stroke goes down at 50, moves to 130 and lifts at 90, all at y = 60, which
            // gives distinct points rather than a single tap.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f + action * 40f, 60f, 0))
        tap(app, "Uložit")
        tap(app, "PŘEJÍT K OVĚŘENÍ TOTOŽNOSTI")
        // agreements
        tap(app, "Potvrzuji, že doklady jsou mé a platné."); tap(app, "POKRAČOVAT")
        // document photos
        photo(app, "Fotografie přední strany"); photo(app, "Fotografie zadní strany"); photo(app, "Fotografie obličeje")
        tap(app, "Souhlasím s pořízením fotografií dokladů.")
        tap(app, "Ano, souhlasím")
        assertTrue(app.appears("Přihlášku jsme přijali, ozveme se Vám."))
        val sent = received("registration")
        // The key doubles as the assertion message, and each value traces back to an input above,
        // e.g. osvc_branch 110 from branch position 1 and osvc_amount 2500 from the advance field.
        for ((k, v) in listOf("rc" to "9001011239", "name" to "Jan", "surname" to "Dvořák", "email" to "jan@posta.example",
                "phone_number" to "777888999", "zip_permanent" to "11000", "street_contact" to "Krátká", "payer_osvc" to "true", "payer_employer" to "true",
                "employer1_name" to "Stavby s.r.o.", "curr_insurance" to "201", "osvc_branch" to "110", "osvc_amount" to "2500"))
            assertEquals(k, v, sent[k])
        // File parts are checked only for recorded text ending in " B)"; their contents are not
        // compared.
        for (k in listOf("id_file_1", "id_file_2", "face_photo_file", "signature_image_file")) assertTrue(k, sent[k].toString().endsWith(" B)"))
    }

    @Test
    fun minorNeedsALegalGuardianAndSkipsTheEmployer() {
        val app = start()
        type(app, "Rodné číslo", "1603100004"); tap(app, "POKRAČOVAT")
        verify(app, "Telefon", "777888999")
        verify(app, "Email", "petr@posta.example")
        assertTrue(onScreen(app, "Adresa trvalého pobytu dítěte"))
        // the guardian is required, the state is the only payer (category A), no employer, OSVČ or OBZP
        for (box in listOf("Chci zadat zákonného zástupce", "Stát"))
            // Each box must be both ticked and disabled, so the user can neither drop the guardian
            // nor pick another payer; first throws if either box is not visible.
            visible(app).filterIsInstance<android.widget.CheckBox>().first { it.text.toString() == box }.let { assertTrue(box, it.isChecked && !it.isEnabled) }
        assertTrue(onScreen(app, "A - Nezaopatřené dítě"))
        assertFalse(onScreen(app, "OSVČ") || onScreen(app, "OBZP") || onScreen(app, "Zaměstnavatel"))
        for ((hint, text) in listOf("Jméno" to "Eliška", "Příjmení" to "Dvořáková", "Státní příslušnost" to "CZ", "Ulice" to "Dlouhá",
                "Číslo popisné" to "12", "Obec" to "Praha", "PSČ" to "11000")) type(app, hint, text)
        assertEquals(listOf("Jméno zákonného zástupce", "Příjmení zákonného zástupce", "Rodné číslo zákonného zástupce", "E-mail zákonného zástupce", "Mobil zákonného zástupce"), missing(app))
        assertFalse(enabled(app, "Pokračovat"))
        type(app, "Jméno", "Petr", nth = 1); type(app, "Příjmení", "Dvořák", nth = 1)
        // The client's own birth-number field sits on a page now off screen, so the first visible
        // "Rodné číslo" is the guardian's and needs no nth; "petr@" is incomplete, so the e-mail
        // stays in the missing list.
        type(app, "Rodné číslo", "7503120009"); type(app, "E-mail", "petr@"); type(app, "Mobil", "777111222")
        assertEquals(listOf("E-mail zákonného zástupce"), missing(app))
        assertFalse(enabled(app, "Pokračovat"))
        type(app, "E-mail", "petr@posta.example")
        tap(app, "Pokračovat")
        // a child has no employer: the wizard steps over that page both ways
        assertTrue(page(app) is NewClientGeneralDataFragment)
        // AppRobot's own tap is used here, not the file's tap helper, so settle has to be called
        // explicitly.
        app.tap("Předchozí"); settle(app) // the wizard's arrow
        assertTrue(page(app) is NewClientPersonalInformationFragment)
    }

    @Test
    fun newbornIsRegisteredOnTheMothersBirthNumberWithoutSignature() {
        val app = start()
        type(app, "Rodné číslo", "2611200009"); tap(app, "Chci registrovat novorozence"); tap(app, "POKRAČOVAT")
        verify(app, "Telefon matky", "777888999")
        verify(app, "Email matky", "jana@posta.example")
        for ((hint, text) in listOf("Jméno" to "Adam", "Příjmení" to "Dvořák", "Státní příslušnost" to "CZ", "Ulice" to "Dlouhá",
                "Číslo popisné" to "12", "Obec" to "Praha", "PSČ" to "11000")) type(app, hint, text)
        // the mother's birth number must be a woman's
        type(app, "Rodné číslo matky", "9001011239")
        // A birth number that is not a woman's is listed as missing and keeps Next disabled.
        assertEquals(listOf("Rodné číslo matky"), missing(app))
        assertFalse(enabled(app, "Pokračovat"))
        type(app, "Rodné číslo matky", "9055150005")
        tap(app, "Pokračovat")
        // a newborn has no reason of change and no previous insurer of its own
        assertTrue(page(app) is NewClientGeneralDataFragment)
        assertFalse(onScreen(app, "Důvod změny zdravotní pojišťovny"))
        assertTrue(onScreen(app, "999 - Bez pojišťovny (novorozenec)"))
        // Branch position 2 is expected to be sent as osvc_branch 620, against 110 for position 1
        // in the adult test.
        pick(app, "Pobočka, kterou budete navštěvovat", 2)
        tap(app, "Pokračovat")
        assertTrue(onScreen(app, "9055150005"))
        tap(app, "Pokračovat")
        // no signature: straight to the agreements, then the birth certificate only
        tap(app, "Potvrzuji, že doklady novorozence jsou platné."); tap(app, "POKRAČOVAT")
        assertFalse(onScreen(app, "Fotografie obličeje"))
        // The consent button stays off before and after the only photo; only ticking the agreement
        // box enables it.
        assertFalse(enabled(app, "Ano, souhlasím"))
        photo(app, "Fotografie rodného listu")
        assertFalse(enabled(app, "Ano, souhlasím"))
        tap(app, "Souhlasím s pořízením fotografií dokladů.")
        tap(app, "Ano, souhlasím")
        assertTrue(app.appears("Přihlášku novorozence jsme přijali."))
        val sent = received("registration")
        for ((k, v) in listOf("rc" to "2611200009", "new_born" to "true", "mother_rc" to "9055150005", "payer_state" to "true",
                "payer_state_code" to "A", "curr_insurance" to "999", "osvc_branch" to "620")) assertEquals(k, v, sent[k])
        assertTrue(sent["birth_cert_file"].toString().endsWith(" B)"))
        assertFalse(sent.containsKey("signature_image_file") || sent.containsKey("id_file_1"))
    }

    /**
     * Opens the wizard through the navigation controller rather than the menus, dismisses the
     * "Povolit" prompt with "Zrušit" only when it shows, and answers "Ano", leaving the
     * birth-number step that every test starts from.
     */
    private fun start(): AppRobot {
        val app = AppRobot().returningUser(login = null)
        (app.activity as MainActivity).navigationController.navigateToNewClientRegistrationFragment()
        app.waitForApp()
        if (app.shows("Povolit")) tap(app, "Zrušit")
        tap(app, "Ano")
        return app
    }

    /** Verifies a phone number or e-mail: sends the code and copies it from the message. */
    private fun verify(app: AppRobot, hint: String, value: String) {
        type(app, hint, value); tap(app, "POSLAT KÓD"); tap(app, "OK")
        // lastCode!! throws if the server has recorded no code, so the send must reach it before
        // the code field is filled.
        type(app, "Kód", server.lastCode!!); tap(app, "POKRAČOVAT")
    }

    /**
     * Substring match over visible TextViews, buttons and check boxes included; text only on an
     * off-screen neighbouring page does not count.
     */
    private fun onScreen(app: AppRobot, text: String) = visible(app).any { (it as? TextView)?.text?.toString()?.contains(text) == true }

    /** What the step's error text lists as missing. */
    private fun missing(app: AppRobot) = visible(app).mapNotNull { (it as? TextView)?.text?.toString() }
        .firstOrNull { it.startsWith("Vyplňte prosím následující údaje:") }?.lines()?.drop(1).orEmpty()

    /** The wizard's page shown. */
    private fun page(app: AppRobot) = (app.screen as NewClientRegistrationWizzardTabFragment).let { w ->
        w.viewPagerAdapter!!.getItem(all(app.activity.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first().currentItem) }

    /** Picks the [position]-th entry of the drop-down titled [title]. */
    private fun pick(app: AppRobot, title: String, position: Int) {
        // The last match is used, so a later view in window-then-dialog order wins; throws if the
        // title is not visible.
        val label = visible(app).last { (it as? TextView)?.text?.toString() == title }
        // The Spinner is looked for under the label's parent, so label and drop-down must share a
        // container.
        all(label.parent as View).filterIsInstance<Spinner>().first().setSelection(position)
        settle(app)
    }

    /**
     * Takes the latest request whose path ends in "/" + path, so earlier calls to that endpoint
     * are ignored; throws if none matches, and the cast does not check key or value types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun received(path: String): Map<String, Any?> =
        server.received.last { it["path"].toString().endsWith("/$path") }["fields"] as Map<String, Any?>
}

// ---- a user's hands on the wizards' screens (they keep their neighbouring pages laid out beside the one shown)

internal fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

/**
 * Gathers views from the activity window and then from every showing dialog, keeping only shown
 * views whose left edge lies inside the root's width; with a root 400 px wide, views at x = 400 or
 * x = -400 on neighbouring pages are dropped.
 */
internal fun visible(app: AppRobot): List<View> {
    app.texts()
    val roots = listOf(app.activity.window.decorView) + org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    return roots.flatMap { all(it) }.filter { v -> v.isShown && IntArray(2).also { v.getLocationOnScreen(it) }[0].let { it >= 0 && it < v.rootView.width } }
}

/**
 * Takes the last visible TextView containing the text, which favours a showing dialog over the
 * screen under it, then itself or its nearest ancestor with a click listener or a compound button;
 * first throws if the root is reached without one.
 */
internal fun clickable(app: AppRobot, text: String): View {
    val target = visible(app).lastOrNull { (it as? TextView)?.text?.toString()?.contains(text) == true } ?: throw AssertionError("No \"$text\" on ${app.texts()}")
    return generateSequence(target) { it.parent as? View }.first { it.hasOnClickListeners() || it is android.widget.CompoundButton }
}

internal fun enabled(app: AppRobot, text: String) = clickable(app, text).isEnabled

internal fun tap(app: AppRobot, text: String) {
    val view = clickable(app, text)
    // Fails on a disabled control instead of clicking it, so a test cannot pass a step the user
    // could not.
    assertTrue("\"$text\" is disabled", view.isEnabled)
    view.performClick()
    settle(app)
}

/** The wizard's pages scroll as the screen is drawn: let the time pass and draw. */
internal fun settle(app: AppRobot) {
    app.waitForApp()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // Bitmap.createBitmap throws on a zero width or height, so the window must already be laid
    // out.
    app.activity.window.decorView.let { d -> repeat(2) { d.draw(android.graphics.Canvas(Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888))); app.waitForApp(100) } }
}

/** Types into the [nth] field shown with this hint (a required field's hint ends with "*"). */
internal fun type(app: AppRobot, hint: String, text: String, nth: Int = 0) {
    // A field matches when its own hint, or the hint of a TextInputLayout two levels up, equals
    // the text after one trailing "*" is removed, e.g. "PSČ*" matches "PSČ"; too few matches raise
    // AssertionError listing the visible texts.
    visible(app).filterIsInstance<EditText>().filter { e ->
        listOf(e.hint, (e.parent?.parent as? com.google.android.material.textfield.TextInputLayout)?.hint).any { it?.toString()?.removeSuffix("*") == hint } }
        .getOrNull(nth)?.setText(text) ?: throw AssertionError("No field \"$hint\" on ${app.texts()}")
    app.waitForApp(300)
}

/**
 * Takes a photo for the photo widget titled [title]: taps its camera button, the camera app writes a JPEG
 * to the address the app gave it and answers RESULT_OK.
 */
internal fun photo(app: AppRobot, title: String) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    val label = visible(app).last { (it as? TextView)?.text?.toString()?.startsWith(title) == true }
    (label.parent as View).findViewById<View>(R.id.takePhotoImageView)!!.performClick()
    app.waitForApp(300)
    val camera = shadowOf(app.activity).nextStartedActivityForResult
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
    // The output Uri's path loses its "/files/" prefix and is resolved against filesDir, e.g.
    // "/files/a/b.jpg" becomes filesDir/a/b.jpg.
    val file = File(app.activity.filesDir, camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!.removePrefix("/files/"))
    file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    // The result carries no data Intent, so the picture reaches the app only through the file
    // written above.
    shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
    settle(app)
}
