/*
 * Request body carrying the single emoji to add as a reaction.
 */
package com.velsarix.messenger.data.api

data class AddReactionRequest(
    val emoji: String
)
