/*
 * Draws a chat header: an avatar beside a column with a fixed bold name above a status line, which
 * pairs a small colored dot with text ending in the first six characters of the chat id.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velsarix.messenger.ui.theme.KrumColors
import com.velsarix.messenger.ui.theme.StyledAvatar

@Composable
fun ChatScreenHeaderContent(chatId: String) {
    // Vertical centering keeps the 40.dp avatar and the two-line column on a shared midline, with
    // 12.dp between them.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        StyledAvatar("US", true, 40.dp)
        Column {
            Text("Пользователь", fontWeight = FontWeight.Bold, color = Color.White, style = MaterialTheme.typography.titleMedium)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Clipping to CircleShape before background makes this 8.dp box paint as a filled
                // dot, not a square.
                Box(Modifier.size(8.dp).clip(CircleShape).background(KrumColors.Chat.onlineIndicator))
                // take(6) keeps at most six characters: "abcdefgh" shows as "id:abcdef", and a
                // shorter id is shown whole.
                Text("онлайн · id:${chatId.take(6)}", style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.9f))
            }
        }
    }
}
