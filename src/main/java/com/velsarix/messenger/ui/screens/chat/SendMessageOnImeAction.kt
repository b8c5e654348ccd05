/*
 * Keyboard action callback that uses the same send-and-clear steps as the button handler, so
 * pressing the keyboard's action key sends the draft.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

import com.velsarix.messenger.ui.viewmodels.ChatViewModel
import com.velsarix.messenger.ui.viewmodels.MessageData

internal class SendMessageOnImeAction(
    private val viewModel: ChatViewModel,
    private val messageText: MutableState<String>,
    private val replyingTo: MutableState<MessageData?>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Whitespace-only input does nothing, so the keyboard action does not send empty messages.
        if (messageText.value.isNotBlank()) {
            viewModel.sendMessage(messageText.value, replyingTo.value)
            // Resetting after the call means the view model gets the full text and reply target
            // before the field and reply bar are cleared.
            messageText.value = ""
            replyingTo.value = null
        }
    }
}
