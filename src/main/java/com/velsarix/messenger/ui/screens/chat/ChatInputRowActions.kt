package com.velsarix.messenger.ui.screens.chat

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

import com.velsarix.messenger.ui.viewmodels.ChatViewModel
import com.velsarix.messenger.ui.viewmodels.MessageData

/**
 * The keyboard's Send action; it reads and clears the field's state itself.
 */
internal fun sendMessageAction(
    viewModel: ChatViewModel,
    messageText: MutableState<String>,
    replyingTo: MutableState<MessageData?>
): KeyboardActionScope.() -> Unit = SendMessageOnImeAction(viewModel, messageText, replyingTo)

/**
 * The send button's action; it reads and clears the field's state itself.
 */
internal fun fabClickAction(
    viewModel: ChatViewModel,
    messageText: MutableState<String>,
    replyingTo: MutableState<MessageData?>
): () -> Unit = SendMessageOnClick(viewModel, messageText, replyingTo)
