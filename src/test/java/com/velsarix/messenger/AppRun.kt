/*
 * Test harness that drives one app session end to end against a local backend stub. Constructing
 * it starts the stub and saves the stub's URL as the server before any activity runs, so launch
 * must follow construction. launch then sets scenario, which drawScreen and screenshot need. The
 * wait helpers advance Robolectric's paused main looper while polling the compose tree. close
 * stops the activity only if it was launched and always stops the stub, so callers wrap each run
 * in use.
 */
package com.velsarix.messenger

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.velsarix.messenger.data.network.ServerDiscovery
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import stubs.BackendStub
import java.io.File
import java.time.Duration

/**
 * One run of the app against a fresh BackendStub: the server setting points at the stub through
 * ServerDiscovery (as Settings' "Save and reconnect" does), then MainActivity starts.
 */
class AppRun(private val compose: ComposeTestRule) : AutoCloseable {
    val stub: BackendStub = BackendStub.start()
    lateinit var scenario: ActivityScenario<MainActivity>

    init {
        // runBlocking makes sure the URL is stored before init returns, so MainActivity, launched
        // later, reads the stub's address.
        runBlocking { ServerDiscovery(ApplicationProvider.getApplicationContext()).saveServerUrl(stub.url()) }
    }

    /** Starts MainActivity and waits until a node with [text] shows (the first screen after Splash). */
    fun launch(text: String): AppRun {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText(text)
        return this
    }

    /**
     * Waits until [done]. Robolectric's clock stands still while the main looper is paused, so each
     * check lets 100 ms of the app's delays pass.
     */
    fun waitUntil(done: () -> Boolean) = compose.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    fun waitForText(text: String, substring: Boolean = false) = waitUntil {
        // fetchSemanticsNodes gives an empty list when nothing matches instead of failing, so the
        // wait keeps polling until the text appears or 15 s pass.
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Fills Login's form and presses "Войти". */
    fun logIn(email: String, password: String) {
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Пароль").performTextInput(password)
        compose.onNodeWithText("Войти").performClick()
    }

    /** Creates an account on the stub, as another device would. */
    fun registerOnStub(email: String, password: String) {
        val body = "{\"email\":\"$email\",\"password\":\"$password\"}".toRequestBody("application/json".toMediaType())
        // A plain OkHttpClient posts straight to the stub, bypassing the app. check makes any
        // non-2xx answer fail the test.
        OkHttpClient().newCall(Request.Builder().url(stub.url() + "/api/auth/register").post(body).build())
            .execute().use { check(it.isSuccessful) }
    }

    /** What is on screen (needs @GraphicsMode(NATIVE)). */
    fun drawScreen(): Bitmap {
        lateinit var bitmap: Bitmap
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap is sized from the decor view, so it needs a laid-out activity; a width or
            // height of 0 makes createBitmap throw.
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
        }
        return bitmap
    }

    /** Saves what is on screen into [file] as a PNG. */
    fun screenshot(file: File): File {
        file.parentFile?.mkdirs()
        file.outputStream().use { drawScreen().compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    override fun close() {
        // isInitialized guards a close before launch, when scenario was never set.
        if (::scenario.isInitialized) scenario.close()
        stub.stop()
    }
}
