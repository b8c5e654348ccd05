/*
 * Lays out one chat row as a clickable full-width line. On the left is an avatar circle with the
 * chat name's first letter and an optional online dot. In the middle, a weighted column holds the
 * name and a one-line preview; on the right, a column holds the time and the unread badge. Because
 * clickable comes before padding, the padded area is part of the tap target.
 */
package com.velsarix.messenger.ui.screens.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velsarix.messenger.ui.theme.OnlineIndicator
import com.velsarix.messenger.ui.viewmodels.ChatItemData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row of the chats list: initials avatar with an online dot, name, last message, time of the
 * last message and the unread count (hidden at 0).
 */
@Composable
internal fun ChatItem(chat: ChatItemData, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The outer Box stacks the dot over the avatar's corner without changing the avatar's 48dp
        // size.
        Box {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // take(1) yields an empty string for an empty name, leaving the circle blank; a
                // name such as "chat" shows "C".
                Text(
                    text = chat.name.take(1).uppercase(),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            if (chat.isOnline) {
                // The dot sits at the avatar's bottom-end corner, and its 2dp ring in the surface
                // colour separates it from the avatar behind it.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(12.dp)
                        .border(2.dp, MaterialTheme.colorScheme.surface, CircleShape)
                        .background(OnlineIndicator, CircleShape)
                )
            }
        }
        // weight(1f) gives the name and preview all width left after the avatar and time column,
        // so a long preview is ellipsized instead of pushing the time aside.
        Column(modifier = Modifier.weight(1f)) {
            Text(chat.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            Text(
                chat.lastMessage,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Only the hour and minute of lastMessageTime are shown, in local time and without a
            // date, so a message from yesterday at 09:15 looks the same as one from today.
            Text(
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(chat.lastMessageTime)),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // Zero or negative counts hide the badge, and any positive count is shown in full, so
            // 120 renders as "120".
            if (chat.unreadCount > 0) {
                Badge { Text(chat.unreadCount.toString()) }
            }
        }
    }
}
