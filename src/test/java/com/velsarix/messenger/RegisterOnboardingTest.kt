/*
 * Robolectric UI tests of sign-up, from Login through Register and Onboarding to Chats, checked
 * both on screen and against the stub's state and request log. fillRegister launches the app
 * itself, opens Register and fills every field with fixed values, so only the email varies.
 * waitForChecks advances the compose clock past the field checks before each submit. call reads
 * the server directly to confirm what the app stored.
 */
package com.velsarix.messenger

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 2 and 3: Login -> Register -> Onboarding -> Chats, the server's error, the email check. */
@RunWith(AndroidJUnit4::class)
class RegisterOnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val button = "Зарегистрироваться"

    /** Lets the form's checks finish: the username check takes 1 s of the app's clock. */
    private fun waitForChecks() = compose.mainClock.advanceTimeBy(1_500)

    /** Opens Register from Login, fills the form and waits for its checks. */
    private fun AppRun.fillRegister(email: String) {
        launch("Войти")
        compose.onNodeWithText("Регистрация").performClick()
        // Waits until the Login button is gone, so the Email and Пароль fields found next belong
        // to Register and not to Login.
        waitUntil { compose.onAllNodesWithText("Войти").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Имя пользователя").performTextInput("ann_krum")
        compose.onNodeWithText("Пароль").performTextInput("Secret123")
        compose.onNodeWithText("Повторите пароль").performTextInput("Secret123")
        waitForChecks()
    }

    /** Sends [request] to the stub and gives its ApiResponse's data. */
    private fun call(request: Request.Builder): JsonObject = OkHttpClient().newCall(request.build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data") }

    @Test
    fun registerThenOnboardingReachesChats_andTheServerHoldsAccountAndProfile() {
        AppRun(compose).use { app ->
            app.fillRegister("ann@krum.test")
            // performScrollTo comes first because the submit button may sit below the visible part
            // of the form.
            compose.onNodeWithText(button).performScrollTo().performClick()
            app.waitForText("Отображаемое имя")
            compose.onNodeWithText("Отображаемое имя").performTextInput("Ann Krum")
            compose.onNodeWithText("О себе").performTextInput("Hello")
            compose.onNodeWithText("Продолжить").performClick()
            app.waitForText("John Doe")

            // A second login with the same account, as another device would.
            val body = "{\"email\":\"ann@krum.test\",\"password\":\"Secret123\"}".toRequestBody("application/json".toMediaType())
            // A separate HTTP login gets a fresh token, so the profile read does not depend on the
            // app's own session.
            val token = call(Request.Builder().url(app.stub.url() + "/api/auth/login").post(body)).get("token").asString
            val user = call(Request.Builder().url(app.stub.url() + "/api/user/profile").header("Authorization", "Bearer $token"))
            // get(it)?.asString turns a missing field into null, so a failing comparison shows
            // which field is absent.
            assertEquals(listOf("ann_krum", "Ann Krum", "Hello"), listOf("username", "displayName", "bio").map { user.get(it)?.asString })
        }
    }

    @Test
    fun takenEmailShowsTheServersErrorAndStaysOnRegister() {
        AppRun(compose).use { app ->
            app.registerOnStub("bob@krum.test", "secret123")
            app.fillRegister("bob@krum.test")
            compose.onNodeWithText(button).performScrollTo().performClick()
            app.waitForText("Пользователь с таким адресом почты уже существует")
            // The submit button still present and no onboarding field shown prove the screen did
            // not move on.
            compose.onNodeWithText(button).assertExists()
            compose.onAllNodesWithText("Отображаемое имя").assertCountEquals(0)
        }
    }

    @Test
    fun invalidEmailShowsTheErrorAndSendsNothing() {
        AppRun(compose).use { app ->
            app.fillRegister("cat@krum.test")
            // Swaps the valid address for one without @, so the email check must now fail.
            compose.onNodeWithText("Email").performTextReplacement("cat.krum.test")
            app.waitForText("Некорректный адрес почты")
            compose.onNodeWithText(button).performScrollTo().performClick()
            // Both the button and the keyboard's done action are tried, yet the log must still
            // hold only the two requests made at start.
            compose.onNodeWithText("Повторите пароль").performImeAction()
            assertEquals(listOf("GET /health", "GET /api/config/project"), app.stub.requests())

            // Mended, the same form goes through, and its register request is the only one sent.
            compose.onNodeWithText("Email").performTextReplacement("cat@krum.test")
            waitForChecks()
            compose.onNodeWithText(button).performScrollTo().performClick()
            app.waitForText("Отображаемое имя")
            // Counting only the register calls lets any other requests after registration pass.
            assertEquals(1, app.stub.requests().count { it == "POST /api/auth/register" })
        }
    }
}
