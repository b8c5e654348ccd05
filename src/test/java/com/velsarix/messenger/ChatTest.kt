/*
 * Robolectric UI tests of the chat screen, each reaching it the same way: an account registered on
 * the stub, a login, then a tap on a contact in the Chats list. openJohnDoe must run first in
 * every test and returns only once a message from that chat's history shows. The tests treat a
 * text shown together with the hourglass as an own message still being sent, which tells new
 * messages from history.
 */
package com.velsarix.messenger

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 6: the chat screen opened from the Chats list; send, reply, react, back. */
@RunWith(AndroidJUnit4::class)
class ChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The message input is the only node with a set-text action on this screen, so onNode finds
     * exactly it.
     */
    private val input get() = compose.onNode(hasSetTextAction())

    private fun openJohnDoe(app: AppRun) {
        app.registerOnStub("cara@krum.test", "secret123")
        app.launch("Войти")
        app.logIn("cara@krum.test", "secret123")
        app.waitForText("John Doe")
        compose.onNodeWithText("John Doe").performClick()
        app.waitForText("Отлично, спасибо!")
    }

    @Test
    fun chatShowsMessages_sendAddsOwnSendingMessage_blankSendsNothing_imeSends() {
        AppRun(compose).use { app ->
            openJohnDoe(app)
            compose.onNodeWithText("Привет!").assertExists()
            compose.onNodeWithText("Как дела?").assertExists()

            input.performTextInput("   ")
            compose.onNodeWithContentDescription("Отправить").performClick()
            // Three spaces count as blank, so no pending hourglass may appear.
            compose.onAllNodesWithText("⏳").assertCountEquals(0)

            // Clears the leftover spaces so they do not prefix the next message.
            input.performTextClearance()
            input.performTextInput("Первое")
            compose.onNodeWithContentDescription("Отправить").performClick()
            app.waitForText("⏳")
            compose.onNode(hasText("Первое") and hasText("⏳")).assertExists()
            compose.onNodeWithContentDescription("Голосовое").assertExists()

            input.performTextInput("Второе")
            input.performImeAction()
            compose.onNodeWithContentDescription("Голосовое").assertExists()
            // The second message may lie below the visible area, so the list scrolls to it; the
            // scroll fails if no such node exists.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Второе") and hasText("⏳"))
        }
    }

    @Test
    fun swipeIncomingRightThenSendCarriesTheQuotedText() {
        AppRun(compose).use { app ->
            openJohnDoe(app)
            // The swipe ends 100 px past the bubble's right edge, far enough to enter reply mode.
            compose.onNodeWithText("Привет!").performTouchInput { swipeRight(endX = right + 100f) }
            app.waitForText("Ответ на сообщение")

            input.performTextInput("И тебе")
            compose.onNodeWithContentDescription("Отправить").performClick()
            app.waitForText("И тебе")
            // The sent bubble holds both its own text and the quoted one, and the reply banner
            // must be gone.
            compose.onNode(hasText("И тебе") and hasText("Привет!")).assertExists()
            compose.onAllNodesWithText("Ответ на сообщение").assertCountEquals(0)
        }
    }

    @Test
    fun pickingTheSameReactionTwiceRaisesItsCount_backReturnsToList() {
        AppRun(compose).use { app ->
            openJohnDoe(app)
            // n counts rounds, so the chip must read 1 after the first pick and 2 after the second
            // instead of toggling off.
            repeat(2) { n ->
                compose.onNodeWithText("Привет!").performTouchInput { longClick() }
                app.waitForText("👍")
                compose.onNodeWithText("👍").performClick()
                app.waitForText("👍 ${n + 1}")
            }

            compose.onNodeWithContentDescription("Назад").performClick()
            // Back must return to the Chats list, proven by the Team Chat entry showing again.
            app.waitForText("Team Chat")
        }
    }
}
