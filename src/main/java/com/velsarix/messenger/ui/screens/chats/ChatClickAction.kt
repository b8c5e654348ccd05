/*
 * A click callback bound to one chat row: it passes only that chat's id to onNavigateToChat.
 */
package com.velsarix.messenger.ui.screens.chats

import com.velsarix.messenger.ui.viewmodels.ChatItemData

/**
 * Click on a chat row: opens that chat through onNavigateToChat with its id.
 */
internal class ChatClickAction(
    private val onNavigateToChat: (String) -> Unit,
    private val chat: ChatItemData
) : () -> Unit {
    override fun invoke() {
        onNavigateToChat(chat.id)
    }
}
