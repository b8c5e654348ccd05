package com.velsarix.messenger.ui.screens.chat

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.velsarix.messenger.ui.viewmodels.ChatViewModel
import com.velsarix.messenger.ui.viewmodels.MessageData

/**
 * The keyboard's Send action for the text read when it was pressed. The field's state is not
 * passed in, so only the reply target is cleared here.
 */
internal fun sendMessageAction(
    viewModel: ChatViewModel,
    text: String,
    replyingTo: MutableState<MessageData?>
): KeyboardActionScope.() -> Unit = SendMessageOnImeAction(viewModel, mutableStateOf(text), replyingTo)

/**
 * The send button's action; it reads and clears the field's state itself.
 */
internal fun fabClickAction(
    viewModel: ChatViewModel,
    messageText: MutableState<String>,
    replyingTo: MutableState<MessageData?>
): () -> Unit = SendMessageOnClick(viewModel, messageText, replyingTo)
