/*
 * Create-conversation body: participant ids, group flag (false by default), optional name and
 * avatar.
 */
package com.velsarix.messenger.data.api

data class CreateConversationRequest(
    val participantIds: List<String>,
    val isGroup: Boolean = false,
    val name: String? = null,
    val avatar: String? = null
)
