/*
 * Robolectric test of a first launch. AppRobot starts the app, and the test checks that
 * MainActivity opens on FirstLicenceConditionsFragment with its consent text. It then taps the
 * licence button and checks that CrossroadFragment shows both of its choices.
 */
package cz.drasania.zdravivmobilu

import cz.drasania.zdravivmobilu.fragments.wizzard.CrossroadFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.FirstLicenceConditionsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstLaunchShowsLicenceThenCrossroad() {
        val app = AppRobot().launch()
        assertTrue(app.activity is MainActivity)
        assertTrue(app.screen is FirstLicenceConditionsFragment)
        assertTrue(app.appears("Používáním aplikace souhlasíte s podmínkami"))

        app.tap("SOUHLASÍM S PODMÍNKAMI")
        assertTrue(app.screen is CrossroadFragment)
        assertTrue(app.appears("Jsem pojištěnec a mám aktivovaný přístup"))
        assertTrue(app.appears("Nejsem pojištěnec"))
    }
}
