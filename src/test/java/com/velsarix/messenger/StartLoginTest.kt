/*
 * Robolectric UI tests of start-up and sign-in against the stub, each registering an account over
 * HTTP first. The first test restarts MainActivity within the same AppRun to show that a saved
 * session skips Login. The second checks that a wrong password leaves the user on Login with the
 * server's message.
 */
package com.velsarix.messenger

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 1, 4 and 5: Splash finds the stub, Login signs in, the Chats list shows. */
@RunWith(AndroidJUnit4::class)
class StartLoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startWithoutTokenShowsLogin_loginReachesChats_nextStartSkipsLogin() {
        AppRun(compose).use { app ->
            app.registerOnStub("ann@krum.test", "secret123")
            app.launch("Войти")
            app.logIn("ann@krum.test", "secret123")
            app.waitForText("John Doe")
            compose.onNodeWithText("Team Chat").assertExists()

            app.scenario.close()
            // Closing and relaunching keeps the stub and the stored token, so the second start
            // must go straight to Chats.
            app.scenario = ActivityScenario.launch(MainActivity::class.java)
            app.waitForText("Jane Smith")
            compose.onAllNodesWithText("Войти").assertCountEquals(0)
        }
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        AppRun(compose).use { app ->
            app.registerOnStub("bob@krum.test", "secret123")
            app.launch("Войти")
            app.logIn("bob@krum.test", "wrong-password")
            app.waitForText("Неверный адрес почты или пароль")
            compose.onNodeWithText("Войти").assertExists()
            // No contact shown means Chats never loaded.
            compose.onAllNodesWithText("John Doe").assertCountEquals(0)
        }
    }
}
