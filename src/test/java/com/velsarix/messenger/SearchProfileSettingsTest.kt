/*
 * Robolectric UI tests that each log in a new account and open one screen from the Chats list's
 * top bar by its content description. open chains registration, launch, login and openFromChats.
 * openFromChats alone reopens a screen within the same session. shown checks a matcher without
 * failing, so it can be used inside waitUntil. The settings test resets the stored dark-theme flag
 * in finally, so the reset runs even when an assertion fails.
 */
package com.velsarix.messenger

import android.graphics.Color
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velsarix.messenger.data.DataStoreRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** Jobs 7, 8 and 9: Search users, Profile and Settings, each opened from the Chats list's top bar. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchProfileSettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** Logs in as a new account and opens the top bar's [screen], waiting for [text] on it. */
    private fun AppRun.open(email: String, screen: String, text: String) {
        registerOnStub(email, "secret123")
        launch("Войти")
        logIn(email, "secret123")
        openFromChats(screen, text)
    }

    /** Opens the Chats list's top-bar [screen] and waits until [text] shows and the list has gone. */
    private fun AppRun.openFromChats(screen: String, text: String) {
        waitForText("Team Chat")
        compose.onNodeWithContentDescription(screen).performClick()
        waitForText(text)
        // Waiting for Team Chat to vanish confirms the navigation finished, so later lookups
        // cannot match the list's nodes.
        waitUntil { compose.onAllNodesWithText("Team Chat").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun searchMatchesNameOrUsername_blankQueryEmpties_messageOpensThatChat() {
        AppRun(compose).use { app ->
            app.open("sue@krum.test", "Поиск", "Имя или @имя пользователя")
            compose.onNode(hasSetTextAction()).performTextInput("jo")
            app.waitForText("Bob Johnson")
            compose.onNodeWithText("John Doe").assertExists()
            // The query jo must match by either name or username: two contacts appear and the
            // third stays absent.
            compose.onAllNodesWithText("Jane Smith").assertCountEquals(0)

            compose.onNode(hasSetTextAction()).performTextClearance()
            // With a blank query the results, and every message button with them, must disappear.
            app.waitUntil { compose.onAllNodesWithContentDescription("Написать").fetchSemanticsNodes().isEmpty() }

            compose.onNode(hasSetTextAction()).performTextInput("jo")
            app.waitForText("Bob Johnson")
            // Index 1 takes the second result; SettingsRulesTest's search for jo puts id 3 there,
            // so the opened chat must show id:3.
            compose.onAllNodesWithContentDescription("Написать")[1].performClick()
            app.waitForText("id:3", substring = true)
        }
    }

    @Test
    fun profileEditsNameAndBio_logoutReachesLoginWithTheTokenGone() {
        AppRun(compose).use { app ->
            app.open("pat@krum.test", "Профиль", "Редактировать профиль")
            compose.onNodeWithText("@johndoe").assertExists()
            compose.onNodeWithText("Редактировать профиль").performClick()
            // Clearing first makes the new text replace the prefilled value instead of being
            // appended to it.
            compose.onNodeWithText("Имя").performTextClearance()
            compose.onNodeWithText("Имя").performTextInput("Pat Krum")
            compose.onNodeWithText("О себе").performTextClearance()
            compose.onNodeWithText("О себе").performTextInput("Tester")
            compose.onNodeWithText("Сохранить").performClick()
            app.waitForText("Pat Krum")
            compose.onNodeWithText("Tester").assertExists()

            compose.onNodeWithText("Выйти").performClick()
            app.waitForText("Войти")
            // The stub's log must record the logout call, not just a local token removal.
            assertTrue(app.stub.requests().contains("POST /api/auth/logout"))
            // Login replaced the whole back stack, so Back leaves the app.
            app.scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                // isFinishing after Back shows that Login is the only destination left.
                assertTrue(it.isFinishing)
            }
            app.scenario.close()
            // A fresh launch must land on Login again, which means no token survived the logout.
            app.scenario = ActivityScenario.launch(MainActivity::class.java)
            app.waitForText("Войти")
        }
    }

    @Test
    fun settingsSavesTheServer_blankUrlKeepsSaveOff_darkThemeStaysAndDarkensTheScreen() {
        val darkTheme = hasText("Тёмная тема")
        try {
            AppRun(compose).use { app ->
                app.open("sam@krum.test", "Настройки", "Адрес сервера")
                val save = "Сохранить и переподключиться"
                compose.onNodeWithText("Адрес сервера").performTextInput("  ")
                // Two spaces count as blank, so Save stays disabled.
                compose.onNodeWithText(save).assertIsNotEnabled()
                compose.onNodeWithText("Адрес сервера").performTextClearance()
                compose.onNodeWithText("Адрес сервера").performTextInput(app.stub.url())
                // Counts the health checks before saving, so the wait below sees the new one
                // caused by the reconnect.
                val checks = app.stub.requests().count { it == "GET /health" }
                compose.onNodeWithText(save).performClick()
                app.waitForText("Сервер сохранён, переподключение...")
                app.waitUntil { app.stub.requests().count { it == "GET /health" } > checks }

                // Reads one pixel 4 px in from the left at mid height and sums its RGB channels,
                // from 0 for black up to 765 for white.
                fun brightness() = app.drawScreen().let { it.getPixel(4, it.height / 2) } // the side padding
                    .let { Color.red(it) + Color.green(it) + Color.blue(it) }
                val light = brightness()
                compose.onNodeWithText("Тёмная тема").performClick()
                app.waitUntil { shown(darkTheme and isOn()) }
                compose.onNodeWithContentDescription("Назад").performClick()
                // Leaving and reopening Settings checks that the dark flag was stored, not merely
                // shown.
                app.openFromChats("Настройки", "Адрес сервера")
                app.waitUntil { shown(darkTheme and isOn()) }
                val dark = brightness()
                // A drop of more than 300 out of 765 is required, so a slight tint change does not
                // pass.
                assertTrue("background $light -> $dark", dark < light - 300)

                compose.onNodeWithText("Тёмная тема").performClick()
                app.waitUntil { shown(darkTheme and isOff()) }
            }
        } finally {
            // Writes false straight to DataStore whatever the outcome, so later tests start in the
            // light theme.
            runBlocking { DataStoreRepository(ApplicationProvider.getApplicationContext()).setDarkTheme(false) }
        }
    }
}
