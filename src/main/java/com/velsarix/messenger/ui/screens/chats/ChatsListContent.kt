package com.velsarix.messenger.ui.screens.chats

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.velsarix.messenger.ui.viewmodels.ChatItemData

private class ChatsListContent(
    private val chatsState: State<List<ChatItemData>>,
    private val onNavigateToChat: (String) -> Unit
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {

    override fun invoke(lazyListScope: androidx.compose.foundation.lazy.LazyListScope) {
        // Reading the value inside the list content makes the list rebuild whenever the chats
        // change.
        val chats = chatsState.value
        // Each key must be unique; a duplicate key makes the lazy list throw.
        lazyListScope.items(
            chats,
            key = ChatItemKey
        ) { chat ->
            val onClick = remember(chat, onNavigateToChat) {
                ChatClickAction(onNavigateToChat, chat)
            }
            ChatItem(chat, onClick)
        }
    }
}
