/*
 * A stateless object, so one shared instance serves as the key function wherever it is passed.
 */
package com.velsarix.messenger.ui.screens.chats

import com.velsarix.messenger.ui.viewmodels.ChatItemData

/**
 * Lazy-list key of a chat row: the chat id.
 */
internal object ChatItemKey : (ChatItemData) -> Any {
    override fun invoke(chat: ChatItemData): Any = chat.id
}
