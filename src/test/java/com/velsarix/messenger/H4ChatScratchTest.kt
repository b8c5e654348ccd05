package com.velsarix.messenger

import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velsarix.messenger.ui.screens.chat.ChatScreenV3
import com.velsarix.messenger.ui.theme.KrumMessengerTheme
import com.velsarix.messenger.ui.viewmodels.ChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class H4ChatScratchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun chat() {
        AppRun(compose).use { app ->
            app.launch("Log in")
            var backs = 0
            val vm = ChatViewModel()
            app.scenario.onActivity { it.setContent { KrumMessengerTheme { ChatScreenV3("abc123456", { backs++ }, vm) } } }
            app.waitForText("Привет!")
            compose.onNodeWithText("Как дела?").assertExists()
            compose.onNodeWithText("онлайн · id:abc123").assertExists()
            val field = compose.onNode(hasSetTextAction())
            field.performTextInput("Hello there")
            compose.onNodeWithContentDescription("Отправить").performClick()
            app.waitForText("Hello there")
            compose.onNodeWithText("⏳").assertExists()
            field.assert(hasText("", substring = false).or(hasText("Сообщение...")))
            assertEquals(4, vm.messages.value.size)
            // blank
            field.performTextInput("   ")
            compose.onNodeWithContentDescription("Отправить").performClick()
            compose.waitForIdle()
            assertEquals(4, vm.messages.value.size)
            field.performTextClearance()
            // IME
            field.performTextInput("Via ime")
            field.performImeAction()
            app.waitForText("Via ime")
            println("H4 after IME, field text nodes: " + compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().map { it.config })
            assertEquals(5, vm.messages.value.size)
            field.performTextClearance()
            // reply
            compose.onNodeWithText("Привет!").performTouchInput { swipeRight(startX = left + 5f, endX = right, durationMillis = 300) }
            app.waitForText("Ответ на сообщение")
            field.performTextInput("My reply")
            compose.onNodeWithContentDescription("Отправить").performClick()
            app.waitForText("My reply")
            compose.waitForIdle()
            assertEquals(2, compose.onAllNodesWithText("Привет!").fetchSemanticsNodes().size)
            assertTrue(compose.onAllNodesWithText("Ответ на сообщение").fetchSemanticsNodes().isEmpty())
            assertEquals("Привет!", vm.messages.value.last().replyTo?.text)
            // react
            compose.onNodeWithText("Как дела?").performTouchInput { longClick() }
            app.waitForText("👍")
            app.screenshot(File("target/screenshots/h4-sheet.png"))
            compose.onNodeWithText("👍").performClick()
            app.waitForText("👍 1")
            compose.onNodeWithText("Как дела?").performTouchInput { longClick() }
            compose.waitUntil(10_000) { compose.onAllNodesWithText("👍").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("👍").performClick()
            app.waitForText("👍 2")
            app.screenshot(File("target/screenshots/h4-chat.png"))
            compose.onNodeWithContentDescription("Назад").performClick()
            compose.waitForIdle()
            assertEquals(1, backs)
        }
    }
}
