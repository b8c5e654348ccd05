/*
 * Renders the chat composer: an attach button, a text field and a round action button in one row.
 * The caller owns the message text, reply target and typing flag as MutableState. The field writes
 * the text and the typing flag, while both the keyboard's Send action and the button get the view
 * model, text and reply target through builder functions.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.velsarix.messenger.ui.theme.KrumDimensions
import com.velsarix.messenger.ui.viewmodels.ChatViewModel
import com.velsarix.messenger.ui.viewmodels.MessageData

/**
 * All three states are hoisted, so the caller sees every edit; the row keeps nothing of its own
 * beyond the remembered change handler.
 */
@Composable
internal fun ChatInputRow(
    messageText: MutableState<String>,
    viewModel: ChatViewModel,
    replyingTo: MutableState<MessageData?>,
    isTyping: MutableState<Boolean>
) {
    // Bottom alignment keeps the buttons level with the field's last line as it grows toward five
    // lines. The field's weight gives it all the width left by the fixed-size buttons.
    Row(modifier = Modifier.fillMaxWidth().padding(KrumDimensions.Padding.md), horizontalArrangement = Arrangement.spacedBy(KrumDimensions.Spacing.sm), verticalAlignment = Alignment.Bottom) {
        IconButton(onClick = {}) { Icon(Icons.Default.AttachFile, contentDescription = null) }
        // Each edit sets the typing flag from emptiness: typing "a" sets it true, and deleting
        // back to "" sets it false. onSend builds its action from the current states and invokes
        // it right away.
        OutlinedTextField(value = messageText.value, onValueChange = remember<(String) -> Unit> { { messageText.value = it; isTyping.value = it.isNotEmpty() } }, modifier = Modifier.weight(1f), placeholder = { Text("Сообщение...") }, keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Send), keyboardActions = KeyboardActions(onSend = { sendMessageAction(viewModel, messageText, replyingTo)() }), maxLines = 5, shape = RoundedCornerShape(24.dp))
        // Like onSend, this gets the field's state itself, so sending clears it.
        FloatingActionButton(
            onClick = fabClickAction(viewModel, messageText, replyingTo),
            modifier = Modifier.size(48.dp),
            containerColor = MaterialTheme.colorScheme.primary
        ) {
            // Reading messageText here recomposes the icon on every edit. Non-empty text shows
            // Send with its label, and empty text shows the microphone.
            Icon(imageVector = if (messageText.value.isNotEmpty()) Icons.AutoMirrored.Filled.Send else Icons.Default.Mic, contentDescription = if (messageText.value.isNotEmpty()) "Отправить" else "Голосовое", tint = MaterialTheme.colorScheme.onPrimary)
        }
    }
}
