/*
 * Single test that boots the app against the stub on a fixed 360 by 640 dp xhdpi screen, waits for
 * Login and saves a PNG of it, so the image has the same size on every run.
 */
package com.velsarix.messenger

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the backend stub, points the server setting at it, starts
 * MainActivity under Robolectric, waits for the first screen after Splash and saves a screenshot.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        AppRun(compose).use { app ->
            app.launch("Войти")
            // The path is relative to the working directory, and screenshot creates its parent
            // folders.
            val png = app.screenshot(File("target/screenshots/start.png"))
            println("Screenshot of the first screen: ${png.absolutePath}")
        }
    }
}
