package com.app.screenlog

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, not part of the test run (its name matches none of surefire's includes):
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the app from its launcher intent, follows the activities it starts, and for each screen prints the
 * visible texts and writes target/screenshots/N-Name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Screens.walk().forEachIndexed { i, activity ->
            val png = Screens.screenshot(activity, File("target/screenshots/$i-${activity.javaClass.simpleName}.png"))
            println("screen $i: ${activity.javaClass.name}")
            Screens.visibleTexts(activity).forEach { println("  \"$it\"") }
            println("  screenshot: ${png.path}")
        }
    }
}
