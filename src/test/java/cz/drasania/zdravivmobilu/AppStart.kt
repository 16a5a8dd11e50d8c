package cz.drasania.zdravivmobilu

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): starts the app from the launcher with the
 * stand-in server, prints the visible texts and writes a screenshot, then does each step of
 * -Dsteps (separated by ";"): "tap:<text>", "type:<hint or id>=<text>", "back", "wait", "unlock" (the phone's
 * lock screen, asked by "Ověřit zámkem zařízení", confirmed by its owner).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class AppStart {
    @Test
    fun start() {
        val app = AppRobot().launch()
        show(app, 0, "start")
        System.getProperty("steps").orEmpty().split(";").map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { i, step ->
                when {
                    step.startsWith("tap:") -> app.tap(step.removePrefix("tap:"))
                    step.startsWith("type:") -> step.removePrefix("type:").split("=", limit = 2).let { app.type(it[0], it.getOrElse(1) { "" }) }
                    step == "back" -> app.back()
                    step == "wait" -> app.waitForApp(3000)
                    step == "unlock" -> app.unlock()
                    else -> throw IllegalArgumentException("Unknown step \"$step\"")
                }
                show(app, i + 1, step)
            }
    }

    private fun show(app: AppRobot, n: Int, step: String) {
        val file = app.screenshot(File("target/start/screen-$n.png"))
        println("== $step: ${app.activity.javaClass.simpleName} / ${app.screen?.javaClass?.simpleName}")
        app.texts().forEach { println("  $it") }
        println("  (screenshot ${file.path})")
    }
}
