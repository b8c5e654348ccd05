/*
 * Send-button callback that passes the draft and any reply target to the view model, then resets
 * both.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.runtime.MutableState

import com.velsarix.messenger.ui.viewmodels.ChatViewModel
import com.velsarix.messenger.ui.viewmodels.MessageData

internal class SendMessageOnClick(
    private val viewModel: ChatViewModel,
    private val messageText: MutableState<String>,
    private val replyingTo: MutableState<MessageData?>
) : () -> Unit {
    override fun invoke() {
        // Blank drafts, such as spaces only, are ignored, and the text and the reply stay as they
        // were.
        if (messageText.value.isNotBlank()) {
            viewModel.sendMessage(messageText.value, replyingTo.value)
            // Both values are cleared only after sendMessage has read them.
            messageText.value = ""
            replyingTo.value = null
        }
    }
}
