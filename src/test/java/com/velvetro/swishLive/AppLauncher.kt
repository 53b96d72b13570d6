package com.velvetro.swishLive

import com.google.firebase.StandIn
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.system.exitProcess

/**
 * The start: runs the launcher activity under Robolectric, prints each screen's texts and saves its picture.
 *   mvn -q test-compile exec:exec@run-app [-Dapp.seed=file.json] [-Dapp.steps="Login;Streamer;Register"]
 * Steps, separated by ';': a text to tap, @id_name to tap a view by id, type:id_name=value, back, wait[:N], consent:CODE,
 * pick:FILE.
 * app.seed names a JSON file for the Firebase stand-ins (format in com.google.firebase.StandIn).
 * Surefire's default includes don't match this class, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        BodetConsole.pair()
        StandIns.start()
        System.getProperty("app.seed", "").takeIf { it.isNotBlank() }?.let { StandIn.seed(File(it)) }
        AppDriver.launch()
        val out = File(System.getProperty("app.screenshot", "target/screenshots/app.png"))
        var toasts = 0
        fun show(title: String, index: Int) {
            println("== $title")
            for (t in AppDriver.texts(AppDriver.top())) println("  text: $t")
            val shown = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.size
            if (shown > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
            toasts = shown
            val png = if (index == 0) out else File(out.parentFile, out.nameWithoutExtension + "-$index.png")
            println("  picture: ${AppDriver.savePng(AppDriver.top(), png).absolutePath}")
        }
        show("start", 0)
        val steps = System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            AppDriver.step(step)
            show(step, i + 1)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            for (f in result.failures) System.err.println(f.trace)
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
