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
        launch("Log in")
        logIn(email, "secret123")
        openFromChats(screen, text)
    }

    /** Opens the Chats list's top-bar [screen] and waits until [text] shows and the list has gone. */
    private fun AppRun.openFromChats(screen: String, text: String) {
        waitForText("Team Chat")
        compose.onNodeWithContentDescription(screen).performClick()
        waitForText(text)
        waitUntil { compose.onAllNodesWithText("Team Chat").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun searchMatchesNameOrUsername_blankQueryEmpties_messageOpensThatChat() {
        AppRun(compose).use { app ->
            app.open("sue@krum.test", "Search", "Name or @username")
            compose.onNode(hasSetTextAction()).performTextInput("jo")
            app.waitForText("Bob Johnson")
            compose.onNodeWithText("John Doe").assertExists()
            compose.onAllNodesWithText("Jane Smith").assertCountEquals(0)

            compose.onNode(hasSetTextAction()).performTextClearance()
            app.waitUntil { compose.onAllNodesWithContentDescription("Message").fetchSemanticsNodes().isEmpty() }

            compose.onNode(hasSetTextAction()).performTextInput("jo")
            app.waitForText("Bob Johnson")
            compose.onAllNodesWithContentDescription("Message")[1].performClick()
            app.waitForText("id:3", substring = true)
        }
    }

    @Test
    fun profileEditsNameAndBio_logoutReachesLoginWithTheTokenGone() {
        AppRun(compose).use { app ->
            app.open("pat@krum.test", "Profile", "Edit profile")
            compose.onNodeWithText("@johndoe").assertExists()
            compose.onNodeWithText("Edit profile").performClick()
            compose.onNodeWithText("Name").performTextClearance()
            compose.onNodeWithText("Name").performTextInput("Pat Krum")
            compose.onNodeWithText("Bio").performTextClearance()
            compose.onNodeWithText("Bio").performTextInput("Tester")
            compose.onNodeWithText("Save").performClick()
            app.waitForText("Pat Krum")
            compose.onNodeWithText("Tester").assertExists()

            compose.onNodeWithText("Log out").performClick()
            app.waitForText("Log in")
            assertTrue(app.stub.requests().contains("POST /api/auth/logout"))
            // Login replaced the whole back stack, so Back leaves the app.
            app.scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
            app.scenario.close()
            app.scenario = ActivityScenario.launch(MainActivity::class.java)
            app.waitForText("Log in")
        }
    }

    @Test
    fun settingsSavesTheServer_blankUrlKeepsSaveOff_darkThemeStaysAndDarkensTheScreen() {
        val darkTheme = hasText("Dark theme")
        try {
            AppRun(compose).use { app ->
                app.open("sam@krum.test", "Settings", "Server URL")
                val save = "Сохранить и переподключиться"
                compose.onNodeWithText("Server URL").performTextInput("  ")
                compose.onNodeWithText(save).assertIsNotEnabled()
                compose.onNodeWithText("Server URL").performTextClearance()
                compose.onNodeWithText("Server URL").performTextInput(app.stub.url())
                val checks = app.stub.requests().count { it == "GET /health" }
                compose.onNodeWithText(save).performClick()
                app.waitForText("Server saved, reconnecting")
                app.waitUntil { app.stub.requests().count { it == "GET /health" } > checks }

                fun brightness() = app.drawScreen().let { it.getPixel(4, it.height / 2) } // the side padding
                    .let { Color.red(it) + Color.green(it) + Color.blue(it) }
                val light = brightness()
                compose.onNodeWithText("Dark theme").performClick()
                app.waitUntil { shown(darkTheme and isOn()) }
                compose.onNodeWithContentDescription("Back").performClick()
                app.openFromChats("Settings", "Server URL")
                app.waitUntil { shown(darkTheme and isOn()) }
                val dark = brightness()
                assertTrue("background $light -> $dark", dark < light - 300)

                compose.onNodeWithText("Dark theme").performClick()
                app.waitUntil { shown(darkTheme and isOff()) }
            }
        } finally {
            runBlocking { DataStoreRepository(ApplicationProvider.getApplicationContext()).setDarkTheme(false) }
        }
    }
}
