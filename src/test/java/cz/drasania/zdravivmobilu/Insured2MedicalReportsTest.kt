/*
 * Walks the medical-report storage choice. Device storage leads to naming a person and then adding
 * reports, while Google Drive leads to a sign-in prompt. ConfigUtils.medicalReportCloudEnabled is
 * checked right after each confirmation, so the stored flag and the screen that follows must
 * agree.
 */
package cz.drasania.zdravivmobilu

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportDriveFragment

/** Medical reports (D13 on the phone, D14 Google Drive). */
@RunWith(RobolectricTestRunner::class)
class Insured2MedicalReportsTest {

    @Test
    fun reportIsStoredOnThePhoneUnderAName() {
        val app = openInsuredRow("Lékařské zprávy")
        assertTrue(app.appears("Volba cílového úložiště"))
        app.tap("Úložiště zařízení")
        assertTrue(app.appears("Opravdu chcete nastavit způsob ukládání dat na fyzické úložiště?"))
        app.tap("Ano")
        // Choosing device storage must leave the cloud flag off. Reports then cannot be added
        // until a person's name exists.
        assertFalse(ConfigUtils.medicalReportCloudEnabled)
        assertTrue(app.appears("Nejprve přidejte jméno osoby."))

        // the name picker's "Správa jmen" opens the names; a name is added there
        app.activity.findViewById<View>(R.id.nameSpinner)!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        app.waitForApp()
        app.tap("Přidat jméno").type("Jméno", "Pepa").tap("Uložit")
        assertTrue(app.texts().toString(), app.appears("Pepa"))
        // Goes back from the names list to the report list, where the empty-list text is tappable.
        app.back()

        // While the list is empty, tapping its placeholder text opens the new-report form.
        app.tap("Zatím zde nejsou žádné lékařské zprávy")
        app.type("Název zprávy", "Kardiologie").type("Poznámka", "kontrola za rok").tap("Uložit")
        // After saving, back returns to the list. The title and note must then both be shown in
        // the row.
        app.back()
        assertTrue(app.texts().toString(), app.appears("Kardiologie"))
        assertTrue(app.appears("kontrola za rok"))

        // the add button is there again after the detail
        app.activity.findViewById<View>(R.id.button)!!.performClick()
        // The Poznámka field is left empty here, so a report with only a title must save too.
        app.waitForApp().type("Název zprávy", "Ortopedie").tap("Uložit")
        app.back()
        assertTrue(app.appears("Ortopedie"))
    }

    @Test
    fun driveStorageAsksForAGoogleAccount() {
        val app = openInsuredRow("Lékařské zprávy")
        app.tap("Google Drive")
        assertTrue(app.appears("Opravdu chcete nastavit způsob ukládání dat na Google Drive?"))
        app.tap("Ano")
        assertTrue(ConfigUtils.medicalReportCloudEnabled)
        // The Drive choice must switch the screen to MedicalReportDriveFragment, not only set the
        // flag.
        assertTrue(app.screen is MedicalReportDriveFragment)
        assertTrue(app.appears("Pro plnou funkčnost je potřeba přihlášení na Google účet"))

        app.tap("Sign in")
        // Robolectric records activities started for result instead of starting them. The next
        // recorded one must be the sign-in activity, judged only by its class name containing
        // "SignIn".
        val signIn = shadowOf(app.activity).nextStartedActivityForResult
        assertTrue(signIn.intent.component!!.className.contains("SignIn"))
    }
}
