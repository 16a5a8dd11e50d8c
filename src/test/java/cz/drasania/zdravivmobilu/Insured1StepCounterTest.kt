/*
 * Tests the step counter flow. Steps are written into the fitness history before the app opens,
 * the help shown on first opening is dismissed, and the participant is chosen in settings, where a
 * child is refused and an adult is registered after a confirmation. The test then checks the
 * stored person number, the recorded steps on the main screen and the request the stub server
 * received.
 */
package cz.drasania.zdravivmobilu

import android.Manifest
import android.widget.Spinner
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter.StepCounter2Fragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter.StepCounterSettingsFragment
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Step counter "Krok pro zdraví" (D5): set the person, read the phone's steps (Google Fit stand-in), send the history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class Insured1StepCounterTest {

    @Test
    fun stepCounterShowsPhoneStepsOfRegisteredAdult() {
        val context = RuntimeEnvironment.getApplication()
        // Without this permission the app could not read the phone's steps.
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // 4321 steps recorded by the phone just now
        val now = System.currentTimeMillis()
        // A raw source of step-count deltas, the data type the app reads steps from.
        val source = DataSource.Builder().setAppPackageName("com.google.android.gms").setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_RAW).setStreamName("step_counter").build()
        // One data point of 4321 steps that ends now, so it falls into today's total.
        Fitness.getHistoryClient(context, null).insertData(DataSet(source).add(DataPoint(DataType.TYPE_STEP_COUNT_DELTA, source, 4321, now - 1000, now)))

        val app = insuredUser().openInsured("Krok pro zdraví")
        assertTrue(app.screen is StepCounter2Fragment)
        app.tap("OK") // the help shown on the first opening
        app.tap("nastavení")
        assertTrue(app.screen is StepCounterSettingsFragment)
        // a child can't take part: "Nastavit" stays off
        views<Spinner>(app).first().setSelection(3)
        app.waitForApp()
        assertTrue(app.appears("Funkce je dostupná pouze pro dospělé pojištěnce."))
        // Entry 1 is an adult, who can be registered.
        views<Spinner>(app).first().setSelection(1)
        app.waitForApp().tap("Nastavit")
        assertTrue(app.appears("Opravdu chcete nastavit funkci na osobu Jan Novák?"))
        app.tap("Ano")
        assertTrue(app.appears("Registrace do programu proběhla úspěšně."))
        // The longer wait gives the app time to load the steps and the server data.
        app.tap("OK").waitForApp(3000)
        // The chosen person's number is kept in ConfigUtils after registration.
        assertEquals("8001011238", ConfigUtils.stepCounterRc)
        assertTrue(app.screen is StepCounter2Fragment)
        // Only the digits of each text are compared, so separators in the shown number do not
        // matter.
        assertTrue(app.texts().any { it.filter(Char::isDigit) == "4321" })
        assertTrue(app.appears("Maximální částka"))
        // The step history was sent to the server's step-counter endpoint.
        assertTrue(StubServer.start().received.any { it["path"] == "/mapi/krokomer2.php" })
    }
}
