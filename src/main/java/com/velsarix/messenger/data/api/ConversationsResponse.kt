/*
 * Wrapper for the list of conversations returned by the server.
 */
package com.velsarix.messenger.data.api

import com.velsarix.messenger.domain.models.Chat

data class ConversationsResponse(
    val conversations: List<Chat>
)
